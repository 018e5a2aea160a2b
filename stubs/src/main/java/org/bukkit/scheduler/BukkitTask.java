// Stand-in for the Bukkit server API: only what the plugin and the stand-in server use.
package org.bukkit.scheduler;

public interface BukkitTask {

    void cancel();
}

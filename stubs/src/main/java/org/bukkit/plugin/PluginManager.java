// Stand-in for the Bukkit server API: only what the plugin and the stand-in server use.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {

    Plugin getPlugin(String name);

    void registerEvents(Listener listener, Plugin plugin);
}

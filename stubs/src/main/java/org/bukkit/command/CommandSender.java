// Stand-in for the Bukkit server API: only what the plugin and the stand-in server use.
package org.bukkit.command;

public interface CommandSender {

    String getName();

    boolean hasPermission(String permission);

    void sendMessage(String message);
}

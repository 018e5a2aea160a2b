// Stand-in for the Bukkit server API: only what the plugin and the stand-in server use.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Static access to the running server; the stand-in server sets itself here when it starts.
 */
public final class Bukkit {

    private static Server server;

    private Bukkit() {
    }

    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }

    public static int broadcastMessage(String message) {
        return server.broadcastMessage(message);
    }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        return server.dispatchCommand(sender, commandLine);
    }

    public static ConsoleCommandSender getConsoleSender() {
        return server.getConsoleSender();
    }
}

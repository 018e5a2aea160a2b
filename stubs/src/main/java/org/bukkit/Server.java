// Stand-in for the Bukkit server API: only what the plugin and the stand-in server use.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {

    PluginManager getPluginManager();

    ServicesManager getServicesManager();

    BukkitScheduler getScheduler();

    PluginCommand getPluginCommand(String name);

    int broadcastMessage(String message);

    boolean dispatchCommand(CommandSender sender, String commandLine);

    ConsoleCommandSender getConsoleSender();
}

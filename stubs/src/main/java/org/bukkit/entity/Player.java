// Stand-in for the Bukkit server API: only what the plugin and the stand-in server use.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public interface Player extends OfflinePlayer, CommandSender {

    void giveExp(int amount);
}

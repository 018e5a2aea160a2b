// Stand-in for the Bukkit server API: only what the plugin and the stand-in server use.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {

    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}

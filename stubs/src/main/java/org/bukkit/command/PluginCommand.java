// Stand-in for the Bukkit server API: only what the plugin and the stand-in server use.
package org.bukkit.command;

import java.util.List;

/**
 * A command declared in plugin.yml; runs its executor and asks it for tab completions.
 */
public class PluginCommand extends Command {

    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        return executor.onCommand(sender, this, commandLabel, args);
    }

    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return executor instanceof TabCompleter
                ? ((TabCompleter) executor).onTabComplete(sender, this, alias, args)
                : List.of();
    }
}

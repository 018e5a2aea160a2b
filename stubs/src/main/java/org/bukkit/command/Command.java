// Stand-in for the Bukkit server API: only what the plugin and the stand-in server use.
package org.bukkit.command;

public abstract class Command {
}

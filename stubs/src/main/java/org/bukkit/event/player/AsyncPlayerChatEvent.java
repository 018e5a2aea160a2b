// Stand-in for the Bukkit server API: only what the plugin and the stand-in server use.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Fired off the main thread when a player sends a chat message.
 */
public class AsyncPlayerChatEvent {

    private final Player player;
    private final String message;

    public AsyncPlayerChatEvent(Player player, String message) {
        this.player = player;
        this.message = message;
    }

    public Player getPlayer() {
        return player;
    }

    public String getMessage() {
        return message;
    }
}

package com.renmezo.listeners;

import com.renmezo.RenmeZo;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

/**
 * Passes every chat message to the running round as an answer.
 */
public class ChatListener implements Listener {
    
    private final RenmeZo plugin;
    
    public ChatListener(RenmeZo plugin) {
        this.plugin = plugin;
    }
    
    @EventHandler
    public void onChat(AsyncPlayerChatEvent event) {
        plugin.getGameManager().checkAnswer(event.getPlayer(), event.getMessage());
    }
}

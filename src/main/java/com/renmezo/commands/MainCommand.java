/*
 * Handles the admin command with subcommands start, stop and reload, plus tab completion. Every
 * path first requires the nlcg.admin permission, then dispatches on the first argument
 * case-insensitively. Each handler talks to the plugin's GameManager and answers with configured
 * messages. Reload stops any running game, reloads configs, then reschedules the timer so a
 * changed interval takes effect.
 */
package com.renmezo.commands;

import com.renmezo.RenmeZo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class MainCommand implements CommandExecutor, TabCompleter {
    
    private final RenmeZo plugin;
    
    public MainCommand(RenmeZo plugin) {
        this.plugin = plugin;
    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // onCommand returns true on every path, so Bukkit never prints the command's usage line;
        // each error case sends a configured message instead.
        if (!sender.hasPermission("nlcg.admin")) {
            sender.sendMessage(plugin.getConfigManager().getMessage("general.no-permission"));
            return true;
        }
        
        if (args.length == 0) {
            sender.sendMessage(plugin.getConfigManager().getMessage("general.invalid-usage"));
            return true;
        }
        
        switch (args[0].toLowerCase()) {
            case "start":
                handleStart(sender, args);
                break;
                
            case "stop":
                handleStop(sender);
                break;
                
            case "reload":
                handleReload(sender);
                break;
                
            default:
                sender.sendMessage(plugin.getConfigManager().getMessage("general.invalid-usage"));
                break;
        }
        
        return true;
    }
    
    /**
     * A running game blocks start before the mode is even parsed. The mode is lowercased, and
     * anything other than word, quiz, math or random gets the invalid-usage message. For example,
     * '/nlcg start Quiz' starts the quiz mode, while '/nlcg start trivia' is rejected.
     */
    private void handleStart(CommandSender sender, String[] args) {
        if (plugin.getGameManager().isGameActive()) {
            sender.sendMessage(plugin.getConfigManager().getMessage("general.game-already-running"));
            return;
        }
        
        // With no second argument, or with "random", the weighted random pick is used.
        String mode = "random";
        
        if (args.length > 1) {
            mode = args[1].toLowerCase();
            
            if (!mode.equals("word") && !mode.equals("quiz") && !mode.equals("math") && !mode.equals("random")) {
                sender.sendMessage(plugin.getConfigManager().getMessage("general.invalid-usage"));
                return;
            }
        }
        
        boolean started;
        
        if (mode.equals("random")) {
            started = plugin.getGameManager().startRandomGame();
        } else {
            started = plugin.getGameManager().startGame(mode);
        }
        
        if (started) {
            sender.sendMessage(plugin.getConfigManager().getMessage("general.game-started"));
        } else {
            // Reached when the chosen mode cannot start, for example because its word, question or
            // operation list in config is empty and initialize returned false.
            sender.sendMessage("§cНе удалось запустить игру!");
        }
    }
    
    private void handleStop(CommandSender sender) {
        if (!plugin.getGameManager().isGameActive()) {
            sender.sendMessage(plugin.getConfigManager().getMessage("general.game-not-running"));
            return;
        }
        
        plugin.getGameManager().stopGame(true);
        sender.sendMessage(plugin.getConfigManager().getMessage("general.game-stopped"));
    }
    
    private void handleReload(CommandSender sender) {
        // Останавливаем текущую игру если есть
        if (plugin.getGameManager().isGameActive()) {
            plugin.getGameManager().stopGame(true);
        }
        
        // Перезагружаем конфиги
        plugin.getConfigManager().loadConfigs();
        
        // Перезапускаем таймер
        plugin.getGameManager().stopTimer();
        // startTimer reads the interval only when it schedules, so rescheduling after loadConfigs
        // is what makes a changed interval apply.
        plugin.getGameManager().startTimer();
        
        sender.sendMessage(plugin.getConfigManager().getMessage("general.reload-success"));
    }
    
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> completions = new ArrayList<>();
        
        // Senders without the permission get an empty list, so nothing is suggested; Bukkit falls
        // back to player names only on a null result.
        if (!sender.hasPermission("nlcg.admin")) {
            return completions;
        }
        
        // Only the first argument gets subcommand suggestions, and only the second argument after
        // start gets mode suggestions; the full list is returned whatever partial text was typed.
        if (args.length == 1) {
            completions.addAll(Arrays.asList("start", "stop", "reload"));
        } else if (args.length == 2 && args[0].equalsIgnoreCase("start")) {
            completions.addAll(Arrays.asList("word", "quiz", "math", "random"));
        }
        
        return completions;
    }
}

package com.renmezo.managers;

import com.renmezo.RenmeZo;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Reads config.yml through the plugin's own config and messages.yml from the data folder.
 */
public class ConfigManager {
    
    private final RenmeZo plugin;
    private FileConfiguration messages;
    
    public ConfigManager(RenmeZo plugin) {
        this.plugin = plugin;
    }
    
    /**
     * Saves both files from the jar on first start, then reads them again, so reload takes edits.
     */
    public void loadConfigs() {
        plugin.saveDefaultConfig();
        plugin.reloadConfig();
        
        File messagesFile = new File(plugin.getDataFolder(), "messages.yml");
        if (!messagesFile.exists()) {
            plugin.saveResource("messages.yml", false);
        }
        messages = YamlConfiguration.loadConfiguration(messagesFile);
    }
    
    public String getMessage(String path) {
        return getMessage(path, Map.of());
    }
    
    /**
     * Replaces each {key} with its value and translates & colour codes; a missing path gives the path itself.
     */
    public String getMessage(String path, Map<String, String> placeholders) {
        String message = messages.getString(path, path);
        for (Map.Entry<String, String> placeholder : placeholders.entrySet()) {
            message = message.replace("{" + placeholder.getKey() + "}", placeholder.getValue());
        }
        return ChatColor.translateAlternateColorCodes('&', message);
    }
    
    public int getInterval() {
        return plugin.getConfig().getInt("settings.interval", 300);
    }
    
    public int getTimeout() {
        return plugin.getConfig().getInt("settings.timeout", 60);
    }
    
    /**
     * Weights in the order of mode-weights in config.yml; an absent section gives none.
     */
    public Map<String, Integer> getModeWeights() {
        Map<String, Integer> weights = new LinkedHashMap<>();
        ConfigurationSection section = plugin.getConfig().getConfigurationSection("mode-weights");
        if (section != null) {
            for (String mode : section.getKeys(false)) {
                weights.put(mode, section.getInt(mode, 0));
            }
        }
        return weights;
    }
    
    public boolean showAnswerOnTimeout() {
        return plugin.getConfig().getBoolean("settings.show-answer-on-timeout", true);
    }
    
    public boolean trimSpaces() {
        return plugin.getConfig().getBoolean("settings.trim-spaces", true);
    }
    
    public boolean isCaseInsensitive() {
        return plugin.getConfig().getBoolean("settings.case-insensitive", true);
    }
    
    public boolean ignoreColorCodes() {
        return plugin.getConfig().getBoolean("settings.ignore-color-codes", true);
    }
    
    public ConfigurationSection getRewards() {
        return plugin.getConfig().getConfigurationSection("rewards");
    }
}

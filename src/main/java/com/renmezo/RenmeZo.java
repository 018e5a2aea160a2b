/*
 * Plugin entry point that builds the config, reward and game managers, loads configs, hooks an
 * optional Vault economy, registers the nlcg command and the chat listener, then starts the
 * periodic game timer. Other classes reach the shared managers through the static instance or the
 * getters. On shutdown any running game is ended, cancelling its timeout, and the periodic timer
 * is cancelled too.
 */
package com.renmezo;

import com.renmezo.commands.MainCommand;
import com.renmezo.game.GameManager;
import com.renmezo.listeners.ChatListener;
import com.renmezo.managers.ConfigManager;
import com.renmezo.managers.RewardManager;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class RenmeZo extends JavaPlugin {
    
    /**
     * Set at the start of onEnable, so getInstance returns null until the plugin has been enabled.
     */
    private static RenmeZo instance;
    private ConfigManager configManager;
    private RewardManager rewardManager;
    private GameManager gameManager;
    /**
     * Stays null when Vault or an economy provider is missing; hasEconomy reports this, so callers
     * must check it before relying on getEconomy.
     */
    private Economy economy;
    
    @Override
    public void onEnable() {
        instance = this;
        
        // Инициализация менеджеров
        this.configManager = new ConfigManager(this);
        this.rewardManager = new RewardManager(this);
        // GameManager's constructor only stores the plugin and reads interval and timeout later,
        // so loadConfigs must finish before startTimer runs.
        this.gameManager = new GameManager(this);
        
        // Загрузка конфигов
        configManager.loadConfigs();
        
        // Подключение Vault
        setupEconomy();
        
        // Регистрация команд
        getCommand("nlcg").setExecutor(new MainCommand(this));
        
        // Регистрация слушателей
        getServer().getPluginManager().registerEvents(new ChatListener(this), this);
        
        // Запуск периодической проверки игр
        gameManager.startTimer();
        
        getLogger().info("NL_Chat_Games успешно загружен!");
    }
    
    @Override
    public void onDisable() {
        // The guard keeps shutdown from throwing if onEnable failed before the game manager was
        // created.
        if (gameManager != null) {
            gameManager.stopGame(false);
            gameManager.stopTimer();
        }
        getLogger().info("NL_Chat_Games выгружен!");
    }
    
    /**
     * Two separate checks: the Vault plugin must be present, and some plugin must have registered
     * an Economy service. Either miss logs a warning and leaves economy null instead of failing
     * the enable.
     */
    private void setupEconomy() {
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            getLogger().warning("Vault не найден! Денежные награды отключены.");
            return;
        }
        
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            getLogger().warning("Economy provider не найден! Денежные награды отключены.");
            return;
        }
        
        economy = rsp.getProvider();
        getLogger().info("Vault подключен! Денежные награды активны.");
    }
    
    public static RenmeZo getInstance() {
        return instance;
    }
    
    public ConfigManager getConfigManager() {
        return configManager;
    }
    
    public RewardManager getRewardManager() {
        return rewardManager;
    }
    
    public GameManager getGameManager() {
        return gameManager;
    }
    
    public Economy getEconomy() {
        return economy;
    }
    
    public boolean hasEconomy() {
        return economy != null;
    }
}

/*
 * Grants a player the configured rewards for a game mode (experience, economy money and console
 * commands), each only when its key is present, then sends a confirmation message.
 */
package com.renmezo.managers;

import com.renmezo.RenmeZo;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public class RewardManager {

    private final RenmeZo plugin;

    public RewardManager(RenmeZo plugin) {
        this.plugin = plugin;
    }

    public void giveRewards(Player player, String gameMode) {
        ConfigurationSection rewardsConfig = plugin.getConfigManager().getRewards();
        
        String rewardPath = gameMode;
        // A mode without its own section uses "default", so an unlisted "duel" reads
        // "default.experience"; the message is still sent if neither section exists.
        if (!rewardsConfig.contains(gameMode)) {
            rewardPath = "default";
        }

        if (rewardsConfig.contains(rewardPath + ".experience")) {
            int exp = rewardsConfig.getInt(rewardPath + ".experience", 0);
            if (exp > 0) {
                player.giveExp(exp);
            }
        }

        // Money is skipped entirely when no economy is hooked.
        if (plugin.hasEconomy() && rewardsConfig.contains(rewardPath + ".money")) {
            double money = rewardsConfig.getDouble(rewardPath + ".money", 0);
            if (money > 0) {
                plugin.getEconomy().depositPlayer(player, money);
            }
        }

        if (rewardsConfig.contains(rewardPath + ".commands")) {
            List<String> commands = rewardsConfig.getStringList(rewardPath + ".commands");
            for (String command : commands) {
                String finalCommand = command.replace("{player}", player.getName());
                // Each command is queued to run on the server's main thread as the console, after
                // {player} is replaced by the player's name.
                Bukkit.getScheduler().runTask(plugin, () -> Bukkit.dispatchCommand(Bukkit.getConsoleSender(), finalCommand));
            }
        }

        player.sendMessage(plugin.getConfigManager().getMessage("rewards.reward-given"));
    }
}

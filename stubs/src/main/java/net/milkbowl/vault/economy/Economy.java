// Stand-in for the Vault economy API: only what the plugin uses.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy {

    EconomyResponse depositPlayer(OfflinePlayer player, double amount);
}

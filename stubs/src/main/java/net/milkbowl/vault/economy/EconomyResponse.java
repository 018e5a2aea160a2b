// Stand-in for the Vault economy API: only what the plugin uses.
package net.milkbowl.vault.economy;

public class EconomyResponse {

    public final double amount;
    public final double balance;

    public EconomyResponse(double amount, double balance) {
        this.amount = amount;
        this.balance = balance;
    }
}

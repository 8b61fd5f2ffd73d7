// Stand-in for Vault's Economy: the part of the economy interface that BookStats calls.
package net.milkbowl.vault.economy;

public interface Economy {
    double getBalance(String playerName);
}

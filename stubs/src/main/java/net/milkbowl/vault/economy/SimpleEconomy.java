// Stand-in for an economy plug-in behind Vault: a balance for each player name, 0 until one is set.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;

public class SimpleEconomy implements Economy {
    private final Map<String, Double> balances = new HashMap<String, Double>();

    public double getBalance(String playerName) {
        Double balance = balances.get(playerName);
        return balance == null ? 0 : balance;
    }

    public void setBalance(String playerName, double balance) {
        balances.put(playerName, balance);
    }
}

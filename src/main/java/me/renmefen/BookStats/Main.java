package me.renmefen.BookStats;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Starts BookStats: takes the economy that Vault registers, then registers the listener and the
 * Bstats and Bsreload executors. Commands, the older Bstats handler, is not registered.
 */
public class Main
  extends JavaPlugin
{
  public static Economy econ;
  private static Main plugin;
  
  public void onEnable()
  {
    plugin = this;
    saveDefaultConfig();
    econ = getServer().getServicesManager().getRegistration(Economy.class).getProvider();
    getServer().getPluginManager().registerEvents(new Events(this), this);
    getCommand("bstats").setExecutor(new Command_BStats(this));
    getCommand("bsreload").setExecutor(new Command_Reload(this));
  }
  
  public static PlayerFile getPlayerYaml(String playerName)
  {
    return new PlayerFile(plugin.getDataFolder(), playerName);
  }
}

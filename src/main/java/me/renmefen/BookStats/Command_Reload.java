/*
 * Reloads the plugin configuration for senders holding BookStats.Reload and confirms with the
 * configured message, its colour codes converted.
 */
package me.renmefen.BookStats;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class Command_Reload implements CommandExecutor
{
  private final Main plugin;
  
  public Command_Reload(Main plugin) { this.plugin = plugin; }
  public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
    // A wrong label or a missing permission skips both steps silently, with no reply.
    if ((commandLabel.equalsIgnoreCase("Bsreload")) && 
      (sender.hasPermission("BookStats.Reload"))) {
      this.plugin.reloadConfig();
      sender.sendMessage(this.plugin.getConfig().getString("Messages.On_Reload").replaceAll("(&([a-f0-9]))", "\u00a7$2"));
    }
    

    return true;
  }
}

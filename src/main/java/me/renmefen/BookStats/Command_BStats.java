/*
 * Handles the stats command by building a written book for the calling player and putting it in
 * their inventory. Counters come from the player's YAML record through Main.getPlayerYaml, the
 * balance comes from Main.econ, and mcMMO skill levels come through ExperienceAPI when enabled.
 * Each stat line is a template from the plugin config, with its placeholder swapped for the number
 * and ampersand colour codes translated. The page text, author and title are set on the BookMeta,
 * which must be written back with setItemMeta before the book is handed out.
 */
package me.renmefen.BookStats;

import com.gmail.nossr50.api.ExperienceAPI;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;

public class Command_BStats
  implements CommandExecutor
{
  /**
   * Shared plugin instance, used here only to read config values on each call, so edits applied by
   * a reload take effect on the next command.
   */
  private final Main plugin;
  
  public Command_BStats(Main plugin) {
    this.plugin = plugin;
  }
  
  
  
  public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args)
  {
    // Acts only for the Bstats label, compared case-insensitively; any other label falls through
    // to the return with nothing sent.
    if (commandLabel.equalsIgnoreCase("Bstats")) {
      if (!(sender instanceof Player)) {
        sender.sendMessage("This command will only work in-game.");
      }
      else {
        Player player = (Player)sender;
        // A player lacking BookStats.Get gets no reply at all.
        if (player.hasPermission("BookStats.Get")) {
          PlayerFile yaml = Main.getPlayerYaml(player.getName());
          

          ItemStack book = new ItemStack(Material.WRITTEN_BOOK);
          
          BookMeta bm = (BookMeta)book.getItemMeta();
          
          // getBalance returns a double and the cast truncates toward zero, so a balance of 12.75
          // shows as 12 and -3.9 as -3.
          int money = (int)Main.econ.getBalance(player.getName());
          // Counters are read by these exact keys, including their casing and spaces, from the
          // player's file.
          int kills = yaml.getInteger("kills");
          int deaths = yaml.getInteger("Deaths");
          int mob_kills = yaml.getInteger("Mob Kills");
          int Blocks_Broken = yaml.getInteger("Blocks Broken");
          int Blocks_Placed = yaml.getInteger("Blocks Placed");
          if (this.plugin.getConfig().getBoolean("Show_mcMMO_Stats")) {
            // Each array element becomes one book page. The first page holds the title line and
            // the six configured stat lines separated by blank lines, the second holds six mcMMO
            // skill levels and the third holds seven more. A template such as "&aMoney: %Money%"
            // with a balance of 250 becomes "Money: 250" in green.
            String[] mcmmo = { ChatColor.AQUA + "" + ChatColor.BOLD + "           " + ChatColor.UNDERLINE + player.getName() + "'s Stats" + ChatColor.RESET + "\n" + "\n" + ChatColor.translateAlternateColorCodes('&', this.plugin.getConfig().getString("Money").replaceAll("%Money%", Integer.toString(money))) + "\n" + 
              "\n" + ChatColor.translateAlternateColorCodes('&', this.plugin.getConfig().getString("Kills").replaceAll("%Kills%", Integer.toString(kills))) + "\n" + 
              "\n" + ChatColor.translateAlternateColorCodes('&', this.plugin.getConfig().getString("Deaths").replaceAll("%Deaths%", Integer.toString(deaths))) + "\n" + 
              "\n" + ChatColor.translateAlternateColorCodes('&', this.plugin.getConfig().getString("Mob_Kills").replaceAll("%Mob_Kills%", Integer.toString(mob_kills))) + "\n" + 
              "\n" + ChatColor.translateAlternateColorCodes('&', this.plugin.getConfig().getString("Blocks_Broken").replaceAll("%Blocks_Broken%", Integer.toString(Blocks_Broken))) + "\n" + 
              "\n" + ChatColor.translateAlternateColorCodes('&', this.plugin.getConfig().getString("Blocks_Placed").replaceAll("%Blocks_Placed%", Integer.toString(Blocks_Placed))), 
              
              "\n" + ChatColor.BLUE + "\nWoodcutting: " + ChatColor.RED + ExperienceAPI.getLevel(player, "WOODCUTTING") + "\n" + ChatColor.BLUE + "\nTaming: " + ChatColor.RED + ExperienceAPI.getLevel(player, "TAMING") + "\n" + ChatColor.BLUE + "\nExcavation: " + ChatColor.RED + ExperienceAPI.getLevel(player, "EXCAVATION") + "\n" + ChatColor.BLUE + "\nAxes: " + ChatColor.RED + ExperienceAPI.getLevel(player, "AXES") + "\n" + ChatColor.BLUE + "\nArchery: " + ChatColor.RED + ExperienceAPI.getLevel(player, "ARCHERY") + "\n" + ChatColor.BLUE + "\nHerbalism: " + ChatColor.RED + ExperienceAPI.getLevel(player, "HERBALISM"), 
              
              ChatColor.BLUE + "\nAcrobatics: " + ChatColor.RED + ExperienceAPI.getLevel(player, "ACROBATICS") + "\n" + ChatColor.BLUE + "\nUnarmed: " + ChatColor.RED + ExperienceAPI.getLevel(player, "UNARMED") + "\n" + ChatColor.BLUE + "\nSwords: " + ChatColor.RED + ExperienceAPI.getLevel(player, "SWORDS") + "\n" + ChatColor.BLUE + "\nSmelting: " + ChatColor.RED + ExperienceAPI.getLevel(player, "SMELTING") + "\n" + ChatColor.BLUE + "\nFishing: " + ChatColor.RED + ExperienceAPI.getLevel(player, "FISHING") + "\n" + ChatColor.BLUE + "\nRepair: " + ChatColor.RED + ExperienceAPI.getLevel(player, "REPAIR") + "\n" + ChatColor.BLUE + "\nMining: " + ChatColor.RED + ExperienceAPI.getLevel(player, "MINING") };
            bm.setPages(mcmmo);
            
            // This regex converts only an ampersand followed by a digit or lowercase a-f into a
            // section-sign colour code, so "&c" becomes "§c" while "&l" or "&C" stay literal,
            // unlike translateAlternateColorCodes used for the page lines.
            bm.setAuthor(this.plugin.getConfig().getString("Author").replaceAll("(&([a-f0-9]))", "\u00a7$2"));
            bm.setTitle(ChatColor.BLUE + player.getName() + "'s stats");
            
            // The pages, author and title set on bm reach the book only once the meta is stored
            // back here, so this must come before addItem.
            book.setItemMeta(bm);
            

            player.getInventory().addItem(book);
            player.sendMessage(this.plugin.getConfig().getString("Messages.On_Receive").replaceAll("(&([a-f0-9]))", "\u00a7$2"));
          } else {
            // Without mcMMO the book has a single page carrying the same title and six stat lines
            // as the first page of the other branch.
            String[] pages = { ChatColor.AQUA + "" + ChatColor.BOLD + "           " + ChatColor.UNDERLINE + player.getName() + "'s Stats" + ChatColor.RESET + "\n" + "\n" + ChatColor.translateAlternateColorCodes('&', this.plugin.getConfig().getString("Money").replaceAll("%Money%", Integer.toString(money))) + "\n" + 
              "\n" + ChatColor.translateAlternateColorCodes('&', this.plugin.getConfig().getString("Kills").replaceAll("%Kills%", Integer.toString(kills))) + "\n" + 
              "\n" + ChatColor.translateAlternateColorCodes('&', this.plugin.getConfig().getString("Deaths").replaceAll("%Deaths%", Integer.toString(deaths))) + "\n" + 
              "\n" + ChatColor.translateAlternateColorCodes('&', this.plugin.getConfig().getString("Mob_Kills").replaceAll("%Mob_Kills%", Integer.toString(mob_kills))) + "\n" + 
              "\n" + ChatColor.translateAlternateColorCodes('&', this.plugin.getConfig().getString("Blocks_Broken").replaceAll("%Blocks_Broken%", Integer.toString(Blocks_Broken))) + "\n" + 
              "\n" + ChatColor.translateAlternateColorCodes('&', this.plugin.getConfig().getString("Blocks_Placed").replaceAll("%Blocks_Placed%", Integer.toString(Blocks_Placed))) };
            

            bm.setPages(pages);
            
            bm.setAuthor(this.plugin.getConfig().getString("Author").replaceAll("(&([a-f0-9]))", "\u00a7$2"));
            
            bm.setTitle(ChatColor.BLUE + player.getName() + "'s stats");
            
            book.setItemMeta(bm);
            
            player.getInventory().addItem(book);
            
            player.sendMessage(this.plugin.getConfig().getString("Messages.On_Receive").replaceAll("(&([a-f0-9]))", "\u00a7$2"));
          }
        }
      }
    }
    
    // Every path returns true: the command takes no arguments, so Bukkit never shows its usage text.
    return true;
  }
}

/*
 * Handles the Bstats command by building a written book of the calling player's statistics and
 * putting it in their inventory. Kill, death, mob-kill and block counts come from the player's
 * stored file, money comes from the economy hook, and game mode, address and online count are read
 * live when the command runs.
 */
package me.renmefen.BookStats;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;

public class Commands implements CommandExecutor 
{
    /**
     * Static, so the most recently constructed executor's plugin instance is shared by all.
     */
    public static Main plugin;
     
    public Commands(Main instance) {
    plugin = instance;

    } 
 
    @Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args)
    {
       
		// Console and other non-player senders only get this message; no book is made.
		if (!(sender instanceof Player)) 
		{
	           
           sender.sendMessage("This command will only work in-game.");
		} else 
		{

           Player player = (Player)sender;
           
           // Loaded for every player command, before the label and permission are checked.
           PlayerFile yaml = Main.getPlayerYaml(player.getName());
           
           if ((commandLabel.equalsIgnoreCase("Bstats")) && player.hasPermission("BookStats.Get"))
           {
        		ItemStack book = new ItemStack(Material.WRITTEN_BOOK);
        		BookMeta bm = (BookMeta)book.getItemMeta();
        		// Each array element becomes one book page: stored stats, then live session
        		// details, then a refresh note.
        		String[] pages = new String[] { 
 
       ChatColor.AQUA+""+ ChatColor.BOLD +"           " + ChatColor.UNDERLINE + player.getName() + "'s Stats" + ChatColor.RESET + "\n" + ChatColor.BLUE + "\nMoney: " + ChatColor.RED + Main.econ.getBalance(player.getName()) + "\n" + ChatColor.BLUE+ "\nKills: " + ChatColor.RED + yaml.getInteger("kills") + "\n" + ChatColor.BLUE+ "\nDeaths: " + ChatColor.RED +yaml.getInteger("Deaths") + "\n" + ChatColor.BLUE+ "\nMob Kills: " + ChatColor.RED +yaml.getInteger("Mob Kills") + "\n" + ChatColor.BLUE + "\nBlocks broken: " + ChatColor.RED + yaml.getInteger("Blocks Broken") + "\n" + ChatColor.BLUE+ "\nBlocks placed: " + ChatColor.RED +yaml.getInteger("Blocks Placed"), ChatColor.BLUE + "\nGamemode: " + ChatColor.RED + player.getGameMode() + "\n" + ChatColor.BLUE+ "\nIP: " + ChatColor.RED + player.getAddress().getHostString() + "\n" + ChatColor.BLUE+ "\nOnline Player: " + ChatColor.RED + Bukkit.getServer().getOnlinePlayers().length, ChatColor.BOLD+""+ ChatColor.UNDERLINE + ChatColor.RED + "Close and open 2x to refresh stats!" };

        		bm.setPages(pages);
        		bm.setAuthor(ChatColor.WHITE + "BookStats");
        		bm.setTitle(ChatColor.BLUE + player.getName() + "'s stats");
        		book.setItemMeta(bm);
        player.getInventory().addItem(book);
        
    			return false;
    	   }     

		 }
		return false;
   }
}

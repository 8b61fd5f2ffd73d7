/*
 * Records per-player statistics and keeps a written stats book up to date with them. Death, kill,
 * mob kill, block place and block break events each bump one counter in the player's PlayerFile
 * from Main.getPlayerYaml and save it, but only when that player's file already exists; onJoin
 * creates that file with every counter at zero when Create_YAML_On_Join is set. onUpdate and
 * onJoinGiveBook read those counters plus the economy balance, fill the config's message
 * templates, and hand out a book titled with a blue colour code and the player's name. onThrow and
 * onDeathRemoveBook find that book by the same title, to block dropping it or to strip it from
 * death drops for players who hold the matching permission.
 */
package me.renmefen.BookStats;

import com.gmail.nossr50.api.ExperienceAPI;

import java.util.Iterator;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;

public class Events implements Listener{

	/**
	 * Read on every event for toggles, message templates and the author, so each value comes from
	 * whatever config the plugin holds at that moment.
	 */
	private final Main plugin;
	
	public Events ( Main plugin ){
		this.plugin = plugin;
	}

	
	//Create .yml files for players.
    @EventHandler
    public void onJoin(PlayerJoinEvent event){
    	// When this option is off, no file is made here, and the five counting handlers below
    	// record nothing for a player without a file, since each first checks that the file
    	// exists.
    	if (plugin.getConfig().getBoolean("Create_YAML_On_Join")){
        	Player p = event.getPlayer();
        	PlayerFile yaml = Main.getPlayerYaml(p.getName());
        	// Only a player with no file yet gets the zeroed keys, so rejoining never resets
        	// stored counts. Key names are case-sensitive and must match the ones the other
        	// handlers use, e.g. lowercase "kills" but capitalised "Deaths".
        	if (yaml.getfile(p.getName()).exists() == false){
        		yaml.set("kills", 0);
        		yaml.set("Deaths", 0);
        		yaml.set("Mob Kills", 0);
        		yaml.set("Lifetime", 0);
        		yaml.set("Blocks Broken", 0);
        		yaml.set("Blocks Placed", 0);
        		yaml.set("seconds", 0);
        		yaml.set("minutes", 0);
        		yaml.set("hours", 0);
        		yaml.set("days", 0);
        		yaml.save();
        	}
    	}
    }

    //PlayerDeathEvent
    @EventHandler
    public void onDeath( PlayerDeathEvent event ){
        // The instanceof test also rejects null, so the branch is skipped if no player object
        // comes back.
        Player player = event.getEntity().getPlayer();
        if(player instanceof Player){
        	// The existence check runs before any write, so a player without a file gains no
        	// Deaths count here.
        	if(Main.getPlayerYaml(player.getName()).getfile(player.getName()).exists() == true){
            	PlayerFile yaml = Main.getPlayerYaml(player.getName());
            	// Every counter update in this listener calls add with 0 before increment and then
            	// save; keep the three calls together in that order when adding a new counter.
            	yaml.add("Deaths", 0);
                 // This counts the victim's death; the killer's count for the same event is
                 // handled separately in onKill.
                 yaml.increment("Deaths");
         	     yaml.save();
        	}
        }
    }

    //EntityDeathEvent    
    @EventHandler
    public void onMob( EntityDeathEvent event ){
    	// getKiller() is null when no player made the kill, and instanceof is false for null, so
    	// only player kills count. PlayerDeathEvent is a subclass of EntityDeathEvent, so a player
    	// killed by a player also lands here; that kill counts only as "kills", in onKill.
    	if( event.getEntity().getKiller() instanceof Player && !(event.getEntity() instanceof Player)){
            // Non-null here because the condition above already required a player killer.
            Player player = event.getEntity().getKiller();
        	
        	// The killer's file, not anything about the mob, decides whether the kill is counted.
        	if(Main.getPlayerYaml(player.getName()).getfile(player.getName()).exists() == true){
                PlayerFile yaml = Main.getPlayerYaml(player.getName());
                yaml.add("Mob Kills", 0);
                yaml.increment("Mob Kills");
        	    yaml.save();
        	}
        	
    	}
    }
 
    //PlayerDeathEvent
    @EventHandler
    public void onKill( PlayerDeathEvent event ){
        // getKiller() is null for deaths not caused by a player, such as falls or mob attacks;
        // instanceof then fails and nothing is counted.
        Player killer = event.getEntity().getKiller();
       
        if(killer instanceof Player){
        
        	// Counted under lowercase "kills", the same key that onJoin writes and the book reads.
        	if(Main.getPlayerYaml(killer.getName()).getfile(killer.getName()).exists() == true){
                PlayerFile yaml = Main.getPlayerYaml(killer.getName());
                yaml.add("kills", 0);
                yaml.increment("kills");
        	    yaml.save();
        	}
        }
    }
    
    
    //Increase Blocks_Placed when placing a block.
    @EventHandler
    public void onPlace (BlockPlaceEvent event){
    	// Fires once per block placed, so each placement triggers its own add, increment and save.
    	Player player = event.getPlayer();
    	
    	// With ignoreCancelled left at its default of false, this also runs for placements another
    	// handler has already cancelled.
    	if(Main.getPlayerYaml(player.getName()).getfile(player.getName()).exists() == true){
        	PlayerFile yaml = Main.getPlayerYaml(player.getName());
        	yaml.add("Blocks Placed", 0);
    		yaml.increment("Blocks Placed");
    	    yaml.save();
    	}
    }
    
    //Increase Blocks_Broken when breaking a block.
    @EventHandler
    public void onBreak (BlockBreakEvent event){
    	Player player = event.getPlayer();
    	
    	// Same pattern as onPlace, but under the key "Blocks Broken", which the book's
    	// Blocks_Broken line reads.
    	if(Main.getPlayerYaml(player.getName()).getfile(player.getName()).exists() == true){
    	PlayerFile yaml = Main.getPlayerYaml(player.getName());
    	yaml.add("Blocks Broken", 0);
		yaml.increment("Blocks Broken");
	    yaml.save();
    	}
    }
    
    
    //Rebuild the stats book when a player right-clicks with a written book.
	@EventHandler
	public void onUpdate( PlayerInteractEvent event){
		// Only right-clicks count; left-clicks and physical actions such as stepping on a pressure
		// plate leave the book unchanged.
		if (event.getAction() == Action.RIGHT_CLICK_BLOCK || event.getAction() == Action.RIGHT_CLICK_AIR){
			
			Player player = event.getPlayer();
			// Fetched before the held item is checked; its counters are read only after the title
			// check passes.
			PlayerFile yaml = Main.getPlayerYaml( player.getName());
			
			// A fresh book is built rather than the held one being edited; its meta is filled
			// below and the old stack is swapped out.
			ItemStack book = new ItemStack( Material.WRITTEN_BOOK);
			BookMeta bm = (BookMeta)book.getItemMeta();
			
			// When the hand holds anything but a written book, the outer if is false and the
			// method does nothing at all.
			ItemStack item = player.getItemInHand();
			// Only the player's own stats book in hand is rebuilt; other written books are kept.
			if (item.getType().equals(Material.WRITTEN_BOOK)){
				BookMeta bookMeta = (BookMeta)item.getItemMeta();
				// Comparing from the constant side means a book with a null title fails equals and
				// returns instead of throwing. Example: for player Steve, only the blue code
				// followed by "Steve's stats" matches; a book titled "Steve's Stats" with a
				// capital S is left alone.
				if (!(ChatColor.BLUE + player.getName() + "'s stats").equals(bookMeta.getTitle())){
					return;
				}
	
		/////////////////////////	Refresh mcMMO Book	   /////////////////////////////
		
		if (plugin.getConfig().getBoolean("Show_mcMMO_Stats")){
			
			// The balance is cast to int, which drops the fraction: 12.75 becomes 12 before it
			// fills %Money%.
			int money = (int) Main.econ.getBalance(player.getName());
			// Counter keys are read with the exact casing that onJoin writes.
			int kills = yaml.getInteger("kills");
			int deaths = yaml.getInteger("Deaths");
			int mob_kills = yaml.getInteger("Mob Kills");
			int Blocks_Broken = yaml.getInteger("Blocks Broken");
			int Blocks_Placed = yaml.getInteger("Blocks Placed");
							
            // Three pages: general stats, then six mcMMO skill levels, then seven more. Each stat
            // line takes a config template, swaps its placeholder for the number with replaceAll
            // and turns & colour codes into real ones. The placeholders hold no regex
            // metacharacters and the replacements are only digits and an optional minus, so both
            // sides match and insert literally.
            String[] mcmmo = new String[] {
                 		ChatColor.AQUA  + "" + ChatColor.BOLD + "           " + ChatColor.UNDERLINE + player.getName() + "'s Stats" + ChatColor.RESET + "\n" + "\n" + 
                 		ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Money").replaceAll("%Money%", Integer.toString(money))) + "\n" + "\n" + 
                        ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Kills").replaceAll("%Kills%", Integer.toString(kills))) + "\n" + "\n" + 
                        ChatColor.translateAlternateColorCodes('&',plugin.getConfig().getString("Deaths").replaceAll("%Deaths%", Integer.toString(deaths))) + "\n" + "\n" + 
                        ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Mob_Kills").replaceAll("%Mob_Kills%", Integer.toString(mob_kills))) + "\n" + "\n" + 
                        ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Blocks_Broken").replaceAll("%Blocks_Broken%", Integer.toString(Blocks_Broken))) + "\n" + "\n" + 
                        ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Blocks_Placed").replaceAll("%Blocks_Placed%", Integer.toString(Blocks_Placed))),
                	
                        "\n" +  ChatColor.BLUE + "\nWoodcutting: " + ChatColor.RED + (int)ExperienceAPI.getLevel(player, "WOODCUTTING") + "\n" + 
                        ChatColor.BLUE + "\nTaming: " + ChatColor.RED + (int)ExperienceAPI.getLevel(player, "TAMING") + "\n" +
                        ChatColor.BLUE + "\nExcavation: " + ChatColor.RED + (int)ExperienceAPI.getLevel(player, "EXCAVATION") + "\n" + 
                        ChatColor.BLUE + "\nAxes: " + ChatColor.RED + (int)ExperienceAPI.getLevel(player, "AXES") + "\n" +
                        ChatColor.BLUE + "\nArchery: " + ChatColor.RED + (int)ExperienceAPI.getLevel(player, "ARCHERY") + "\n" +
                        ChatColor.BLUE + "\nHerbalism: " + ChatColor.RED + (int)ExperienceAPI.getLevel(player, "HERBALISM"),
                	
                	
                        ChatColor.BLUE +   "\nAcrobatics: " + ChatColor.RED +(int) ExperienceAPI.getLevel(player, "ACROBATICS") + "\n" +
                        ChatColor.BLUE + "\nUnarmed: " + ChatColor.RED + (int)ExperienceAPI.getLevel(player, "UNARMED") + "\n" + 
                        ChatColor.BLUE + "\nSwords: "  + ChatColor.RED + (int)ExperienceAPI.getLevel(player, "SWORDS") + "\n" +
                        ChatColor.BLUE + "\nSmelting: " + ChatColor.RED + (int)ExperienceAPI.getLevel(player, "SMELTING") + "\n" + 
                        ChatColor.BLUE + "\nFishing: " + ChatColor.RED + (int)ExperienceAPI.getLevel(player, "FISHING") + "\n" +
                        ChatColor.BLUE + "\nRepair: " + ChatColor.RED + (int)ExperienceAPI.getLevel(player, "REPAIR") + "\n" +
                        ChatColor.BLUE + "\nMining: " + ChatColor.RED + (int)ExperienceAPI.getLevel(player, "MINING")
                };
            
                        // Sets the three pages built above on the fresh meta.
                        bm.setPages(mcmmo);
                        // The regex converts &x to the section-sign colour code only for 0-9 and
                        // lowercase a-f, e.g. "&cAdmin" becomes a red "Admin". Format codes such
                        // as &l and uppercase &C stay as typed, unlike the
                        // translateAlternateColorCodes calls used for the pages.
                        bm.setAuthor(plugin.getConfig().getString("Author").replaceAll("(&([a-f0-9]))", "\u00A7$2"));
                        // This exact title (blue colour code, name, "'s stats") is what onThrow,
                        // onDeathRemoveBook and the check above compare against. Changing it
                        // here means matching changes there and in onJoinGiveBook.
                        bm.setTitle(ChatColor.BLUE + player.getName() + "'s stats");
                        // The meta is applied to the stack only after pages, author and title are
                        // all set on bm.
                        book.setItemMeta(bm);
                        // Only the stack in hand is taken out, before addItem so the new book
                        // can use the freed slot.
                        player.setItemInHand(null);
                        player.getInventory().addItem(book);
                        // Sent after the swap, using the Messages.On_Refresh text with its & codes
                        // translated.
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Messages.On_Refresh")));
            
            /////////////  !showmcMMO_Stats vvv	    /////////////////////
            } else {
            	    
        			// Same reads and int conversions as the mcMMO branch; only the page content
        			// differs.
        			int money = (int) Main.econ.getBalance(player.getName());
        			int kills = yaml.getInteger("kills");
        			int deaths = yaml.getInteger("Deaths");
        			int mob_kills = yaml.getInteger("Mob Kills");
        			int Blocks_Broken = yaml.getInteger("Blocks Broken");
        			int Blocks_Placed = yaml.getInteger("Blocks Placed");
            			
        			
        			
            		// A single page, identical to the first page of the mcMMO book, so no
            		// ExperienceAPI call is made on this path.
            		String[] pages = new String[] {
                     		ChatColor.AQUA  + "" + ChatColor.BOLD + "           " + ChatColor.UNDERLINE + player.getName() + "'s Stats" + ChatColor.RESET + "\n" + "\n" + 
                     		ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Money").replaceAll("%Money%", Integer.toString(money))) + "\n" + "\n" + 
                            ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Kills").replaceAll("%Kills%", Integer.toString(kills))) + "\n" + "\n" + 
                            ChatColor.translateAlternateColorCodes('&',plugin.getConfig().getString("Deaths").replaceAll("%Deaths%", Integer.toString(deaths))) + "\n" + "\n" + 
                            ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Mob_Kills").replaceAll("%Mob_Kills%", Integer.toString(mob_kills))) + "\n" + "\n" + 
                            ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Blocks_Broken").replaceAll("%Blocks_Broken%", Integer.toString(Blocks_Broken))) + "\n" + "\n" + 
                            ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Blocks_Placed").replaceAll("%Blocks_Placed%", Integer.toString(Blocks_Placed)))};
            	            
            		// Same author, title and hand swap as the mcMMO branch; keep the two branches
            		// matching when changing either one.
            		bm.setPages(pages);
            		bm.setAuthor(plugin.getConfig().getString("Author").replaceAll("(&([a-f0-9]))", "\u00A7$2"));
            		bm.setTitle(ChatColor.BLUE + player.getName() +  "'s stats");
            		book.setItemMeta(bm);
            		player.setItemInHand(null);
            		player.getInventory().addItem(book);
            		player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Messages.On_Refresh")));
            }
		
 	}
}
	}

	///////////////////// EVENTS (die, throw) API ////////////////////////////
	
	
	@EventHandler
	public void onDeathRemoveBook (PlayerDeathEvent event){
		// Runs for every player death alongside onDeath and onKill; it changes only the drop list,
		// not any counters.
		Player player = event.getEntity().getPlayer();
		// Players with this permission lose their own stats book from their death drops. Other
		// written books, and all drops of players without it, stay.
		if(player.hasPermission("BookStats.DenyDeathDrop")){
		      // Removing through the iterator rather than the list lets the loop keep walking the
		      // same drops without a ConcurrentModificationException.
		      final Iterator<ItemStack> dropsIterator = event.getDrops().iterator();
		      while (dropsIterator.hasNext())
		      {
		        final ItemStack current = dropsIterator.next();
		        // The type check comes first, so the cast to BookMeta only happens for written
		        // books, and comparing from the constant side again treats a null title as no
		        // match.
		        if (current.getType() == Material.WRITTEN_BOOK && (ChatColor.BLUE + player.getName() + "'s stats").equals(((BookMeta)current.getItemMeta()).getTitle()))
		          dropsIterator.remove();
		      }
		}
	}
	
	//Prevent players from dropping bookstats
	@SuppressWarnings({ "unused", "deprecation" })
	@EventHandler
	public void onThrow( PlayerDropItemEvent event ){
		Player player = event.getPlayer();
		// Without BookStats.DenyDrop the player may drop the stats book like any other item.
		if(player.hasPermission("BookStats.DenyDrop")){
		
			if( event.getItemDrop().getItemStack().getType().equals(Material.WRITTEN_BOOK)){
				
				// The cast is reached only for written books, which carry BookMeta.
				BookMeta bookMeta = (BookMeta) event.getItemDrop().getItemStack().getItemMeta();
				
				if( bookMeta.getTitle().equals(ChatColor.BLUE + player.getName() + "'s stats" )){
					// Cancelling the event keeps the book in the player's inventory, and the
					// message from Messages.On_Throw tells them why.
					event.setCancelled(true);
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Messages.On_Throw")));
				}
			}
		}
	}
	
	//Make sure player haven't got any items in their inventory and gives them bookstats.
    @EventHandler
    public void onJoinGiveBook(PlayerJoinEvent event){
    	// Checked separately from Create_YAML_On_Join, which onJoin reads, so either option can be
    	// on without the other.
    	if (plugin.getConfig().getBoolean("Give_Book_On_Join")){
			boolean isEmpty = true;
			ItemStack book = new ItemStack( Material.WRITTEN_BOOK);
		    BookMeta bm = (BookMeta)book.getItemMeta();
		    Player player = event.getPlayer();
		    PlayerFile yaml = Main.getPlayerYaml( player.getName());
		    
			    // Any non-null slot counts as an item, so a single stack anywhere in the contents
			    // stops the book from being given; the loop stops at the first one found.
			    for (ItemStack item : player.getInventory().getContents()) {
			      if (item != null) {
			    	  isEmpty = false;
			    	  break;
			      	}
			    }
			    	if (!isEmpty){
			    		// This message converts & codes with the same lowercase-only regex as the
			    		// author, not with translateAlternateColorCodes.
			    		player.sendMessage(plugin.getConfig().getString("Messages.Inventoryfull").replaceAll("(&([a-f0-9]))", "\u00A7$2" ));			      
			    		return;
			        }
		
			    	
			    	// Balance and counters are read only after the inventory is known to be empty,
			    	// so a player with items costs no file or economy lookups.
			    	int money = (int) Main.econ.getBalance(player.getName());
					int kills = yaml.getInteger("kills");
					int deaths = yaml.getInteger("Deaths");
					int mob_kills = yaml.getInteger("Mob Kills");
					int Blocks_Broken = yaml.getInteger("Blocks Broken");
					int Blocks_Placed = yaml.getInteger("Blocks Placed");
										
			        // The page layout in both branches below matches onUpdate's, so a book given
			        // here looks the same as one refreshed by right-clicking.
			        if (plugin.getConfig().getBoolean("Show_mcMMO_Stats")){
							
			        	String[] mcmmo = new String[] {
			                 		ChatColor.AQUA  + "" + ChatColor.BOLD + "           " + ChatColor.UNDERLINE + player.getName() + "'s Stats" + ChatColor.RESET + "\n" + "\n" + 
			                 		ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Money").replaceAll("%Money%", Integer.toString(money))) + "\n" + "\n" + 
			                        ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Kills").replaceAll("%Kills%", Integer.toString(kills))) + "\n" + "\n" + 
			                        ChatColor.translateAlternateColorCodes('&',plugin.getConfig().getString("Deaths").replaceAll("%Deaths%", Integer.toString(deaths))) + "\n" + "\n" + 
			                        ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Mob_Kills").replaceAll("%Mob_Kills%", Integer.toString(mob_kills))) + "\n" + "\n" + 
			                        ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Blocks_Broken").replaceAll("%Blocks_Broken%", Integer.toString(Blocks_Broken))) + "\n" + "\n" + 
			                        ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Blocks_Placed").replaceAll("%Blocks_Placed%", Integer.toString(Blocks_Placed))),
			                	
			                        "\n" +  ChatColor.BLUE + "\nWoodcutting: " + ChatColor.RED + (int)ExperienceAPI.getLevel(player, "WOODCUTTING") + "\n" + 
			                        ChatColor.BLUE + "\nTaming: " + ChatColor.RED + (int)ExperienceAPI.getLevel(player, "TAMING") + "\n" +
			                        ChatColor.BLUE + "\nExcavation: " + ChatColor.RED + (int)ExperienceAPI.getLevel(player, "EXCAVATION") + "\n" + 
			                        ChatColor.BLUE + "\nAxes: " + ChatColor.RED + (int)ExperienceAPI.getLevel(player, "AXES") + "\n" +
			                        ChatColor.BLUE + "\nArchery: " + ChatColor.RED + (int)ExperienceAPI.getLevel(player, "ARCHERY") + "\n" +
			                        ChatColor.BLUE + "\nHerbalism: " + ChatColor.RED + (int)ExperienceAPI.getLevel(player, "HERBALISM"),
			                	
			                	
			                        ChatColor.BLUE +   "\nAcrobatics: " + ChatColor.RED +(int) ExperienceAPI.getLevel(player, "ACROBATICS") + "\n" +
			                        ChatColor.BLUE + "\nUnarmed: " + ChatColor.RED + (int)ExperienceAPI.getLevel(player, "UNARMED") + "\n" + 
			                        ChatColor.BLUE + "\nSwords: "  + ChatColor.RED + (int)ExperienceAPI.getLevel(player, "SWORDS") + "\n" +
			                        ChatColor.BLUE + "\nSmelting: " + ChatColor.RED + (int)ExperienceAPI.getLevel(player, "SMELTING") + "\n" + 
			                        ChatColor.BLUE + "\nFishing: " + ChatColor.RED + (int)ExperienceAPI.getLevel(player, "FISHING") + "\n" +
			                        ChatColor.BLUE + "\nRepair: " + ChatColor.RED + (int)ExperienceAPI.getLevel(player, "REPAIR") + "\n" +
			                        ChatColor.BLUE + "\nMining: " + ChatColor.RED + (int)ExperienceAPI.getLevel(player, "MINING")
			                };
			            
			                        bm.setPages(mcmmo);
			                        bm.setAuthor(plugin.getConfig().getString("Author").replaceAll("(&([a-f0-9]))", "\u00A7$2"));
			                        bm.setTitle(ChatColor.BLUE + player.getName() + "'s stats");
			                        book.setItemMeta(bm);
			                        // Inventory.remove takes out every stack equal to the held one
			                        // before the new book is added.
			                        player.getInventory().remove(player.getItemInHand());
			                        player.getInventory().addItem(book);
			                        // Only this branch sends Messages.On_Refresh; the single-page
			                        // branch below gives the book without a message.
			                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Messages.On_Refresh")));
			                        return;
        				}
			        else {
			            		// Same single page as onUpdate's non-mcMMO book, with the money
			            		// again truncated to an int.
			            		String[] pages = new String[] {
			                     		ChatColor.AQUA  + "" + ChatColor.BOLD + "           " + ChatColor.UNDERLINE + player.getName() + "'s Stats" + ChatColor.RESET + "\n" + "\n" + 
			                     		ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Money").replaceAll("%Money%", Integer.toString(money))) + "\n" + "\n" + 
			                            ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Kills").replaceAll("%Kills%", Integer.toString(kills))) + "\n" + "\n" + 
			                            ChatColor.translateAlternateColorCodes('&',plugin.getConfig().getString("Deaths").replaceAll("%Deaths%", Integer.toString(deaths))) + "\n" + "\n" + 
			                            ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Mob_Kills").replaceAll("%Mob_Kills%", Integer.toString(mob_kills))) + "\n" + "\n" + 
			                            ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Blocks_Broken").replaceAll("%Blocks_Broken%", Integer.toString(Blocks_Broken))) + "\n" + "\n" + 
			                            ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Blocks_Placed").replaceAll("%Blocks_Placed%", Integer.toString(Blocks_Placed)))};
			            	            
			            		bm.setPages(pages);
			            		bm.setAuthor(plugin.getConfig().getString("Author").replaceAll("(&([a-f0-9]))", "\u00A7$2"));
			            		bm.setTitle(ChatColor.BLUE + player.getName() +  "'s stats");
			            		book.setItemMeta(bm);
			            		// Same removal of stacks equal to the held one as in the mcMMO
			            		// branch, done before the book is added.
			            		player.getInventory().remove(player.getItemInHand());
			            		player.getInventory().addItem(book);
				            }
    		}
     
    	}
}

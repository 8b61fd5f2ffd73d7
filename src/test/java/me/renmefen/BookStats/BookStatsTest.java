/*
 * Checks BookStats from the outside: each test joins players, fires events or dispatches commands,
 * then reads what the plugin left behind. That means the players/<name>.yml files under the data
 * folder, the book metadata in a player's inventory, and the messages each sender has collected.
 * The fields server and data are set anew by load before every test, and the helpers below all
 * work through them. Config edits reach the plugin only through a bsreload dispatched from the
 * console, whose sender grants every permission.
 */
package me.renmefen.BookStats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gmail.nossr50.api.ExperienceAPI;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each test loads BookStats into the stand-in server from plugin.yml, with a fresh data folder,
 * and drives it by joins, events and typed commands.
 */
public class BookStatsTest
{
  /**
   * JUnit makes this folder before each test and deletes it afterwards, so no player file or
   * config carries over into the next test.
   */
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();
  private Server server;
  private File data;
  
  @Before
  public void load() throws Exception
  {
    // The constructor registers the economy before loadPlugin runs onEnable, which looks that
    // registration up, so the two calls must stay in this order.
    server = new Server(folder.getRoot());
    server.loadPlugin();
    // loadPlugin names the data folder after the name in plugin.yml, so this path holds only while
    // that name is BookStats.
    data = new File(folder.getRoot(), "BookStats");
  }
  
  private void fire(Object event)
  {
    server.getPluginManager().callEvent(event);
  }
  
  private YamlConfiguration stats(String name)
  {
    // The file is read anew on each call, so a check sees only what the plugin has saved; a
    // missing file gives an empty configuration whose getInt answers 0.
    return YamlConfiguration.loadConfiguration(new File(data, "players/" + name + ".yml"));
  }
  
  // Changes config.yml on disk; the plugin reads it again on Bsreload.
  private void editConfig(String from, String to) throws IOException
  {
    Path path = new File(data, "config.yml").toPath();
    // A plain text replace: if from does not occur, the file is left as it was and the test fails
    // only at a later assertion.
    Files.write(path, new String(Files.readAllBytes(path), StandardCharsets.UTF_8).replace(from, to).getBytes(StandardCharsets.UTF_8));
  }
  
  private List<BookMeta> books(Player player)
  {
    List<BookMeta> books = new ArrayList<BookMeta>();
    // Slots come in getContents order, so index 0 is the book handed out on join; every non-null
    // slot is cast to BookMeta, so the helper suits only inventories holding nothing but books.
    for (ItemStack item : player.getInventory().getContents()) {
      if (item != null) {
        books.add((BookMeta)item.getItemMeta());
      }
    }
    return books;
  }
  
  @Test
  public void joinMakesFileAtZeroAndRejoinKeepsIt()
  {
    Player steve = server.join("Steve");
    // get rather than getInt, because a missing key gives null, not 0; this proves each counter is
    // written as 0 on join.
    for (String key : new String[] { "kills", "Deaths", "Mob Kills", "Blocks Broken", "Blocks Placed" }) {
      assertEquals(0, stats("Steve").get(key));
    }
    fire(new BlockPlaceEvent(steve));
    // Rejoining must not reset the stored counts: Blocks Placed stays 1 instead of going back to
    // 0.
    server.join("Steve");
    assertEquals(1, stats("Steve").getInt("Blocks Placed"));
  }
  
  @Test
  public void joinGivesBookOnlyToEmptyInventory()
  {
    Player steve = server.join("Steve");
    assertEquals("\u00a79Steve's stats", books(steve).get(0).getTitle());
    server.join("Steve");
    assertEquals(1, books(steve).size());
    // The first join sent nothing, so this refusal from the second join is the only message, and
    // no second book was given.
    assertEquals(Arrays.asList("\u00a7cEmpty your inventory to get your stats book."), steve.getMessages());
  }
  
  @Test
  public void eventsRaiseCounters()
  {
    final Player steve = server.join("Steve");
    Player alex = server.join("Alex");
    fire(new BlockPlaceEvent(steve));
    fire(new BlockBreakEvent(steve));
    // The lambda fills in LivingEntity's single method, getKiller, so this is a mob death credited
    // to Steve.
    fire(new EntityDeathEvent(() -> steve, new ArrayList<ItemStack>()));
    alex.setKiller(steve);
    // With the mob death before it, the assertions expect each event to raise exactly one counter:
    // the player death gives Steve a kill and Alex a death but adds no Mob Kill.
    fire(new PlayerDeathEvent(alex, new ArrayList<ItemStack>()));
    assertEquals(1, stats("Steve").getInt("Blocks Placed"));
    assertEquals(1, stats("Steve").getInt("Blocks Broken"));
    assertEquals(1, stats("Steve").getInt("kills"));
    assertEquals(1, stats("Steve").getInt("Mob Kills"));
    assertEquals(1, stats("Alex").getInt("Deaths"));
    assertEquals(0, stats("Alex").getInt("kills"));
  }
  
  @Test
  public void withoutFileOnJoinNothingIsCounted() throws IOException
  {
    editConfig("Create_YAML_On_Join: true", "Create_YAML_On_Join: false");
    server.dispatchCommand(server.getConsoleSender(), "bsreload");
    Player steve = server.join("Steve");
    // The reload came before the join, so the changed switch already applies and even a placed
    // block creates no file.
    fire(new BlockPlaceEvent(steve));
    assertFalse(new File(data, "players/Steve.yml").exists());
  }
  
  @Test
  public void bstatsGivesBookOfBalanceAndCounters()
  {
    Player steve = server.join("Steve");
    steve.addPermission("BookStats.Get");
    // On the page this shows as Money 12: the fraction is cut off, not rounded, since rounding
    // would give 13.
    server.getEconomy().setBalance("Steve", 12.75);
    fire(new BlockBreakEvent(steve));
    server.dispatchCommand(steve, "Bstats");
    // Index 1, because index 0 still holds the book given on join.
    BookMeta book = books(steve).get(1);
    assertEquals("\u00a79Steve's stats", book.getTitle());
    assertEquals("\u00a7fBookStats", book.getAuthor());
    assertEquals(Arrays.asList("\u00a7b\u00a7l           \u00a7nSteve's Stats\u00a7r\n\n\u00a79Money: \u00a7c12\n\n\u00a79Kills: \u00a7c0\n\n"
      + "\u00a79Deaths: \u00a7c0\n\n\u00a79Mob Kills: \u00a7c0\n\n\u00a79Blocks broken: \u00a7c1\n\n\u00a79Blocks placed: \u00a7c0"), book.getPages());
    assertEquals(Arrays.asList("\u00a7aHere is your stats book."), steve.getMessages());
  }
  
  @Test
  public void bstatsShowsMcmmoLevelsWhenAsked() throws IOException
  {
    editConfig("Show_mcMMO_Stats: false", "Show_mcMMO_Stats: true");
    server.dispatchCommand(server.getConsoleSender(), "bsreload");
    Player steve = server.join("Steve");
    steve.addPermission("BookStats.Get");
    ExperienceAPI.setLevel(steve, "MINING", 7);
    server.dispatchCommand(steve, "bstats");
    List<String> pages = books(steve).get(1).getPages();
    assertEquals(3, pages.size());
    // Splitting on ": §c" gives one more piece than there are entries, hence the minus one; pages
    // 1 and 2 together must hold 13 entries.
    assertEquals(13, (pages.get(1) + pages.get(2)).split(": \u00a7c").length - 1);
    assertTrue(pages.get(2).endsWith("Mining: \u00a7c7"));
  }
  
  @Test
  public void bstatsNeedsAPlayerWithPermission()
  {
    Player steve = server.join("Steve");
    // Steve lacks BookStats.Get, yet he gets neither a book nor the "/bstats" usage line
    // PluginCommand sends on a false result, so both calls end with the executor returning true.
    server.dispatchCommand(server.getConsoleSender(), "bstats");
    server.dispatchCommand(steve, "bstats");
    assertEquals(Arrays.asList("This command will only work in-game."), server.getConsoleSender().getMessages());
    assertEquals(1, books(steve).size());
    assertTrue(steve.getMessages().isEmpty());
  }
  
  @Test
  public void bsreloadNeedsPermissionAndReadsChangedConfig() throws IOException
  {
    Player steve = server.join("Steve");
    steve.addPermission("BookStats.Get");
    editConfig("'&aBookStats config reloaded.'", "'&eReloaded &lnow'");
    editConfig("'&9Money: &c%Money%'", "'&aCash &l%Money%'");
    // Without BookStats.Reload this reload does nothing and says nothing, so the book that follows
    // still uses the old Money line.
    server.dispatchCommand(steve, "bsreload");
    server.dispatchCommand(steve, "bstats");
    steve.addPermission("BookStats.Reload");
    server.dispatchCommand(steve, "bsreload");
    server.dispatchCommand(steve, "bstats");
    assertEquals(Arrays.asList("\u00a7aHere is your stats book.", "\u00a7eReloaded &lnow", "\u00a7aHere is your stats book."), steve.getMessages());
    assertTrue(books(steve).get(1).getPages().get(0).contains("\u00a79Money: \u00a7c0"));
    // Index 2 is the book from after the permitted reload, built from the edited line with %Money%
    // filled by the balance of 0.
    assertTrue(books(steve).get(2).getPages().get(0).contains("\u00a7aCash \u00a7l0"));
  }
  
  @Test
  public void rightClickRefreshesOwnStatsBookInHand()
  {
    Player steve = server.join("Steve");
    // From here on Steve holds two books; the size check after the right click shows the refresh
    // updated the held book in place instead of giving a new one.
    steve.getInventory().addItem(steve.getItemInHand());
    fire(new BlockPlaceEvent(steve));
    fire(new PlayerInteractEvent(steve, Action.LEFT_CLICK_AIR));
    assertTrue(books(steve).get(0).getPages().get(0).endsWith("Blocks placed: \u00a7c0"));
    fire(new PlayerInteractEvent(steve, Action.RIGHT_CLICK_AIR));
    assertEquals(2, books(steve).size());
    assertTrue(books(steve).get(0).getPages().get(0).endsWith("Blocks placed: \u00a7c1"));
    // Steve now holds Alex's book; the single refresh message in the list shows that clicking it
    // was not treated as a refresh.
    steve.getInventory().setItemInHand(server.join("Alex").getItemInHand());
    fire(new PlayerInteractEvent(steve, Action.RIGHT_CLICK_AIR));
    assertEquals("\u00a79Alex's stats", books(steve).get(0).getTitle());
    assertEquals(Arrays.asList("\u00a7aYour stats book is refreshed."), steve.getMessages());
  }
  
  @Test
  public void denyDropKeepsOnlyOwnStatsBook()
  {
    Player steve = server.join("Steve");
    steve.addPermission("BookStats.DenyDrop");
    // Both drops come from Steve, who has BookStats.DenyDrop, but only the event carrying his own
    // book is cancelled.
    PlayerDropItemEvent own = new PlayerDropItemEvent(steve, new Item(steve.getItemInHand()));
    PlayerDropItemEvent alexs = new PlayerDropItemEvent(steve, new Item(server.join("Alex").getItemInHand()));
    fire(own);
    fire(alexs);
    assertTrue(own.isCancelled());
    assertFalse(alexs.isCancelled());
    assertEquals(Arrays.asList("\u00a7cYou can not drop your stats book."), steve.getMessages());
  }
  
  @Test
  public void denyDeathDropTakesOwnStatsBookFromDrops()
  {
    Player steve = server.join("Steve");
    Player alex = server.join("Alex");
    steve.addPermission("BookStats.DenyDeathDrop");
    // Steve's drops hold his own book and Alex's; his permission removes only his own, while Alex,
    // without that permission, keeps his book in his drops.
    PlayerDeathEvent steveDies = new PlayerDeathEvent(steve, new ArrayList<ItemStack>(Arrays.asList(steve.getItemInHand(), alex.getItemInHand())));
    PlayerDeathEvent alexDies = new PlayerDeathEvent(alex, new ArrayList<ItemStack>(Arrays.asList(alex.getItemInHand())));
    fire(steveDies);
    fire(alexDies);
    assertEquals(Arrays.asList(alex.getItemInHand()), steveDies.getDrops());
    assertEquals(1, alexDies.getDrops().size());
  }
}

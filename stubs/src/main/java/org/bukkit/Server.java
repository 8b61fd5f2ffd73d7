// Stand-in for the Bukkit server. Like a real one it registers the economy before any plug-in
// (as Vault does), loads the plug-in that the plugin.yml on the classpath names, with its data
// folder under the plugins folder, and enables it. Players join, events are fired and commands
// typed by its console (main) or by tests.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.gmail.nossr50.api.ExperienceAPI;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.SimpleEconomy;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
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
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private static final String USAGE = "usage: join|place|break|mobkill|inv|drop NAME, die NAME [KILLER], click NAME right|left, "
            + "perm NAME NODE, money NAME AMOUNT, level NAME SKILL N, cmd NAME|console LABEL [ARGS], stop";

    private final File pluginsFolder;
    private final Map<String, Player> players = new LinkedHashMap<String, Player>();
    private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final SimpleEconomy economy = new SimpleEconomy();
    private final CommandSender console = new CommandSender("console") {
        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    };

    public Server(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        servicesManager.register(Economy.class, economy);
        // Bukkit's setServer throws UnsupportedOperationException once a server is already set;
        // this stub just replaces it, so each new Server, one per test here, becomes the one
        // Bukkit.getServer returns.
        Bukkit.setServer(this);
    }

    /** Loads and enables the plug-in that plugin.yml describes, with the commands it declares. */
    public JavaPlugin loadPlugin() throws IOException, ReflectiveOperationException {
        Map<String, Object> description;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
            commands.put(name.toString().toLowerCase(Locale.ROOT), new PluginCommand(name.toString()));
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(pluginsFolder, (String) description.get("name")));
        plugin.onEnable();
        return plugin;
    }

    public Player[] getOnlinePlayers() {
        return players.values().toArray(new Player[0]);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public SimpleEconomy getEconomy() {
        return economy;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase(Locale.ROOT));
    }

    /** A player joins; one who was here before comes back with his inventory. */
    public Player join(String name) {
        if (!players.containsKey(name)) {
            players.put(name, new Player(name));
        }
        pluginManager.callEvent(new PlayerJoinEvent(players.get(name)));
        return players.get(name);
    }

    /** Runs a command line, typed without its slash, through its command's executor. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command.");
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    private Player player(String name) {
        if (!players.containsKey(name)) {
            throw new IllegalArgumentException("unknown player " + name);
        }
        return players.get(name);
    }

    private void console(String line) {
        String[] word = line.trim().split(" +");
        try {
            switch (word[0]) {
                case "join":
                    join(word[1]);
                    break;
                case "perm":
                    player(word[1]).addPermission(word[2]);
                    break;
                case "money":
                    economy.setBalance(player(word[1]).getName(), Double.parseDouble(word[2]));
                    break;
                case "level":
                    ExperienceAPI.setLevel(player(word[1]), word[2], Integer.parseInt(word[3]));
                    break;
                case "place":
                    pluginManager.callEvent(new BlockPlaceEvent(player(word[1])));
                    break;
                case "break":
                    pluginManager.callEvent(new BlockBreakEvent(player(word[1])));
                    break;
                case "mobkill":
                    final Player hunter = player(word[1]);
                    pluginManager.callEvent(new EntityDeathEvent(() -> hunter, new ArrayList<ItemStack>()));
                    break;
                case "die":
                    Player dead = player(word[1]);
                    dead.setKiller(word.length > 2 ? player(word[2]) : null);
                    List<ItemStack> drops = new ArrayList<ItemStack>();
                    for (ItemStack item : dead.getInventory().getContents()) {
                        if (item != null) {
                            drops.add(item);
                        }
                    }
                    dead.getInventory().clear();
                    pluginManager.callEvent(new PlayerDeathEvent(dead, drops));
                    System.out.println(dead.getName() + " leaves " + drops.size() + " drops");
                    break;
                case "click":
                    pluginManager.callEvent(new PlayerInteractEvent(player(word[1]), Action.valueOf(word[2].toUpperCase(Locale.ROOT) + "_CLICK_AIR")));
                    break;
                case "drop":
                    Player dropper = player(word[1]);
                    PlayerDropItemEvent drop = new PlayerDropItemEvent(dropper, new Item(dropper.getItemInHand()));
                    pluginManager.callEvent(drop);
                    if (!drop.isCancelled()) {
                        dropper.getInventory().setItemInHand(null);
                    }
                    System.out.println(drop.isCancelled() ? "drop cancelled" : "dropped");
                    break;
                case "cmd":
                    dispatchCommand(word[1].equals("console") ? console : player(word[1]), line.trim().split(" +", 3)[2]);
                    break;
                case "inv":
                    for (ItemStack item : player(word[1]).getInventory().getContents()) {
                        if (item != null) {
                            System.out.println(describe(item));
                        }
                    }
                    break;
                default:
                    throw new IllegalArgumentException();
            }
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            System.out.println(USAGE);
        }
    }

    private static String describe(ItemStack item) {
        if (item.getType() != Material.WRITTEN_BOOK) {
            return item.getType().toString();
        }
        BookMeta book = (BookMeta) item.getItemMeta();
        StringBuilder text = new StringBuilder("WRITTEN_BOOK \"" + book.getTitle() + "\" by " + book.getAuthor());
        for (String page : book.getPages()) {
            text.append("\n-- page --\n").append(page);
        }
        return text.toString();
    }

    /** The console: reads lines until "stop" or the end of input, with plugins/ in the working folder. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"));
        server.loadPlugin();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            if (!line.trim().isEmpty()) {
                server.console(line);
            }
        }
    }
}

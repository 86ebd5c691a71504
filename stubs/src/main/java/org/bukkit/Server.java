// Stand-in for the Paper server (see README), not the real API.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.block.Block;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * The stand-in server: two flat worlds, players, a scheduler and one plug-in loaded from the
 * plugin.yml on the classpath. The methods below the API part are what the console and tests do.
 */
public final class Server {

    private final File dir;
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();
    private JavaPlugin plugin;

    public Server(File dir) {
        this.dir = dir;
        for (String name : List.of("world", "world_nether")) worlds.put(name, new World(name));
        Bukkit.setServer(this);
    }

    // ── API ──
    public BukkitScheduler getScheduler()         { return scheduler; }
    public PluginManager getPluginManager()       { return pluginManager; }
    public PluginCommand getPluginCommand(String name) { return commands.get(name); }
    public World getWorld(String name)            { return worlds.get(name); }
    public List<World> getWorlds()                { return new ArrayList<>(worlds.values()); }
    /**
     * A copy that later joins and quits do not change, unlike Bukkit's getOnlinePlayers, which is
     * a read-only view of the live list.
     */
    public Collection<Player> getOnlinePlayers()  { return new ArrayList<>(players.values()); }
    /**
     * Names match case-sensitively here, whereas Bukkit's getPlayerExact ignores case.
     */
    public Player getPlayerExact(String name)     { return players.get(name); }

    public Player getPlayer(UUID uuid) {
        return players.values().stream().filter(p -> p.getUniqueId().equals(uuid)).findFirst().orElse(null);
    }

    /**
     * Every player receives the message; Bukkit sends it only to those holding the
     * bukkit.broadcast.user permission, plus the console.
     */
    public void broadcast(Component message) {
        players.values().forEach(p -> p.receive(message));
        System.out.println("[*] " + PlainTextComponentSerializer.plainText().serialize(message));
    }

    // ── Host ──
    /** Creates the plugin.yml's main class, registers its commands and enables it. */
    @SuppressWarnings("unchecked")
    public JavaPlugin load() throws ReflectiveOperationException {
        Map<String, Object> yml = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        String name = (String) yml.get("name");
        ((Map<String, Object>) yml.get("commands")).keySet().forEach(c -> commands.put(c, new PluginCommand()));
        plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(dir, "plugins/" + name));
        System.out.println("[Server] Enabling " + name);
        plugin.onEnable();
        return plugin;
    }

    public void stop() {
        System.out.println("[Server] Disabling");
        plugin.onDisable();
    }

    public Player join(String name) {
        Player player = new Player(name, worlds.get("world").getSpawnLocation());
        players.put(name, player);
        return player;
    }

    /** The player types a command line such as "/ffa start". */
    public void dispatch(Player player, String line) {
        String[] words = line.substring(1).split(" +");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null || command.getExecutor() == null) {
            player.sendMessage(Component.text("Unknown command: /" + words[0]));
            return;
        }
        String[] args = new String[words.length - 1];
        System.arraycopy(words, 1, args, 0, args.length);
        try {
            // The boolean that onCommand returns is ignored, whereas Bukkit shows the command's
            // usage message when it is false.
            command.getExecutor().onCommand(player, command, words[0], args);
        } catch (RuntimeException e) {
            System.out.println("[Server] Error in /" + words[0] + ": " + e);
            e.printStackTrace();
        }
    }

    /** Lets ticks pass, each after 50 ms of real time. */
    public void waitTicks(int ticks) throws InterruptedException {
        for (int i = 0; i < ticks; i++) {
            Thread.sleep(50);
            scheduler.tick();
        }
    }

    private boolean fire(Event event) {
        pluginManager.callEvent(event);
        return !(event instanceof Cancellable c && c.isCancelled());
    }

    public void breakBlock(Player player, int x, int y, int z) {
        Block block = player.getLocation().getWorld().getBlockAt(x, y, z);
        if (fire(new BlockBreakEvent(block, player))) block.setType(Material.AIR);
    }

    public void place(Player player, int x, int y, int z, Material type) {
        Block block = player.getLocation().getWorld().getBlockAt(x, y, z);
        if (fire(new BlockPlaceEvent(block, player))) block.setType(type);
    }

    public void click(Player player, int slot) {
        fire(new InventoryClickEvent(player, player.getOpenInventory(), slot));
    }

    /** Death, then the respawn at world's spawn with an empty inventory. */
    public void die(Player player) {
        fire(new PlayerDeathEvent(player));
        player.getInventory().clear();
        player.teleportAsync(worlds.get("world").getSpawnLocation());
    }

    public void quit(Player player) {
        fire(new PlayerQuitEvent(player));
        player.setOnline(false);
        players.remove(player.getName());
    }
}

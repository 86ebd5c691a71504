/*
 * Stores up to six numbered arena spawn points and one lobby point in the plugin config as
 * comma-separated text holding world name, x, y, z, yaw and pitch, and reads them back as
 * Locations. Each setter writes the value and saves the config at once. Reading skips entries
 * whose world is not loaded or whose text does not parse.
 */
package de.drarotor.manager;

import de.drarotor.DraroTor;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

public final class SpawnManager {

    private static final int MAX_SPAWNS = 6;

    private final DraroTor plugin;
    private final Random random = new Random();

    public SpawnManager(DraroTor plugin) {
        this.plugin = plugin;
    }

    public void setArenaSpawn(int number, Location loc) {
        // The number is not range-checked here; getRandomArenaSpawn reads only 1 to 6.
        plugin.getConfig().set("spawnpoints." + number, serializeLoc(loc));
        plugin.saveConfig();
    }

    public void setLobbySpawn(Location loc) {
        plugin.getConfig().set("spawnpoints.lobby", serializeLoc(loc));
        plugin.saveConfig();
    }

    /** Random arena spawn from 1–6 */
    public Optional<Location> getRandomArenaSpawn() {
        List<Location> spawns = new ArrayList<>();
        // For example, if spawns 1, 3 and 5 are set and the world of 3 is not loaded, the pick is
        // made from 1 and 5.
        for (int i = 1; i <= MAX_SPAWNS; i++) {
            String raw = plugin.getConfig().getString("spawnpoints." + i);
            if (raw != null) parseLocation(raw).ifPresent(spawns::add);
        }
        if (spawns.isEmpty()) return Optional.empty();
        return Optional.of(spawns.get(random.nextInt(spawns.size())));
    }

    public boolean hasArenaSpawns() {
        // Checks only that a key is present, so this can be true while getRandomArenaSpawn returns
        // empty.
        for (int i = 1; i <= MAX_SPAWNS; i++)
            if (plugin.getConfig().contains("spawnpoints." + i)) return true;
        return false;
    }

    /** Lobby/spawn world spawn point */
    public Location getLobbySpawn() {
        // Try lobby point first
        String raw = plugin.getConfig().getString("spawnpoints.lobby");
        if (raw != null) {
            Optional<Location> loc = parseLocation(raw);
            if (loc.isPresent()) return loc.get();
        }
        // Fallback: Spawn world
        World w = Bukkit.getWorld(plugin.getConfigManager().getSpawnWorld());
        // Next it falls back to the configured spawn world and then to the first loaded world.
        if (w != null) return w.getSpawnLocation();
        return Bukkit.getWorlds().get(0).getSpawnLocation();
    }

    public int getMaxSpawns() { return MAX_SPAWNS; }

    // ── Serialisation ─────────────────────────────────────────────────────────
    private String serializeLoc(Location loc) {
        return loc.getWorld().getName() + ","
                + loc.getX() + "," + loc.getY() + "," + loc.getZ() + ","
                + loc.getYaw() + "," + loc.getPitch();
    }

    public Optional<Location> parseLocation(String raw) {
        try {
            // Any problem while splitting or parsing gives an empty result; fields beyond the
            // sixth are ignored.
            String[] p = raw.split(",");
            World w = Bukkit.getWorld(p[0]);
            if (w == null) return Optional.empty();
            return Optional.of(new Location(w,
                    Double.parseDouble(p[1]), Double.parseDouble(p[2]), Double.parseDouble(p[3]),
                    Float.parseFloat(p[4]), Float.parseFloat(p[5])));
        } catch (Exception e) { return Optional.empty(); }
    }
}

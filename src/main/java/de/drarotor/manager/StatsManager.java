/*
 * Keeps kill and death counts per player UUID in memory, loaded from stats.yml once when
 * constructed and written back only when saveStats is called. getStats adds a zero entry on the
 * first lookup, so any player looked up appears in the next save even with no kills or deaths.
 */
package de.drarotor.manager;

import de.drarotor.DraroTor;
import de.drarotor.model.PlayerStats;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public final class StatsManager {

    private final DraroTor plugin;
    private final File statsFile;
    private final Map<UUID, PlayerStats> statsMap = new HashMap<>();

    public StatsManager(DraroTor plugin) {
        this.plugin    = plugin;
        this.statsFile = new File(plugin.getDataFolder(), "stats.yml");
        loadStats();
    }

    private void loadStats() {
        if (!statsFile.exists()) return;
        FileConfiguration cfg = YamlConfiguration.loadConfiguration(statsFile);
        if (!cfg.contains("players")) return;

        // Keys that are not valid UUIDs are skipped without a message.
        for (String key : cfg.getConfigurationSection("players").getKeys(false)) {
            try {
                UUID uuid   = UUID.fromString(key);
                // A missing count reads as 0.
                int  kills  = cfg.getInt("players." + key + ".kills");
                int  deaths = cfg.getInt("players." + key + ".deaths");
                statsMap.put(uuid, new PlayerStats(kills, deaths));
            } catch (Exception ignored) {}
        }
        plugin.getLogger().info("Loaded stats for " + statsMap.size() + " player(s).");
    }

    public void saveStats() {
        // A fresh config is used, so the file matches the map exactly and old entries are dropped.
        FileConfiguration cfg = new YamlConfiguration();
        for (Map.Entry<UUID, PlayerStats> e : statsMap.entrySet()) {
            cfg.set("players." + e.getKey() + ".kills",  e.getValue().getKills());
            cfg.set("players." + e.getKey() + ".deaths", e.getValue().getDeaths());
        }
        try {
            plugin.getDataFolder().mkdirs();
            cfg.save(statsFile);
        } catch (IOException ex) {
            plugin.getLogger().log(Level.SEVERE, "Could not save stats.yml", ex);
        }
    }

    public PlayerStats getStats(UUID uuid) {
        return statsMap.computeIfAbsent(uuid, k -> new PlayerStats(0, 0));
    }
}

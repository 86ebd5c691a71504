/*
 * Collects two corner positions per player, turns a confirmed pair into the active ArenaZone,
 * stores its block coordinates under arena-zone in config.yml and restarts the arena reset timer.
 * The constructor reloads a saved zone and schedules the timer restart 20 ticks later. Only one
 * active zone is held, so confirming a new one replaces it. Corner selections live only in memory.
 */
package de.drarotor.manager;

import de.drarotor.DraroTor;
import de.drarotor.model.ArenaZone;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public final class ZoneManager {

    private final DraroTor plugin;

    private final Map<UUID, Location> pos1Map = new HashMap<>();
    private final Map<UUID, Location> pos2Map = new HashMap<>();

    /** Currently active FFA zone. Persisted to config.yml. */
    private ArenaZone activeZone;

    public ZoneManager(DraroTor plugin) {
        this.plugin = plugin;
        loadZone();
    }

    // ── Selection API ─────────────────────────────────────────────────────────

    public void setPos1(Player p, Location l) {
        // Stores a clone, so later changes to the caller's Location do not move the stored corner.
        pos1Map.put(p.getUniqueId(), l.clone());
    }
    public void setPos2(Player p, Location l) {
        pos2Map.put(p.getUniqueId(), l.clone());
    }
    public boolean hasSelection(Player p) {
        return pos1Map.containsKey(p.getUniqueId()) && pos2Map.containsKey(p.getUniqueId());
    }

    /**
     * Confirm both positions as the active FFA zone, save to config,
     * then restart the arena reset timer.
     */
    public boolean confirmZone(Player p) {
        Location p1 = pos1Map.get(p.getUniqueId());
        Location p2 = pos2Map.get(p.getUniqueId());
        // Both corners are needed; this path returns false without sending a message.
        if (p1 == null || p2 == null) return false;

        // Corners in different worlds, or a first corner with no world, are rejected with a
        // message.
        if (p1.getWorld() == null || !p1.getWorld().equals(p2.getWorld())) {
            p.sendMessage(plugin.getConfigManager().getMessage("zone-different-worlds"));
            return false;
        }

        try {
            // The zone is assigned before it is saved, so if saving throws, the new zone is active
            // but not persisted.
            this.activeZone = new ArenaZone(p1, p2);
            saveZone(p1, p2);
            plugin.getLogger().info("FFA zone set: " + activeZone);
            // The countdown starts again from the full interval.
            plugin.getArenaResetManager().restart();
            return true;
        } catch (Exception e) {
            plugin.getLogger().log(Level.SEVERE, "Failed to create zone", e);
            return false;
        }
    }

    /**
     * Reports whether a zone exists; blocks are snapshotted as they change,
     * so there is nothing to recapture.
     */
    public boolean recaptureSnapshot() {
        if (activeZone == null) return false;
        return true;
    }

    // ── Persistence ───────────────────────────────────────────────────────────

    private void saveZone(Location p1, Location p2) {
        FileConfiguration cfg = plugin.getConfig();
        cfg.set("arena-zone.world", p1.getWorld().getName());
        // Only block coordinates are stored, so fractional positions are rounded down to whole
        // blocks on reload.
        cfg.set("arena-zone.x1",    p1.getBlockX()); cfg.set("arena-zone.y1", p1.getBlockY()); cfg.set("arena-zone.z1", p1.getBlockZ());
        cfg.set("arena-zone.x2",    p2.getBlockX()); cfg.set("arena-zone.y2", p2.getBlockY()); cfg.set("arena-zone.z2", p2.getBlockZ());
        plugin.saveConfig();
    }

    private void loadZone() {
        FileConfiguration cfg = plugin.getConfig();
        // With no saved world key, or a world that is not loaded, no zone is set and no timer is
        // started from here.
        if (!cfg.contains("arena-zone.world")) return;

        World w = Bukkit.getWorld(cfg.getString("arena-zone.world", "world"));
        if (w == null) return;

        try {
            Location p1 = new Location(w, cfg.getInt("arena-zone.x1"), cfg.getInt("arena-zone.y1"), cfg.getInt("arena-zone.z1"));
            Location p2 = new Location(w, cfg.getInt("arena-zone.x2"), cfg.getInt("arena-zone.y2"), cfg.getInt("arena-zone.z2"));

            activeZone = new ArenaZone(p1, p2);
            plugin.getLogger().info("FFA zone loaded: " + activeZone);

            // The reset manager is looked up when the delayed task runs, not during construction.
            plugin.getServer().getScheduler().runTaskLater(plugin,
                    () -> plugin.getArenaResetManager().restart(), 20L);
        } catch (Exception e) {
            plugin.getLogger().log(Level.WARNING, "Failed to load FFA zone", e);
        }
    }

    // ── Accessors ─────────────────────────────────────────────────────────────

    public Optional<ArenaZone> getActiveZone() { return Optional.ofNullable(activeZone); }
    public boolean hasZone()                   { return activeZone != null; }
    /**
     * Gives the same answer as hasZone.
     */
    public boolean hasSnapshot()               { return activeZone != null; }
}

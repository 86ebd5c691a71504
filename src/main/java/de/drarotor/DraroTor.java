/*
 * Plugin entry point: onEnable writes the default config if it is absent, builds one instance of
 * each manager, then binds the /ffa and /pvp executors and registers four listeners, all of which
 * reach the managers through this class's getters. The managers are created before any command or
 * listener is registered, so every handler registered here finds them already set. onDisable
 * cancels the arena reset and saves the stats.
 */
package de.drarotor;

import de.drarotor.command.FfaCommand;
import de.drarotor.listener.ArenaBlockListener;
import de.drarotor.listener.PlayerListener;
import de.drarotor.manager.ArenaResetManager;
import de.drarotor.manager.ConfigManager;
import de.drarotor.manager.KitManager;
import de.drarotor.manager.PlayerStateManager;
import de.drarotor.manager.SpawnManager;
import de.drarotor.manager.StatsManager;
import de.drarotor.manager.ZoneManager;
import de.drarotor.pvp.command.PvpCommand;
import de.drarotor.pvp.listener.PvpBlockListener;
import de.drarotor.pvp.listener.PvpInventoryListener;
import de.drarotor.pvp.manager.PvpMatchManager;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin: creates every manager once, registers the commands and listeners.
 */
public final class DraroTor extends JavaPlugin {

    /**
     * Each manager is created once in onEnable and shared by every command, listener and menu; all
     * of them stay null until onEnable runs.
     */
    private ConfigManager configManager;
    private PlayerStateManager playerStateManager;
    private SpawnManager spawnManager;
    private KitManager kitManager;
    private StatsManager statsManager;
    private ArenaResetManager arenaResetManager;
    private ZoneManager zoneManager;
    private PvpMatchManager pvpMatchManager;

    @Override
    public void onEnable() {
        // Copies the bundled config.yml to the data folder only when none exists there, so later
        // getConfig reads see the admin's own file.
        saveDefaultConfig();

        configManager      = new ConfigManager(this);
        playerStateManager = new PlayerStateManager();
        spawnManager       = new SpawnManager(this);
        kitManager         = new KitManager(this);
        statsManager       = new StatsManager(this);
        arenaResetManager  = new ArenaResetManager(this);
        // Loads a saved zone, which starts the reset timer.
        zoneManager        = new ZoneManager(this);
        pvpMatchManager    = new PvpMatchManager(this);

        // getCommand returns null for a name missing from plugin.yml, which would make setExecutor
        // throw and stop the enable.
        getCommand("ffa").setExecutor(new FfaCommand(this));
        getCommand("pvp").setExecutor(new PvpCommand(this));

        PluginManager pm = getServer().getPluginManager();
        pm.registerEvents(new ArenaBlockListener(this), this);
        pm.registerEvents(new PlayerListener(this), this);
        pm.registerEvents(new PvpBlockListener(this), this);
        pm.registerEvents(new PvpInventoryListener(), this);

        getLogger().info("DraroTor enabled.");
    }

    @Override
    public void onDisable() {
        // The null checks let onDisable run even when onEnable stopped before these managers were
        // built.
        if (arenaResetManager != null) arenaResetManager.cancel();
        if (statsManager != null) statsManager.saveStats();
        getLogger().info("DraroTor disabled.");
    }

    // ── Accessors ─────────────────────────────────────────────────────────────
    public ConfigManager getConfigManager()           { return configManager; }
    public PlayerStateManager getPlayerStateManager() { return playerStateManager; }
    public SpawnManager getSpawnManager()             { return spawnManager; }
    public KitManager getKitManager()                 { return kitManager; }
    public StatsManager getStatsManager()             { return statsManager; }
    public ArenaResetManager getArenaResetManager()   { return arenaResetManager; }
    public ZoneManager getZoneManager()               { return zoneManager; }
    public PvpMatchManager getPvpMatchManager()       { return pvpMatchManager; }
}

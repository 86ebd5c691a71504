package de.drarotor.manager;

import de.drarotor.DraroTor;
import de.drarotor.model.ArenaZone;
import de.drarotor.pvp.model.PvpArena;
import de.drarotor.util.MessageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import net.kyori.adventure.text.Component;

import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;

/**
 * Reads settings, prefixed FFA messages and PvP arenas from config.yml.
 */
public final class ConfigManager {

    private final DraroTor plugin;

    public ConfigManager(DraroTor plugin) {
        this.plugin = plugin;
    }

    // ── Settings ──────────────────────────────────────────────────────────────
    public boolean isStatsEnabled() {
        // Stats stay on when the key is missing.
        return plugin.getConfig().getBoolean("stats.enabled", true);
    }

    public String getSpawnWorld() {
        return plugin.getConfig().getString("spawn-world", "world");
    }

    // ── Messages ──────────────────────────────────────────────────────────────
    /**
     * The message under messages.&lt;key&gt; with the prefix, placeholders given as pairs such as
     * "%kit%", name; a missing key shows the key itself.
     */
    public Component getMessage(String key, String... placeholders) {
        // A missing key shows the key itself, so an absent message is visible in game rather than
        // blank.
        String raw = plugin.getConfig().getString("messages." + key, key);
        // Pairs are applied in order, and a trailing unpaired placeholder is ignored. With
        // ("%pos%", "1"), every %pos% in the text becomes 1.
        for (int i = 0; i + 1 < placeholders.length; i += 2) raw = raw.replace(placeholders[i], placeholders[i + 1]);
        // The prefix is added after the replacement, so placeholders inside the prefix stay as
        // written.
        return MessageUtil.color(plugin.getConfig().getString("messages.prefix", "&8[&cFFA&8] &r") + raw);
    }

    // ── PvP arenas ────────────────────────────────────────────────────────────
    /**
     * Arenas under pvp-arenas.&lt;name&gt; with spawn1, spawn2, pos1 and pos2 in SpawnManager's
     * location form; an arena with a missing or unreadable location is skipped.
     */
    public List<PvpArena> getPvpArenas() {
        List<PvpArena> arenas = new ArrayList<>();
        ConfigurationSection section = plugin.getConfig().getConfigurationSection("pvp-arenas");
        // Without a pvp-arenas section there are no arenas, not an error.
        if (section == null) return arenas;
        for (String name : section.getKeys(false)) {
            // The four keys are read in this fixed order, and unreadable locations are dropped. A
            // list of size 4 therefore means every one parsed, and the indexes map to spawn1,
            // spawn2, pos1, pos2.
            List<Location> l = Stream.of("spawn1", "spawn2", "pos1", "pos2")
                    .map(key -> plugin.getSpawnManager().parseLocation(section.getString(name + "." + key, "")))
                    .flatMap(Optional::stream)
                    .toList();
            if (l.size() == 4) arenas.add(new PvpArena(name, l.get(0), l.get(1), new ArenaZone(l.get(2), l.get(3))));
            else plugin.getLogger().warning("PvP arena '" + name + "' is incomplete and skipped.");
        }
        return arenas;
    }
}

/*
 * Keeps named kits of 40 item slots in a map keyed by lowercase name, loaded from kits.yml when
 * constructed and rewritten in full after each create, delete or update. The Kit and the file keep
 * the name's original case, while lookups ignore case. The map's insertion order sets the order of
 * getAllKits and of the saved file.
 */
package de.drarotor.manager;

import de.drarotor.DraroTor;
import de.drarotor.model.Kit;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

public final class KitManager {

    private final DraroTor plugin;
    private final File kitsFile;
    private FileConfiguration kitsConfig;
    private final Map<String, Kit> kits = new LinkedHashMap<>();

    public KitManager(DraroTor plugin) {
        this.plugin = plugin;
        this.kitsFile = new File(plugin.getDataFolder(), "kits.yml");
        loadKits();
    }

    private void loadKits() {
        // A missing file leaves an empty config and no kits.
        if (!kitsFile.exists()) {
            kitsConfig = new YamlConfiguration();
            return;
        }
        kitsConfig = YamlConfiguration.loadConfiguration(kitsFile);
        if (!kitsConfig.contains("kits")) return;

        for (String name : kitsConfig.getConfigurationSection("kits").getKeys(false)) {
            // Slot keys absent from the file come back as null entries.
            ItemStack[] contents = new ItemStack[40];
            for (int i = 0; i < 40; i++) {
                contents[i] = kitsConfig.getItemStack("kits." + name + ".slot-" + i);
            }
            // If two names differ only in case, the one read later replaces the earlier one.
            kits.put(name.toLowerCase(), new Kit(name, contents));
        }

        plugin.getLogger().info("Loaded " + kits.size() + " kit(s) from kits.yml.");
    }

    public void saveKits() {
        // A fresh config is built so that deleted kits disappear from the file; only non-null
        // slots are written.
        kitsConfig = new YamlConfiguration();
        for (Kit kit : kits.values()) {
            ItemStack[] c = kit.getContents();
            for (int i = 0; i < 40; i++) {
                if (c[i] != null) {
                    kitsConfig.set("kits." + kit.getName() + ".slot-" + i, c[i]);
                }
            }
        }
        try {
            // The folder is created so the first save works; a failed write is logged and the kits
            // stay in memory.
            plugin.getDataFolder().mkdirs();
            kitsConfig.save(kitsFile);
        } catch (IOException e) {
            plugin.getLogger().log(Level.SEVERE, "Could not save kits.yml", e);
        }
    }

    public boolean createKit(String name, ItemStack[] contents) {
        // A name that already exists in any case is rejected without saving.
        if (kits.containsKey(name.toLowerCase())) return false;
        kits.put(name.toLowerCase(), new Kit(name, contents));
        saveKits();
        return true;
    }

    public boolean deleteKit(String name) {
        if (kits.remove(name.toLowerCase()) == null) return false;
        saveKits();
        return true;
    }

    public Optional<Kit> getKit(String name) {
        return Optional.ofNullable(kits.get(name.toLowerCase()));
    }

    public boolean kitExists(String name) {
        return kits.containsKey(name.toLowerCase());
    }

    public boolean hasKits() {
        return !kits.isEmpty();
    }
    public Collection<Kit> getAllKits() {
        // Returns the map's live values view, not a copy.
        return kits.values();
    }

    public void updateKit(String name, ItemStack[] contents) {
        // Unknown names are ignored; a known name is replaced along with its stored casing.
        if (!kits.containsKey(name.toLowerCase())) {
            return;
        }
        kits.put(name.toLowerCase(), new Kit(name, contents));
        saveKits();
    }
}

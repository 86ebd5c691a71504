// Stand-in for the Paper server (see README), not the real API.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.inventory.ItemStack;

/** Nested values read and written by dotted paths such as "messages.prefix". */
public class ConfigurationSection {

    protected final Map<String, Object> map;

    public ConfigurationSection(Map<String, Object> map) { this.map = map; }

    private Object get(String path) {
        Object value = map;
        for (String key : path.split("\\.")) value = value instanceof Map<?, ?> m ? m.get(key) : null;
        return value;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = map;
        for (int i = 0; i < keys.length - 1; i++)
            section = (Map<String, Object>) section.compute(keys[i], (k, v) -> v instanceof Map ? v : new LinkedHashMap<>());
        if (value == null) section.remove(keys[keys.length - 1]);
        else section.put(keys[keys.length - 1], value);
    }

    public boolean contains(String path)                  { return get(path) != null; }
    /**
     * The deep flag is ignored and only top-level keys come back, as a live view of the map,
     * whereas Bukkit with deep true also lists nested paths such as messages.prefix.
     */
    public Set<String> getKeys(boolean deep)              { return map.keySet(); }
    public String getString(String path)                  { return getString(path, null); }
    public String getString(String path, String def)      { Object v = get(path); return v == null ? def : v.toString(); }
    public int getInt(String path)                        { return getInt(path, 0); }
    public int getInt(String path, int def)               { return get(path) instanceof Number n ? n.intValue() : def; }
    public boolean getBoolean(String path, boolean def)   { return get(path) instanceof Boolean b ? b : def; }

    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof Map<?, ?> m ? new ConfigurationSection((Map<String, Object>) m) : null;
    }

    public ItemStack getItemStack(String path) {
        Object v = get(path);
        return v instanceof Map<?, ?> m ? ItemStack.deserialize(m) : (ItemStack) v;
    }
}

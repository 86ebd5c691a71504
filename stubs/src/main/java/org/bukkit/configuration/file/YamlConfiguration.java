// Stand-in for the Paper server (see README), not the real API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** A configuration kept as YAML, read with SnakeYAML. */
public final class YamlConfiguration extends FileConfiguration {

    public YamlConfiguration() { this(new LinkedHashMap<>()); }

    private YamlConfiguration(Map<String, Object> map) { super(map); }

    /** Reads the file; a missing or unreadable one gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        try {
            // Bad YAML throws here; Bukkit logs it and returns an empty configuration.
            Map<String, Object> map = new Yaml().load(Files.readString(file.toPath()));
            return new YamlConfiguration(map == null ? new LinkedHashMap<>() : map);
        } catch (IOException e) {
            return new YamlConfiguration();
        }
    }
}

// Stand-in for the Paper server (see README), not the real API.
package org.bukkit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;

/** A flat world: STONE below y = 64, AIR above, plus every block changed since. */
public final class World {

    private final String name;
    private final Map<List<Integer>, Material> changed = new HashMap<>();

    public World(String name) { this.name = name; }

    public String getName()             { return name; }
    /**
     * Fixed spawn here; Bukkit's worlds allow setSpawnLocation.
     */
    public Location getSpawnLocation()  { return new Location(this, 0.5, 64, 0.5); }
    public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }

    public Material getType(int x, int y, int z) {
        return changed.getOrDefault(List.of(x, y, z), y < 64 ? Material.STONE : Material.AIR);
    }

    public void setType(int x, int y, int z, Material type) { changed.put(List.of(x, y, z), type); }
}

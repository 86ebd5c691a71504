// Stand-in for the Paper server (see README), not the real API.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public final class Block {

    private final World world;
    private final int x, y, z;

    public Block(World world, int x, int y, int z) { this.world = world; this.x = x; this.y = y; this.z = z; }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
    public Location getLocation()   { return new Location(world, x, y, z); }
    public Material getType()       { return world.getType(x, y, z); }
    public void setType(Material m) { world.setType(x, y, z, m); }
    public BlockData getBlockData() { return new BlockData(getType()); }
    /**
     * applyPhysics is ignored; Bukkit runs physics updates on neighbouring blocks when it is true.
     */
    public void setBlockData(BlockData data, boolean applyPhysics) { setType(data.material()); }
}

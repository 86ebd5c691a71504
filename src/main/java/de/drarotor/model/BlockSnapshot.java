package de.drarotor.model;

import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;

/** A block's position, type and data, taken before it changed. */
public final class BlockSnapshot {

    private final int x, y, z;
    private final BlockData data;

    public BlockSnapshot(Block block) {
        this.x = block.getX();
        this.y = block.getY();
        this.z = block.getZ();
        // The data is taken here, so the snapshot must be created before the block changes.
        this.data = block.getBlockData();
    }

    /** Puts the block back as it was, without physics. */
    public void restore(World world) {
        // False applies no physics, so restoring one block does not trigger updates in its
        // neighbours during a reset.
        world.getBlockAt(x, y, z).setBlockData(data, false);
    }
}

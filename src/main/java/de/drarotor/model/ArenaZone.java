/*
 * An immutable box built from two corner locations: the constructor keeps the smaller and the
 * larger block coordinate on each axis, so the order of the corners does not matter, and contains
 * tests a location's block coordinates against both bounds inclusively.
 */
package de.drarotor.model;

import org.bukkit.Location;
import org.bukkit.World;

/** The block box between two corners in one world, both corners included. */
public final class ArenaZone {

    private final World world;
    private final int minX, minY, minZ, maxX, maxY, maxZ;

    public ArenaZone(Location p1, Location p2) {
        // Only the first corner's world is kept; the second corner's world is not checked.
        this.world = p1.getWorld();
        this.minX = Math.min(p1.getBlockX(), p2.getBlockX());
        this.minY = Math.min(p1.getBlockY(), p2.getBlockY());
        this.minZ = Math.min(p1.getBlockZ(), p2.getBlockZ());
        this.maxX = Math.max(p1.getBlockX(), p2.getBlockX());
        this.maxY = Math.max(p1.getBlockY(), p2.getBlockY());
        this.maxZ = Math.max(p1.getBlockZ(), p2.getBlockZ());
    }

    public World getWorld()    { return world; }
    public Location getMin()   { return new Location(world, minX, minY, minZ); }

    public boolean contains(Location loc) {
        // For example, corners (29,70,29) and (-10,40,-10) give min (-10,40,-10) and max
        // (29,70,29); x 29.9 has block x 29 and is inside, while x 30 is not.
        return world.equals(loc.getWorld())
                && loc.getBlockX() >= minX && loc.getBlockX() <= maxX
                && loc.getBlockY() >= minY && loc.getBlockY() <= maxY
                && loc.getBlockZ() >= minZ && loc.getBlockZ() <= maxZ;
    }

    @Override
    public String toString() {
        return world.getName() + " (" + minX + ", " + minY + ", " + minZ + ") - (" + maxX + ", " + maxY + ", " + maxZ + ")";
    }
}

package de.drarotor.pvp.model;

import de.drarotor.model.ArenaZone;

import org.bukkit.Location;

/** A duel arena from config.yml: two spawns and the zone whose blocks are reset after a match. */
public final class PvpArena {

    private final String name;
    private final Location spawn1;
    private final Location spawn2;
    private final ArenaZone zone;

    public PvpArena(String name, Location spawn1, Location spawn2, ArenaZone zone) {
        this.name = name;
        this.spawn1 = spawn1;
        this.spawn2 = spawn2;
        this.zone = zone;
    }

    public String getName()       { return name; }
    public Location getSpawn1()   { return spawn1; }
    public Location getSpawn2()   { return spawn2; }
    /**
     * Returns the smallest corner of the zone as a new Location.
     */
    public Location getZoneMin()  { return zone.getMin(); }

    public boolean contains(Location loc) {
        return zone.contains(loc);
    }
}

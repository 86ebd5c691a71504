// Stand-in for the Paper server (see README), not the real API.
package org.bukkit;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

    private static Server server;

    private Bukkit() {}

    /**
     * Overwrites any earlier server, whereas Bukkit's setServer throws once a server is set.
     */
    static void setServer(Server s) { server = s; }

    public static Collection<Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
    public static void broadcast(Component message)   { server.broadcast(message); }
    public static BukkitScheduler getScheduler()       { return server.getScheduler(); }
    public static Player getPlayer(UUID uuid)          { return server.getPlayer(uuid); }
    public static Player getPlayerExact(String name)   { return server.getPlayerExact(name); }
    public static World getWorld(String name)          { return server.getWorld(name); }
    public static List<World> getWorlds()              { return server.getWorlds(); }

    public static Inventory createInventory(InventoryHolder holder, int size, Component title) {
        return new Inventory(holder, size, title);
    }
}

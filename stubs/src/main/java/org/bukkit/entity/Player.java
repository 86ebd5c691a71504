// Stand-in for the Paper server (see README), not the real API.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;

/** An online player; every message received is printed and kept in {@link #received}. */
public final class Player implements HumanEntity, CommandSender {

    public final List<String> received = new ArrayList<>();
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private Location location;
    private Inventory open;
    private boolean online = true;

    public Player(String name, Location location) { this.name = name; this.location = location; }

    public String getName()                { return name; }
    public UUID getUniqueId()              { return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()); }
    public boolean isOnline()              { return online; }
    public void setOnline(boolean online)  { this.online = online; }
    public Location getLocation()          { return location.clone(); }
    public PlayerInventory getInventory()  { return inventory; }
    /**
     * Gives null when nothing is open, unlike Bukkit, whose getOpenInventory always returns a
     * view, showing the player's own inventory when no other is open.
     */
    public Inventory getOpenInventory()    { return open; }
    public void openInventory(Inventory i) { open = i; }
    public void closeInventory()           { open = null; }

    /**
     * Moves the player at once and completes with true; Paper may complete the future later and
     * can complete it with false.
     */
    public CompletableFuture<Boolean> teleportAsync(Location to) {
        location = to.clone();
        return CompletableFuture.completedFuture(true);
    }

    @Override
    public void sendMessage(Component message) {
        System.out.println("[" + name + "] " + receive(message));
    }

    /** Keeps the message as plain text and returns it. */
    public String receive(Component message) {
        String text = PlainTextComponentSerializer.plainText().serialize(message);
        received.add(text);
        return text;
    }
}

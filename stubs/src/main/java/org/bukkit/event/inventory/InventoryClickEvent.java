// Stand-in for the Paper server (see README), not the real API.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

public final class InventoryClickEvent extends Event implements Cancellable {

    private final HumanEntity who;
    private final Inventory inventory;
    private final int slot;
    private boolean cancelled;

    public InventoryClickEvent(HumanEntity who, Inventory inventory, int slot) {
        this.who = who; this.inventory = inventory; this.slot = slot;
    }

    public HumanEntity getWhoClicked()      { return who; }
    public Inventory getInventory()         { return inventory; }
    /**
     * Equals getInventory here; Bukkit gives the inventory actually clicked, which may be the
     * player's own, or null outside the window.
     */
    public Inventory getClickedInventory()  { return inventory; }
    public int getSlot()                    { return slot; }
    @Override public boolean isCancelled()        { return cancelled; }
    @Override public void setCancelled(boolean c) { cancelled = c; }
}

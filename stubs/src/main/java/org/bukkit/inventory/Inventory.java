// Stand-in for the Paper server (see README), not the real API.
package org.bukkit.inventory;

import java.util.Arrays;

import net.kyori.adventure.text.Component;

/** Numbered item slots; an empty slot holds null. */
public class Inventory {

    private final InventoryHolder holder;
    private final ItemStack[] items;
    private final Component title;

    public Inventory(InventoryHolder holder, int size, Component title) {
        this.holder = holder; this.items = new ItemStack[size]; this.title = title;
    }

    public InventoryHolder getHolder()              { return holder; }
    public Component getTitle()                     { return title; }
    public int getSize()                            { return items.length; }
    public ItemStack getItem(int slot)              { return items[slot]; }
    public void setItem(int slot, ItemStack item)   { items[slot] = item; }
    public void clear()                             { Arrays.fill(items, null); }
}

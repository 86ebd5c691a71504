/*
 * Holds a kit name and its contents array; getContents returns that same array, so any change a
 * caller makes alters the kit.
 */
package de.drarotor.model;

import org.bukkit.inventory.ItemStack;

/** A named kit: 40 inventory slots, 0..35 storage and 36..39 armour. */
public final class Kit {

    private final String name;
    private final ItemStack[] contents;

    public Kit(String name, ItemStack[] contents) {
        this.name = name;
        this.contents = contents;
    }

    public String getName()          { return name; }
    public ItemStack[] getContents() { return contents; }
}

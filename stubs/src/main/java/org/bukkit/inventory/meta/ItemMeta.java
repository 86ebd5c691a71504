// Stand-in for the Paper server (see README), not the real API.
package org.bukkit.inventory.meta;

import net.kyori.adventure.text.Component;

public final class ItemMeta {

    private Component displayName;

    public Component displayName()            { return displayName; }
    public void displayName(Component name)   { displayName = name; }

    @Override
    public ItemMeta clone() {
        ItemMeta copy = new ItemMeta();
        copy.displayName = displayName;
        return copy;
    }
}

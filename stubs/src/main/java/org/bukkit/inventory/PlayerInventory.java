// Stand-in for the Paper server (see README), not the real API.
package org.bukkit.inventory;

/** Slots 0-35 storage, 36 boots, 37 leggings, 38 chestplate, 39 helmet. */
public final class PlayerInventory extends Inventory {

    /**
     * No off-hand slot 40, unlike Bukkit's 41.
     */
    public PlayerInventory() { super(null, 40, null); }

    public ItemStack getBoots()      { return getItem(36); }
    public ItemStack getLeggings()   { return getItem(37); }
    public ItemStack getChestplate() { return getItem(38); }
    public ItemStack getHelmet()     { return getItem(39); }
    public void setBoots(ItemStack i)      { setItem(36, i); }
    public void setLeggings(ItemStack i)   { setItem(37, i); }
    public void setChestplate(ItemStack i) { setItem(38, i); }
    public void setHelmet(ItemStack i)     { setItem(39, i); }
}

package de.drarotor.util;

import de.drarotor.model.Kit;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/** Helpers for applying and capturing kit contents on a player inventory. */
public final class KitUtil {

    private KitUtil() {}

    /** Apply a kit's contents + armor to the player, replacing their inventory. */
    public static void applyKit(Player player, Kit kit) {
        // Clearing first means slots the kit leaves null end up empty.
        player.getInventory().clear();

        // Expects at least 40 entries; a shorter array throws ArrayIndexOutOfBoundsException.
        ItemStack[] c = kit.getContents();
        // Hotbar + 27 storage slots (0..35)
        for (int i = 0; i < 36; i++) {
            if (c[i] != null) {
                // Cloned so changes to the player's items never alter the kit's stored stacks.
                player.getInventory().setItem(i, c[i].clone());
            }
        }

        // Armor
        if (c[36] != null) player.getInventory().setBoots(c[36].clone());
        if (c[37] != null) player.getInventory().setLeggings(c[37].clone());
        if (c[38] != null) player.getInventory().setChestplate(c[38].clone());
        if (c[39] != null) player.getInventory().setHelmet(c[39].clone());
    }

    /** Capture the player's current inventory as a 40-slot array (slots 0..39). */
    public static ItemStack[] captureInventory(Player player) {
        ItemStack[] c = new ItemStack[40];
        for (int i = 0; i < 36; i++) {
            // Stored as returned, not cloned; empty slots stay as whatever getItem yields.
            c[i] = player.getInventory().getItem(i);
        }
        c[36] = player.getInventory().getBoots();
        c[37] = player.getInventory().getLeggings();
        c[38] = player.getInventory().getChestplate();
        c[39] = player.getInventory().getHelmet();
        return c;
    }
}

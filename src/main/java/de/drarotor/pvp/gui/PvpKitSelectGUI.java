package de.drarotor.pvp.gui;

import de.drarotor.DraroTor;
import de.drarotor.model.Kit;
import de.drarotor.util.MessageUtil;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Menu in which the challenger picks the kit for a duel, one item per kit.
 */
public final class PvpKitSelectGUI implements InventoryHolder {

    private final DraroTor plugin;
    private final Player opponent;
    private final List<Kit> kits;
    private final Inventory inventory;

    public PvpKitSelectGUI(DraroTor plugin, Player opponent) {
        this.plugin = plugin;
        this.opponent = opponent;
        // A private copy keeps slot i pointing to the same kit while the menu is open.
        this.kits = new ArrayList<>(plugin.getKitManager().getAllKits());
        this.inventory = menu(this, "&8Kit wählen &7(gegen " + opponent.getName() + ")", Material.IRON_SWORD,
                kits.stream().map(Kit::getName).toList());
    }

    /** Opens the arena menu for the clicked kit; a click on an empty slot does nothing. */
    public void handleClick(Player player, int slot) {
        if (slot < 0 || slot >= kits.size()) return;
        // Opening the arena menu replaces this one in the same view.
        player.openInventory(new PvpArenaSelectGUI(plugin, opponent, kits.get(slot)).getInventory());
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }

    /** An inventory of whole rows (at most six) with one named item per entry, in order. */
    static Inventory menu(InventoryHolder holder, String title, Material icon, List<String> names) {
        // Rounds up to whole rows of 9, with at least one and at most six rows: 0 names give 9, 10
        // give 18, and 60 give 54.
        int size = Math.min(54, Math.max(9, (names.size() + 8) / 9 * 9));
        Inventory inv = Bukkit.createInventory(holder, size, MessageUtil.color(title));
        // Entries beyond 54 get no item and cannot be picked.
        for (int i = 0; i < names.size() && i < size; i++) {
            ItemStack item = new ItemStack(icon);
            ItemMeta meta = item.getItemMeta();
            meta.displayName(MessageUtil.color("&e" + names.get(i)));
            item.setItemMeta(meta);
            inv.setItem(i, item);
        }
        return inv;
    }
}

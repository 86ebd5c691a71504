/*
 * Blocks every click while the open top inventory belongs to a kit-selection or arena-selection
 * GUI, and passes only clicks on the GUI's own slots to its handleClick along with the slot index.
 */
package de.drarotor.pvp.listener;

import de.drarotor.pvp.gui.PvpArenaSelectGUI;
import de.drarotor.pvp.gui.PvpKitSelectGUI;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

/**
 * Handles inventory click events for PvP GUIs.
 */
public final class PvpInventoryListener implements Listener {

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;
        // A click outside any inventory window has no clicked inventory and is ignored.
        if (event.getClickedInventory() == null) return;

        var holder = event.getInventory().getHolder();

        if (holder instanceof PvpKitSelectGUI kitGui) {
            event.setCancelled(true);
            // Cancelling before this check also blocks clicks in the player's own inventory below
            // the GUI, but only clicks in the GUI itself reach the handler.
            if (!event.getClickedInventory().equals(event.getInventory())) return;
            kitGui.handleClick(player, event.getSlot());

        } else if (holder instanceof PvpArenaSelectGUI arenaGui) {
            event.setCancelled(true);
            if (!event.getClickedInventory().equals(event.getInventory())) return;
            arenaGui.handleClick(player, event.getSlot());
        }
    }
}

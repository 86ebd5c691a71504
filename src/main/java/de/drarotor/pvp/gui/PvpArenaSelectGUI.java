/*
 * The second duel menu, opened from the kit menu with the chosen kit and opponent. The arena list
 * is read from config once at construction, and menu places item i for arena i, so a clicked slot
 * indexes that same list.
 */
package de.drarotor.pvp.gui;

import de.drarotor.DraroTor;
import de.drarotor.model.Kit;
import de.drarotor.pvp.model.PvpArena;
import de.drarotor.util.MessageUtil;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/**
 * Menu in which the challenger picks the arena, one item per PvP arena; a pick sends the invite.
 */
public final class PvpArenaSelectGUI implements InventoryHolder {

    private final DraroTor plugin;
    private final Player opponent;
    private final Kit kit;
    private final List<PvpArena> arenas;
    private final Inventory inventory;

    public PvpArenaSelectGUI(DraroTor plugin, Player opponent, Kit kit) {
        this.plugin = plugin;
        this.opponent = opponent;
        this.kit = kit;
        this.arenas = plugin.getConfigManager().getPvpArenas();
        this.inventory = PvpKitSelectGUI.menu(this, "&8Arena wählen &7(Kit: " + kit.getName() + ")", Material.GRASS_BLOCK,
                arenas.stream().map(PvpArena::getName).toList());
    }

    public void handleClick(Player player, int slot) {
        // Slots that are negative or past the last arena do nothing and leave the menu open.
        if (slot < 0 || slot >= arenas.size()) return;
        player.closeInventory();
        // A false result from sendInvite is reported as the arena already being in use.
        if (!plugin.getPvpMatchManager().sendInvite(player, opponent, kit, arenas.get(slot)))
            player.sendMessage(MessageUtil.color("&8[&cPvP&8] &cDie Arena ist bereits belegt."));
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }
}

/*
 * Checks that a kit keeps each slot across a restart, that kit names match regardless of case, and
 * that save works only after edit and only once per edit.
 */
package de.drarotor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.junit.jupiter.api.Test;

class KitTest extends ServerTest {

    private static void give(Player player, int slot, Material type, int amount) {
        player.getInventory().setItem(slot, new ItemStack(type, amount));
    }

    @Test
    void createdKitComesBackAfterRestartSlotForSlot() throws Exception {
        Player alice = join("alice");
        give(alice, 0, Material.DIAMOND_SWORD, 1);
        give(alice, 5, Material.GOLDEN_APPLE, 3);
        // Slot 38 falls in the armour range 36..39 and comes back as the chestplate.
        give(alice, 38, Material.DIAMOND_CHESTPLATE, 1);
        server.dispatch(alice, "/ffa kit create Tank");
        restart();

        // Editing as tank finds the kit created as Tank.
        PlayerInventory inv = join("alice", "/ffa kit edit tank").getInventory();
        assertEquals(Material.DIAMOND_SWORD, inv.getItem(0).getType());
        assertEquals(3, inv.getItem(5).getAmount());
        assertEquals(Material.DIAMOND_CHESTPLATE, inv.getChestplate().getType());
        assertNull(inv.getItem(1));
    }

    @Test
    void sameNameInOtherCaseIsRefusedAndSaveNeedsEdit() {
        // tANK is refused as a duplicate of Tank and save without edit is refused, leaving exactly
        // one kit.
        Player alice = join("alice", "/ffa kit create Tank", "/ffa kit create tANK", "/ffa kit save");
        assertTold(alice, "Das Kit tANK gibt es schon.");
        assertTold(alice, "Du bearbeitest gerade kein Kit.");
        assertEquals(1, plugin.getKitManager().getAllKits().size());

        server.dispatch(alice, "/ffa kit edit Tank");
        give(alice, 2, Material.ARROW, 16);
        server.dispatch(alice, "/ffa kit save");
        assertEquals(Material.ARROW, plugin.getKitManager().getKit("tank").orElseThrow().getContents()[2].getType());
        // Clearing received makes the next assertion see only the reply to the second save.
        alice.received.clear();
        server.dispatch(alice, "/ffa kit save");
        assertTold(alice, "Du bearbeitest gerade kein Kit.");
    }
}

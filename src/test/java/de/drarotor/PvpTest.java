package de.drarotor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.drarotor.model.PlayerState;
import de.drarotor.pvp.gui.PvpArenaSelectGUI;
import de.drarotor.pvp.gui.PvpKitSelectGUI;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PvpTest extends ServerTest {

    private Player alice;
    private Player bob;

    /** Arenas wald (x 85..115) and wueste (x 185..215), kits Tank and Archer, a lobby at x 50. */
    @BeforeEach
    void arenasAndKits() {
        for (String[] a : new String[][] {{"wald", "100"}, {"wueste", "200"}}) {
            int x = Integer.parseInt(a[1]);
            // For wald (x 100): spawn1 at x 110, spawn2 at x 90, region x 85..115, y 60..70, z
            // -5..5; the world is stone below y 64.
            plugin.getConfig().set("pvp-arenas." + a[0] + ".spawn1", "world," + (x + 10) + ",64,0,0,0");
            plugin.getConfig().set("pvp-arenas." + a[0] + ".spawn2", "world," + (x - 10) + ",64,0,0,0");
            plugin.getConfig().set("pvp-arenas." + a[0] + ".pos1", "world," + (x - 15) + ",60,-5,0,0");
            plugin.getConfig().set("pvp-arenas." + a[0] + ".pos2", "world," + (x + 15) + ",70,5,0,0");
        }
        alice = join("alice");
        bob = join("bob");
        // Kits are created from alice's inventory, so both hold this sword; the accept test
        // expects it in bob's slot 0.
        alice.getInventory().setItem(0, new ItemStack(Material.IRON_SWORD));
        // setlobby takes alice's position, putting the lobby at x 50.
        alice.teleportAsync(new Location(server.getWorld("world"), 50, 64, 50));
        for (String command : new String[] {"/ffa kit create Tank", "/ffa kit create Archer", "/ffa setlobby"})
            server.dispatch(alice, command);
    }

    /**
     * Slots follow creation and config order: kits 0 Tank, 1 Archer; arenas 0 wald, 1 wueste.
     */
    private void challenge(Player from, Player to, int kitSlot, int arenaSlot) {
        server.dispatch(from, "/pvp " + to.getName());
        server.click(from, kitSlot);
        server.click(from, arenaSlot);
    }

    /** alice and bob in a duel with Tank in wald. */
    private void duel() {
        challenge(alice, bob, 0, 0);
        server.dispatch(bob, "/pvp accept");
    }

    private static String name(Inventory menu, int slot) {
        return PlainTextComponentSerializer.plainText().serialize(menu.getItem(slot).getItemMeta().displayName());
    }

    @Test
    void challengeGoesThroughKitAndArenaMenus() {
        server.dispatch(alice, "/pvp bob");
        Inventory kits = alice.getOpenInventory();
        assertInstanceOf(PvpKitSelectGUI.class, kits.getHolder());
        assertEquals("Archer", name(kits, 1));
        server.click(alice, 1);
        Inventory arenas = alice.getOpenInventory();
        assertInstanceOf(PvpArenaSelectGUI.class, arenas.getHolder());
        assertEquals("wald", name(arenas, 0));
        server.click(alice, 1);
        assertNull(alice.getOpenInventory());
        assertTold(bob, "Arena: wueste | Kit: Archer");
        assertTold(bob, "[✔ ANNEHMEN]");
        assertTrue(plugin.getPvpMatchManager().hasPendingInvite(bob));
    }

    @Test
    void challengeRefusedForSelfOfflineInMatchOrWithoutKits() {
        server.dispatch(alice, "/pvp alice");
        assertTold(alice, "nicht selbst");
        server.dispatch(alice, "/pvp carol");
        assertTold(alice, "carol ist nicht online");
        duel();
        Player carol = join("carol", "/pvp bob");
        assertTold(carol, "bereits in einem Duell");
        // dave is online and free, so after both kits are deleted only the kit check can refuse.
        join("dave");
        server.dispatch(alice, "/ffa kit delete Tank");
        server.dispatch(alice, "/ffa kit delete Archer");
        server.dispatch(carol, "/pvp dave");
        assertTold(carol, "keine Kits");
    }

    @Test
    void declineTellsChallengerAndAcceptStartsTheDuel() {
        challenge(alice, bob, 0, 0);
        server.dispatch(bob, "/pvp decline");
        assertTold(alice, "bob hat die Herausforderung abgelehnt.");
        server.dispatch(bob, "/pvp accept");
        assertTold(bob, "keine offene Herausforderung");

        duel();
        assertEquals(PlayerState.IN_PVP, plugin.getPlayerStateManager().getState(bob));
        // The challenger lands on spawn1 (x 110), the challenged player on spawn2 (x 90).
        assertEquals(110, alice.getLocation().getX());
        assertEquals(90, bob.getLocation().getX());
        assertEquals(Material.IRON_SWORD, bob.getInventory().getItem(0).getType());
    }

    @Test
    void deathEndsTheDuelResetsTheArenaAndSendsBothToTheLobby() throws Exception {
        duel();
        // Breaks stone inside wald during the duel; ending the duel must put it back.
        server.breakBlock(bob, 100, 63, 0);
        server.die(bob);
        assertEquals(Material.STONE, server.getWorld("world").getBlockAt(100, 63, 0).getType());
        assertTold(bob, "alice hat das Duell gegen bob gewonnen!");
        // The return to the lobby is delayed; 41 ticks take about 2 s of real time.
        server.waitTicks(41);
        assertEquals(50, alice.getLocation().getX());
        assertEquals(50, bob.getLocation().getX());
        assertFalse(plugin.getPvpMatchManager().isInMatch(alice));
    }

    @Test
    void statsOfADuelSurviveARestart() throws Exception {
        duel();
        server.die(bob);
        // restart boots a new server on the same folder, so these counts were read back from disk.
        restart();
        assertEquals(1, plugin.getStatsManager().getStats(alice.getUniqueId()).getKills());
        assertEquals(1, plugin.getStatsManager().getStats(bob.getUniqueId()).getDeaths());
    }

    @Test
    void arenaInUseIsRefused() {
        duel();
        Player carol = join("carol");
        join("dave");
        // alice and bob hold wald, so carol's pick of arena slot 0 is refused.
        challenge(carol, server.getPlayerExact("dave"), 0, 0);
        assertTold(carol, "Die Arena ist bereits belegt.");
    }

    @Test
    void acceptRefusedWhileTheChallengerIsInAnotherDuel() {
        Player carol = join("carol");
        challenge(alice, bob, 0, 0);
        // alice has open invites to bob in wald and carol in wueste; bob accepts first.
        challenge(alice, carol, 0, 1);
        server.dispatch(bob, "/pvp accept");
        server.dispatch(carol, "/pvp accept");
        assertTold(carol, "bereits in einem Duell");
        assertFalse(plugin.getPvpMatchManager().isInMatch(carol));
        assertEquals(bob.getUniqueId(), plugin.getPvpMatchManager().getMatch(alice).get().getOpponentUuid());
    }

    @Test
    void expiredInviteCannotBeAccepted() throws Exception {
        challenge(alice, bob, 0, 0);
        // 610 ticks of 50 ms, about 30.5 s of real time, for the invite to lapse.
        server.waitTicks(610);
        assertTold(alice, "bob hat nicht geantwortet.");
        assertTold(bob, "Herausforderung von alice ist abgelaufen.");
        server.dispatch(bob, "/pvp accept");
        assertFalse(plugin.getPvpMatchManager().isInMatch(bob));
    }

    @Test
    void quitCountsAsALoss() {
        duel();
        server.quit(bob);
        assertTold(alice, "alice hat das Duell gegen bob gewonnen!");
        assertEquals(1, plugin.getStatsManager().getStats(bob.getUniqueId()).getDeaths());
        assertEquals(PlayerState.IN_SPAWN, plugin.getPlayerStateManager().getState(alice));
    }
}

/*
 * End-to-end tests of /ffa: zone selection and persistence, spawn numbering, starting with a kit
 * and ending on death, which block changes are tracked, and timed and immediate resets. The
 * helpers zone and inArena build the shared setup by dispatching the commands a player would type.
 */
package de.drarotor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.drarotor.model.PlayerState;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class FfaArenaTest extends ServerTest {

    /** A zone from (-10, 40, -10) to (29, 70, 29) in world, confirmed by alice. */
    private Player zone(String... commands) {
        // Corners are taken from where alice stands, so she teleports before each pos command; any
        // extra commands run after setzone.
        Player alice = join("alice");
        World world = server.getWorld("world");
        alice.teleportAsync(new Location(world, -10, 40, -10));
        server.dispatch(alice, "/ffa pos1");
        alice.teleportAsync(new Location(world, 29, 70, 29));
        server.dispatch(alice, "/ffa pos2");
        server.dispatch(alice, "/ffa setzone");
        for (String command : commands) server.dispatch(alice, command);
        return alice;
    }

    /** A zone, a spawn at its corner (29, 70, 29), and alice in the arena with kit Tank. */
    private Player inArena() {
        // A two-second interval is set before the zone exists, so the timer test can see the 2s
        // and 1s countdown within 80 ticks.
        plugin.getConfig().set("reset.interval-seconds", 2);
        // Alice still stands at the second corner, so spawn 1 is (29, 70, 29).
        Player alice = zone("/ffa setspawn 1");
        // The sword in slot 0 is captured into Tank and put back by start.
        alice.getInventory().setItem(0, new ItemStack(Material.IRON_SWORD));
        server.dispatch(alice, "/ffa kit create Tank");
        server.dispatch(alice, "/ffa start Tank");
        return alice;
    }

    private Material at(int x, int y, int z) {
        return server.getWorld("world").getBlockAt(x, y, z).getType();
    }

    @Test
    void zoneIsSavedAndLoadedAfterRestart() throws Exception {
        Player alice = join("alice", "/ffa setzone");
        assertTold(alice, "Setze zuerst /ffa pos1");
        server.dispatch(alice, "/ffa pos1");
        // A second corner in the nether makes confirmZone refuse, so no zone is set.
        alice.teleportAsync(server.getWorld("world_nether").getSpawnLocation());
        server.dispatch(alice, "/ffa pos2");
        server.dispatch(alice, "/ffa setzone");
        assertTold(alice, "derselben Welt");
        assertFalse(plugin.getZoneManager().hasZone());

        zone();
        assertEquals(29, plugin.getConfig().getInt("arena-zone.x2"));
        restart();
        assertTrue(plugin.getZoneManager().hasZone());
    }

    @Test
    void spawnsAreSetAndBadNumbersRefused() {
        Player alice = join("alice", "/ffa setspawn 1", "/ffa setspawn 2", "/ffa setlobby", "/ffa setspawn 7", "/ffa setspawn x");
        // Spawn 2 is stored as a comma-joined string of where alice joined; the numbers 7 and x
        // are refused, giving two usage lines that show the maximum of 6.
        assertEquals("world,0.5,64.0,0.5,0.0,0.0", plugin.getConfig().getString("spawnpoints.2"));
        assertTrue(plugin.getConfig().contains("spawnpoints.lobby"));
        assertFalse(plugin.getConfig().contains("spawnpoints.7"));
        assertEquals(2, alice.received.stream().filter(m -> m.contains("/ffa setspawn <1-6>")).count());
    }

    @Test
    void startAppliesKitOnArenaSpawnAndDeathEndsIt() {
        Player alice = inArena();
        assertEquals(29, alice.getLocation().getX());
        assertEquals(Material.IRON_SWORD, alice.getInventory().getItem(0).getType());
        assertEquals(PlayerState.IN_ARENA, plugin.getPlayerStateManager().getState(alice));
        server.die(alice);
        assertEquals(PlayerState.IN_SPAWN, plugin.getPlayerStateManager().getState(alice));

        // Bob has no remembered kit, so a bare start lists the kits instead.
        Player bob = join("bob", "/ffa start");
        assertTold(bob, "Kits: Tank");
    }

    @Test
    void startRefusedWithoutZoneOrSpawns() {
        Player alice = join("alice", "/ffa kit create Tank", "/ffa start Tank");
        assertTold(alice, "keine FFA-Zone");
        // With a zone but no spawns, start is still refused and alice stays IN_SPAWN.
        alice = zone("/ffa start Tank");
        assertTold(alice, "keine Arena-Spawns");
        assertEquals(PlayerState.IN_SPAWN, plugin.getPlayerStateManager().getState(alice));
    }

    @Test
    void timerRestoresChangedBlocksInsideTheZone() throws Exception {
        Player alice = inArena();
        server.breakBlock(alice, 0, 63, 0);
        server.place(alice, 1, 64, 1, Material.DIRT);
        // (40, 63, 40) lies outside the zone, whose largest x and z are 29, so it is not tracked
        // and stays AIR after the reset.
        server.breakBlock(alice, 40, 63, 40);
        // 80 ticks is four seconds at 20 ticks per second.
        server.waitTicks(80);
        assertTold(alice, "Arena Reset in 2s!");
        assertTold(alice, "Arena Reset in 1s!");
        assertTold(alice, "Arena zurückgesetzt!");
        assertEquals(Material.STONE, at(0, 63, 0));
        // The placed block returns to what was there before, which here is air.
        assertEquals(Material.AIR, at(1, 64, 1));
        assertEquals(Material.AIR, at(40, 63, 40));

        server.breakBlock(alice, 0, 63, 0);
        // An immediate reset restores a new change without waiting for the interval.
        server.dispatch(alice, "/ffa reset");
        server.waitTicks(2);
        assertEquals(Material.STONE, at(0, 63, 0));
    }

    @Test
    void onlyArenaPlayersInsideTheZoneAreTracked() {
        Player alice = inArena();
        // Alice breaks a block outside the zone and bob, who never started, breaks one inside it;
        // neither change is counted.
        server.breakBlock(alice, 40, 63, 40);
        server.breakBlock(join("bob"), 0, 63, 0);
        assertEquals(0, plugin.getArenaResetManager().getDirtyCount());
    }

    /** Breaks the 4500 blocks of (-10, 59, -10) to (19, 63, 19) when a player is given; counts its STONE. */
    private int box(Player breaker) {
        // 30 x 30 x 5 gives 4500 positions.
        int stone = 0;
        for (int x = -10; x < 20; x++)
            for (int z = -10; z < 20; z++)
                for (int y = 59; y < 64; y++) {
                    if (breaker != null) server.breakBlock(breaker, x, y, z);
                    if (at(x, y, z) == Material.STONE) stone++;
                }
        return stone;
    }

    @Test
    void moreThan2000BlocksAreRestoredOverSeveralTicks() throws Exception {
        Player alice = inArena();
        assertEquals(0, box(alice));
        server.dispatch(alice, "/ffa reset");
        // Restoring 4500 blocks is spread out: 4000 are back after three ticks and all of them one
        // tick later.
        server.waitTicks(3);
        assertEquals(4000, box(null));
        server.waitTicks(1);
        assertEquals(4500, box(null));
    }
}

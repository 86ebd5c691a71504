/*
 * Routes block breaks and placements made by players in the IN_PVP state to that player's match,
 * which records the block only when it lies inside the match arena. Both handlers run at HIGH
 * priority and skip events that are already cancelled, so blocks from cancelled actions are never
 * recorded.
 */
package de.drarotor.pvp.listener;

import de.drarotor.DraroTor;
import de.drarotor.model.PlayerState;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;

/**
 * Listens for block interactions inside PvP arenas and records block changes.
 */
public final class PvpBlockListener implements Listener {

    private final DraroTor plugin;

    public PvpBlockListener(DraroTor plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onBreak(BlockBreakEvent event) {
        Player player = event.getPlayer();
        // Players in any other state return before the match lookup, so ordinary building
        // elsewhere costs only a state check.
        if (plugin.getPlayerStateManager().getState(player) != PlayerState.IN_PVP) return;

        plugin.getPvpMatchManager().getMatch(player).ifPresent(match -> {
            // Even during a match, blocks outside the arena bounds are not tracked.
            if (match.getArena().contains(event.getBlock().getLocation())) {
                match.trackBlock(event.getBlock());
            }
        });
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onPlace(BlockPlaceEvent event) {
        Player player = event.getPlayer();
        if (plugin.getPlayerStateManager().getState(player) != PlayerState.IN_PVP) return;

        plugin.getPvpMatchManager().getMatch(player).ifPresent(match -> {
            // For a placement, event.getBlock() is the newly placed block, so the same tracking
            // call covers both breaking and placing.
            if (match.getArena().contains(event.getBlock().getLocation())) {
                match.trackBlock(event.getBlock());
            }
        });
    }
}

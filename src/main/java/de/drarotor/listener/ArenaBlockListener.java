/*
 * Both handlers funnel into track, which passes the block to ArenaResetManager only when the
 * player counts as in the arena, a zone is active and that zone contains the block.
 */
package de.drarotor.listener;

import de.drarotor.DraroTor;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;

/**
 * Records blocks that players in the FFA arena break or place inside the active zone, so the
 * timed reset can put them back.
 */
public final class ArenaBlockListener implements Listener {

    private final DraroTor plugin;

    public ArenaBlockListener(DraroTor plugin) {
        this.plugin = plugin;
    }

    /**
     * HIGH priority with ignoreCancelled skips events that a handler of lower priority has already
     * cancelled, so a block that never changes is not recorded.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onBreak(BlockBreakEvent event) {
        track(event.getPlayer(), event.getBlock());
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onPlace(BlockPlaceEvent event) {
        track(event.getPlayer(), event.getBlock());
    }

    private void track(Player player, Block block) {
        if (!plugin.getPlayerStateManager().isInArena(player)) return;
        plugin.getZoneManager().getActiveZone()
                .filter(zone -> zone.contains(block.getLocation()))
                .ifPresent(zone -> plugin.getArenaResetManager().trackChange(block));
    }
}

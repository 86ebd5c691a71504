package de.drarotor.listener;

import de.drarotor.DraroTor;
import de.drarotor.model.PlayerState;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Ends a duel when one of its players dies or quits, and sends FFA players who die back to spawn
 * state.
 */
public final class PlayerListener implements Listener {

    private final DraroTor plugin;

    public PlayerListener(DraroTor plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent event) {
        Player player = event.getEntity();
        // handleDeath does nothing for a player who is not in a match.
        plugin.getPvpMatchManager().handleDeath(player);
        if (plugin.getPlayerStateManager().isInArena(player))
            plugin.getPlayerStateManager().setState(player, PlayerState.IN_SPAWN);
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        // The match ends before the player's state entry is removed, so a player who rejoins
        // starts with no stored state.
        plugin.getPvpMatchManager().handleQuit(event.getPlayer());
        plugin.getPlayerStateManager().remove(event.getPlayer());
    }
}

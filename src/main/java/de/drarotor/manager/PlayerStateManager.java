/*
 * Holds each player's state, selected kit name and editing flag in three in-memory maps keyed by
 * UUID. Absent entries read as IN_SPAWN, null and false, and remove drops all three, so a
 * returning player starts from those defaults.
 */
package de.drarotor.manager;

import de.drarotor.model.PlayerState;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

public final class PlayerStateManager {

    private final Map<UUID, PlayerState> states = new HashMap<>();
    private final Map<UUID, String>      selectedKits = new HashMap<>();
    private final Map<UUID, Boolean>     editing = new HashMap<>();

    public void setState(Player p, PlayerState s)    { states.put(p.getUniqueId(), s); }
    public PlayerState getState(Player p)              {
        return states.getOrDefault(p.getUniqueId(), PlayerState.IN_SPAWN);
    }
    public boolean isInArena(Player p)                { return getState(p) == PlayerState.IN_ARENA; }

    public void setSelectedKit(Player p, String kit)  { selectedKits.put(p.getUniqueId(), kit); }
    /**
     * Returns null when the player has selected nothing.
     */
    public String getSelectedKit(Player p)            { return selectedKits.get(p.getUniqueId()); }

    public void setEditing(Player p, boolean v)       { editing.put(p.getUniqueId(), v); }
    public boolean isEditing(Player p)                {
        return editing.getOrDefault(p.getUniqueId(), false);
    }

    public void remove(Player p) {
        UUID u = p.getUniqueId();
        states.remove(u); selectedKits.remove(u); editing.remove(u);
    }
}

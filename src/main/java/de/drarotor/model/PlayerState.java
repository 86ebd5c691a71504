package de.drarotor.model;

/** Where a player currently is: in spawn, in the FFA arena, or in a PvP duel. */
public enum PlayerState {
    /**
     * The state a player returns to after dying in the FFA arena.
     */
    IN_SPAWN,
    IN_ARENA,
    IN_PVP
}

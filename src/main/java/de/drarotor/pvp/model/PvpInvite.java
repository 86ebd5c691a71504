/*
 * Records a duel challenge: both players are stored by UUID along with the chosen kit and arena,
 * and the timestamp set in the constructor lets isExpired reject a challenge older than thirty
 * seconds.
 */
package de.drarotor.pvp.model;

import de.drarotor.model.Kit;

import java.util.UUID;

import org.bukkit.entity.Player;

/** A pending duel challenge between two players. */
public final class PvpInvite {

    public static final long TIMEOUT_MS = 30_000L;

    private final UUID challenger;
    private final UUID opponent;
    private final Kit kit;
    private final PvpArena arena;
    private final long createdAt;

    public PvpInvite(Player challenger, Player opponent, Kit kit, PvpArena arena) {
        this.challenger = challenger.getUniqueId();
        this.opponent = opponent.getUniqueId();
        this.kit = kit;
        this.arena = arena;
        this.createdAt = System.currentTimeMillis();
    }

    public UUID getChallengerUuid() { return challenger; }
    public UUID getOpponentUuid() { return opponent; }
    public Kit getKit() { return kit; }
    public PvpArena getArena() { return arena; }

    public boolean isExpired() {
        // Uses a strict comparison, so an invite created at 1,000 ms is still live at 31,000 and
        // has expired at 31,001.
        return System.currentTimeMillis() - createdAt > TIMEOUT_MS;
    }
}

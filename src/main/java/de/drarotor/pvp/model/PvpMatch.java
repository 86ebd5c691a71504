package de.drarotor.pvp.model;

import de.drarotor.model.BlockSnapshot;
import de.drarotor.model.Kit;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/** An active duel between two players in an arena. */
public final class PvpMatch {

    private final UUID challenger;
    private final UUID opponent;
    private final Kit kit;
    private final PvpArena arena;

    /** World block changes tracked during the fight for reset on end. */
    private final Map<String, BlockSnapshot> dirtyBlocks = new HashMap<>();

    public PvpMatch(Player challenger, Player opponent, Kit kit, PvpArena arena) {
        this.challenger = challenger.getUniqueId();
        this.opponent = opponent.getUniqueId();
        this.kit = kit;
        this.arena = arena;
    }

    public UUID getChallengerUuid() { return challenger; }
    public UUID getOpponentUuid() { return opponent; }
    public Kit getKit() { return kit; }
    public PvpArena getArena() { return arena; }

    public boolean involves(Player player) {
        UUID uuid = player.getUniqueId();
        return uuid.equals(challenger) || uuid.equals(opponent);
    }

    public boolean involves(UUID uuid) {
        return uuid.equals(challenger) || uuid.equals(opponent);
    }

    /** Begin tracking a block change in this arena. */
    public void trackBlock(Block block) {
        // Key holds coordinates only; all blocks are assumed to be in the arena's world.
        String key = block.getX() + "," + block.getY() + "," + block.getZ();
        // computeIfAbsent keeps the first snapshot, so later changes to the same block never
        // overwrite its pre-match state.
        dirtyBlocks.computeIfAbsent(key, k -> new BlockSnapshot(block));
    }

    /** Restore every tracked block to its pre-match state. */
    public void resetArena() {
        for (BlockSnapshot snap : dirtyBlocks.values()) {
            // Blocks are restored into the world of the arena's minimum corner.
            snap.restore(arena.getZoneMin().getWorld());
        }
        // Clearing after restore means a second reset does nothing until new blocks are tracked.
        dirtyBlocks.clear();
    }

    public int getDirtyCount() {
        return dirtyBlocks.size();
    }
}

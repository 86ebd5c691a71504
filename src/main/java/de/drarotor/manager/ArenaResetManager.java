/*
 * Counts down once per second and, when the count reaches zero, restores every block recorded
 * since the last reset, then starts counting again. Block edits come in through trackChange and
 * are stored as snapshots keyed by coordinates. A reset runs through triggerReset, then
 * performRestore two ticks later, then either one pass or batchRestore over several ticks, and
 * ends in finishReset, which clears the resetting flag and rearms the timer. The countdown, the
 * resetting flag and the dirty map are shared by these scheduler callbacks.
 */
package de.drarotor.manager;

import de.drarotor.DraroTor;
import de.drarotor.model.ArenaZone;
import de.drarotor.model.BlockSnapshot;
import de.drarotor.model.PlayerState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public final class ArenaResetManager {

    /**
     * Largest number of snapshots restored in one tick; bigger sets are split across consecutive
     * ticks.
     */
    private static final int MAX_PER_TICK = 2000;
    /**
     * A countdown message is broadcast only when the seconds left equal one of these values; all
     * other seconds pass silently.
     */
    private static final int[] COUNTDOWN_THRESHOLDS = {300, 120, 60, 30, 10, 5, 4, 3, 2, 1};

    private final DraroTor plugin;
    private BukkitTask countdownTask;
    /**
     * Set in triggerReset and cleared in finishReset, so a second trigger while a restore is still
     * running is ignored.
     */
    private volatile boolean resetting = false;
    private int secondsRemaining;

    /**
     * Keys are "x,y,z" with no world part; restores always use the active zone's world.
     */
    private final Map<String, BlockSnapshot> dirtyBlocks = new HashMap<>();

    public ArenaResetManager(DraroTor plugin) {
        this.plugin = plugin;
    }

    // ── Change tracking ───────────────────────────────────────────────────────
    public void trackChange(Block block) {
        String key = block.getX() + "," + block.getY() + "," + block.getZ();
        // computeIfAbsent keeps the earliest snapshot, so a block that is placed and then broken
        // goes back to what stood there before the first change.
        dirtyBlocks.computeIfAbsent(key, k -> new BlockSnapshot(block));
    }

    // ── Start / restart timer ─────────────────────────────────────────────────
    public void restart() {
        // Cancels first so that repeated calls never leave two timers running.
        cancel();
        int interval = plugin.getConfig().getInt("reset.interval-seconds", 300);
        if (interval <= 0) {
            plugin.getLogger().info("[ArenaReset] Timer disabled.");
            return;
        }
        secondsRemaining = interval;
        startCountdown();
    }

    public void cancel() {
        if (countdownTask != null && !countdownTask.isCancelled()) countdownTask.cancel();
        countdownTask = null;
    }

    private void startCountdown() {
        // Runs every 20 ticks after a first delay of 20 ticks. The value is checked before it is
        // decremented, so an interval of 300 reaches 0 on the 301st run and resets about 301
        // seconds after the start.
        countdownTask = plugin.getServer().getScheduler().runTaskTimer(plugin, () -> {
            // Without a zone the countdown pauses, because secondsRemaining is not decremented.
            if (!plugin.getZoneManager().hasZone()) return;
            for (int t : COUNTDOWN_THRESHOLDS) {
                if (secondsRemaining == t) {
                    broadcastCountdown(t);
                    break;
                }
            }
            if (secondsRemaining <= 0) {
                triggerReset();
                return;
            }
            secondsRemaining--;
        }, 20L, 20L);
    }

    // ── Reset ─────────────────────────────────────────────────────────────────
    private void triggerReset() {
        if (resetting) return;
        resetting = true;
        // Stops the timer so it cannot tick during the restore; finishReset starts a new one.
        cancel();
        notifyArenaPlayers();
        plugin.getServer().getScheduler().runTaskLater(plugin, this::performRestore, 2L);
    }

    private void performRestore() {
        Optional<ArenaZone> zoneOpt = plugin.getZoneManager().getActiveZone();

        // With no zone or no changes the restore is skipped, but finishReset still runs and rearms
        // the timer.
        if (zoneOpt.isEmpty() || dirtyBlocks.isEmpty()) {
            dirtyBlocks.clear();
            finishReset();
            return;
        }

        ArenaZone zone = zoneOpt.get();
        // The map is copied and then cleared, so changes tracked while a batched restore is
        // running go into a fresh map for the next cycle.
        List<BlockSnapshot> toRestore = new ArrayList<>(dirtyBlocks.values());
        dirtyBlocks.clear();

        // For example, 4500 snapshots are restored as 0–1999, 2000–3999 and 4000–4499 over three
        // ticks.
        if (toRestore.size() <= MAX_PER_TICK) {
            for (BlockSnapshot s : toRestore) s.restore(zone.getWorld());
            finishReset();
        } else {
            batchRestore(toRestore, zone, 0);
        }
    }

    private void batchRestore(List<BlockSnapshot> blocks, ArenaZone zone, int from) {
        // Each call restores one slice and schedules the next call with its own end index as the
        // new start.
        int to = Math.min(from + MAX_PER_TICK, blocks.size());
        for (int i = from; i < to; i++) blocks.get(i).restore(zone.getWorld());
        if (to < blocks.size()) {
            plugin.getServer().getScheduler().runTaskLater(plugin, () -> batchRestore(blocks, zone, to), 1L);
        } else {
            finishReset();
        }
    }

    private void finishReset() {
        resetting = false;
        broadcastArenaReady();
        // The interval is read again so config changes apply; if it is now 0 or less, the timer
        // stays stopped.
        int interval = plugin.getConfig().getInt("reset.interval-seconds", 300);
        if (interval > 0) {
            secondsRemaining = interval;
            cancel();
            startCountdown();
        }
    }

    // ── Notifications ─────────────────────────────────────────────────────────
    private void notifyArenaPlayers() {
        // Only players whose state is IN_ARENA get the warning.
        for (Player p : Bukkit.getOnlinePlayers())
            if (plugin.getPlayerStateManager().getState(p) == PlayerState.IN_ARENA)
                p.sendMessage(component("&c⚠ &eArena Reset!"));
    }

    private void broadcastCountdown(int secs) {
        String raw = plugin.getConfig()
                .getString("messages.reset-countdown", "&c⚔ &eArena Reset in &c%time%&e!")
                .replace("%time%", fmt(secs));
        Bukkit.broadcast(prefixed(raw));
    }

    private void broadcastArenaReady() {
        String raw = plugin.getConfig().getString("messages.reset-done", "&a✔ &eArena zurückgesetzt! Nutze &a/ffa start&e.");
        Bukkit.broadcast(prefixed(raw));
    }

    private Component prefixed(String raw) {
        // The prefix is joined to the message before deserialization, so & codes in both are
        // parsed together.
        return component(plugin.getConfig().getString("messages.prefix", "&8[&cFFA&8] &r") + raw);
    }

    private static Component component(String s) {
        return LegacyComponentSerializer.legacyAmpersand().deserialize(s);
    }

    /**
     * 300 gives "5 min", 90 gives "1m 30s", 45 gives "45s".
     */
    private static String fmt(int s) {
        if (s >= 60) {
            int m = s / 60, r = s % 60;
            return r == 0 ? m + " min" : m + "m " + r + "s";
        }
        return s + "s";
    }

    // ── Accessors ─────────────────────────────────────────────────────────────
    public void triggerImmediateReset() {
        triggerReset();
    }

    public int getSecondsRemaining() {
        return secondsRemaining;
    }

    public boolean isResetting() {
        return resetting;
    }

    public int getDirtyCount() {
        return dirtyBlocks.size();
    }
}

/*
 * Keeps all PvP duel state in two maps: pending invites keyed by the invited player's UUID, and
 * active matches keyed by each fighter's UUID. sendInvite stores an invite, which acceptInvite,
 * declineInvite or a 30-second expiry task later resolves. acceptInvite checks the players and
 * arena again before startMatch puts both fighters in IN_PVP, gives them the kit and teleports
 * them. handleDeath, which handleQuit also calls, ends the match, updates stats, resets the arena
 * and sends both players to the lobby.
 */
package de.drarotor.pvp.manager;

import de.drarotor.DraroTor;
import de.drarotor.model.Kit;
import de.drarotor.model.PlayerState;
import de.drarotor.pvp.model.PvpArena;
import de.drarotor.pvp.model.PvpInvite;
import de.drarotor.pvp.model.PvpMatch;
import de.drarotor.util.KitUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.event.HoverEvent;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Central manager for all PvP duel state: invites, matches, and player mappings.
 */
public final class PvpMatchManager {

    private final DraroTor plugin;

    /** Maps invited opponent UUID → their pending invite. */
    private final Map<UUID, PvpInvite> pendingInvites = new HashMap<>();

    /** Maps each fighter's UUID → their active match (both players share the same match object). */
    private final Map<UUID, PvpMatch> activeMatches = new HashMap<>();

    public PvpMatchManager(DraroTor plugin) {
        this.plugin = plugin;
    }

    // ==================== Invite management ====================

    public boolean sendInvite(Player challenger, Player opponent, Kit kit, PvpArena arena) {
        // An arena counts as busy if any active match uses an arena with the same name, compared
        // case-insensitively.
        if (isArenaInUse(arena)) return false;

        PvpInvite invite = new PvpInvite(challenger, opponent, kit, arena);
        // Only one invite per opponent is kept, so a new challenge to the same player replaces any
        // earlier one.
        pendingInvites.put(opponent.getUniqueId(), invite);

        challenger.sendMessage(color("&8[&cPvP&8] &eDu hast &c" + opponent.getName() + " &eherausgefordert! &7(Arena: &e" + arena.getName() + "&7, Kit: &e" + kit.getName() + "&7)"));
        sendInviteMessage(challenger, opponent, kit, arena);

        // Auto-expire after 30 seconds
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            // The task reads the map again instead of using the captured invite, so an invite that
            // was already accepted or declined is skipped. A replacing invite is removed only if
            // it reports itself expired. The delay of 30 * 20 ticks is 600 ticks, which is 30
            // seconds at 20 ticks per second.
            PvpInvite current = pendingInvites.get(opponent.getUniqueId());
            if (current != null && current.isExpired()) {
                pendingInvites.remove(opponent.getUniqueId());
                if (challenger.isOnline())
                    challenger.sendMessage(color("&8[&cPvP&8] &c" + opponent.getName() + " hat nicht geantwortet."));
                if (opponent.isOnline())
                    opponent.sendMessage(color("&8[&cPvP&8] &cHerausforderung von &e" + challenger.getName() + " &cist abgelaufen."));
            }
        }, 30 * 20L);

        return true;
    }

    private void sendInviteMessage(Player challenger, Player opponent, Kit kit, PvpArena arena) {
        // The two buttons run /pvp accept and /pvp decline as the clicking player.
        Component msg = Component.text()
                .append(color("&8[&cPvP&8] &e" + challenger.getName() + " &7fordert dich zum Duell heraus!"))
                .appendNewline()
                .append(color("&7Arena: &e" + arena.getName() + " &7| Kit: &e" + kit.getName()))
                .appendNewline()
                .append(Component.text(" [✔ ANNEHMEN] ")
                        .color(NamedTextColor.GREEN)
                        .decorate(TextDecoration.BOLD)
                        .clickEvent(ClickEvent.runCommand("/pvp accept"))
                        .hoverEvent(HoverEvent.showText(Component.text("Herausforderung annehmen"))))
                .append(Component.text(" [✘ ABLEHNEN] ")
                        .color(NamedTextColor.RED)
                        .decorate(TextDecoration.BOLD)
                        .clickEvent(ClickEvent.runCommand("/pvp decline"))
                        .hoverEvent(HoverEvent.showText(Component.text("Herausforderung ablehnen"))))
                .build();

        opponent.sendMessage(msg);
    }

    public boolean acceptInvite(Player opponent) {
        // The invite is removed before any check, so a failed accept still uses it up and the
        // challenger must send a new invite.
        PvpInvite invite = pendingInvites.remove(opponent.getUniqueId());
        if (invite == null || invite.isExpired()) return false;

        Player challenger = Bukkit.getPlayer(invite.getChallengerUuid());
        if (challenger == null || !challenger.isOnline()) {
            opponent.sendMessage(color("&8[&cPvP&8] &cDer Herausforderer ist offline."));
            return false;
        }

        // Both players are checked again because either may have started another duel while the
        // invite was pending.
        if (isInMatch(challenger) || isInMatch(opponent)) {
            opponent.sendMessage(color("&8[&cPvP&8] &cEiner von euch ist bereits in einem Duell."));
            return false;
        }

        // The arena was free when the invite was sent, but another match may have taken it since.
        if (isArenaInUse(invite.getArena())) {
            opponent.sendMessage(color("&8[&cPvP&8] &cDie Arena ist bereits belegt. Versuche es erneut."));
            challenger.sendMessage(color("&8[&cPvP&8] &cDie Arena ist bereits belegt."));
            return false;
        }

        startMatch(challenger, opponent, invite.getKit(), invite.getArena());
        return true;
    }

    public boolean declineInvite(Player opponent) {
        PvpInvite invite = pendingInvites.remove(opponent.getUniqueId());
        if (invite == null) return false;

        Player challenger = Bukkit.getPlayer(invite.getChallengerUuid());
        opponent.sendMessage(color("&8[&cPvP&8] &cHerausforderung abgelehnt."));
        if (challenger != null && challenger.isOnline())
            challenger.sendMessage(color("&8[&cPvP&8] &c" + opponent.getName() + " hat die Herausforderung abgelehnt."));

        return true;
    }

    // ==================== Match lifecycle ====================

    private void startMatch(Player challenger, Player opponent, Kit kit, PvpArena arena) {
        PvpMatch match = new PvpMatch(challenger, opponent, kit, arena);
        // Both UUIDs point to the same match object, which is why getActiveMatches removes
        // duplicates and handleDeath removes two keys.
        activeMatches.put(challenger.getUniqueId(), match);
        activeMatches.put(opponent.getUniqueId(), match);

        // IN_PVP is what lets the block listener record arena changes for these players.
        plugin.getPlayerStateManager().setState(challenger, PlayerState.IN_PVP);
        plugin.getPlayerStateManager().setState(opponent, PlayerState.IN_PVP);

        KitUtil.applyKit(challenger, kit);
        KitUtil.applyKit(opponent, kit);

        challenger.teleportAsync(arena.getSpawn1());
        opponent.teleportAsync(arena.getSpawn2());

        String msg = "&8[&cPvP&8] &e" + challenger.getName() + " &7vs &e" + opponent.getName() + " &7in Arena &e" + arena.getName() + "&7!";
        Bukkit.broadcast(color(msg));
    }

    /**
     * Called when a player in an active match dies. Determines winner/loser,
     * resets the arena, and sends both players back to spawn.
     */
    public void handleDeath(Player loser) {
        // Removing the loser's entry first makes any later call for the same player return here,
        // so each match ends only once.
        PvpMatch match = activeMatches.remove(loser.getUniqueId());
        if (match == null) return;

        // The winner is whichever stored UUID is not the loser's. For example, if the opponent
        // died, the challenger wins.
        UUID winnerUuid = match.getChallengerUuid().equals(loser.getUniqueId())
                ? match.getOpponentUuid()
                : match.getChallengerUuid();

        // Remove both from active matches
        activeMatches.remove(winnerUuid);
        activeMatches.remove(loser.getUniqueId());

        Player winner = Bukkit.getPlayer(winnerUuid);
        // Bukkit.getPlayer returns null for an offline winner, so the broadcast uses a fallback
        // name and the winner's teleport is skipped.
        String winnerName = winner != null ? winner.getName() : "Unknown";

        // Broadcast result
        Bukkit.broadcast(color("&8[&cPvP&8] &e" + winnerName + " &ahat das Duell gegen &e" + loser.getName() + " &agewonnen!"));

        // Update stats
        if (plugin.getConfigManager().isStatsEnabled()) {
            plugin.getStatsManager().getStats(winnerUuid).addKill();
            plugin.getStatsManager().getStats(loser.getUniqueId()).addDeath();
        }

        // Reset arena blocks
        int dirty = match.getDirtyCount();
        // The count is read before resetArena, so the log shows how many blocks were tracked
        // before the reset.
        match.resetArena();
        if (dirty > 0)
            plugin.getLogger().info("[PvP] Arena '" + match.getArena().getName() + "' reset: " + dirty + " block(s) restored.");

        // Teleport winner and loser back to spawn, clear items
        Location lobby = plugin.getSpawnManager().getLobbySpawn();

        // State and inventory change at once, but the teleport waits 2 * 20 = 40 ticks (2 seconds)
        // and is skipped if the player has left by then.
        if (winner != null && winner.isOnline()) {
            plugin.getPlayerStateManager().setState(winner, PlayerState.IN_SPAWN);
            winner.getInventory().clear();
            Bukkit.getScheduler().runTaskLater(plugin, () -> {
                if (winner.isOnline()) {
                    winner.teleportAsync(lobby);
                    winner.sendMessage(color("&8[&cPvP&8] &aGewonnen! Du wurdest zum Spawn teleportiert."));
                }
            }, 2 * 20L);
        }

        // The loser is processed even when this comes from handleQuit. The delayed teleport then
        // does nothing because isOnline is false.
        plugin.getPlayerStateManager().setState(loser, PlayerState.IN_SPAWN);
        loser.getInventory().clear();
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            if (loser.isOnline()) {
                loser.teleportAsync(lobby);
                loser.sendMessage(color("&8[&cPvP&8] &cVerloren! Du wurdest zum Spawn teleportiert."));
            }
        }, 2 * 20L);
    }

    // ==================== Queries ====================

    public boolean isArenaInUse(PvpArena arena) {
        // Each match appears twice among the values, but anyMatch stops at the first hit.
        return activeMatches.values().stream()
                .anyMatch(m -> m.getArena().getName().equalsIgnoreCase(arena.getName()));
    }

    public Optional<PvpMatch> getMatch(Player player) {
        // Gives an empty Optional when the player is not in any match.
        return Optional.ofNullable(activeMatches.get(player.getUniqueId()));
    }

    public boolean isInMatch(Player player) {
        return activeMatches.containsKey(player.getUniqueId());
    }

    public boolean hasPendingInvite(Player player) {
        PvpInvite invite = pendingInvites.get(player.getUniqueId());
        // An expired invite that the task has not removed yet counts as no invite.
        return invite != null && !invite.isExpired();
    }

    public Collection<PvpMatch> getActiveMatches() {
        // distinct uses equals to remove the second map entry for each shared match, and toList
        // returns an unmodifiable list.
        return activeMatches.values().stream().distinct().toList();
    }

    /**
     * Called when a player leaves the server during a match — treat as forfeit.
     */
    public void handleQuit(Player player) {
        // Only invites sent to the leaving player are dropped. Invites they sent to others stay
        // until they are answered or expire.
        pendingInvites.remove(player.getUniqueId());
        PvpMatch match = activeMatches.get(player.getUniqueId());
        // Leaving during a match is handled exactly like dying, so the other fighter is credited
        // with the win.
        if (match != null) handleDeath(player);
    }

    // ==================== Helpers ====================

    private static Component color(String legacy) {
        // Turns & colour codes such as &c and &e into styled Adventure components.
        return LegacyComponentSerializer.legacyAmpersand().deserialize(legacy);
    }
}

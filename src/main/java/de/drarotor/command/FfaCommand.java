/*
 * Executes /ffa for players, choosing an action from the first argument and answering with config
 * messages looked up by key through msg. Zone setup is a sequence: pos1 and pos2 store corners in
 * ZoneManager, then setzone turns that selection into the active zone. Kit edit and kit save share
 * state through PlayerStateManager, which keeps the selected kit and an editing flag between the
 * two calls. start checks PvP state, zone, spawns and a running reset, in that order, before it
 * applies a kit and teleports.
 */
package de.drarotor.command;

import de.drarotor.DraroTor;
import de.drarotor.manager.KitManager;
import de.drarotor.manager.PlayerStateManager;
import de.drarotor.manager.ZoneManager;
import de.drarotor.model.Kit;
import de.drarotor.model.PlayerState;
import de.drarotor.util.KitUtil;

import java.util.Optional;

import net.kyori.adventure.text.Component;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /ffa: zone, spawns, kits, joining the arena and the immediate reset.
 */
public final class FfaCommand implements CommandExecutor {

    private final DraroTor plugin;

    public FfaCommand(DraroTor plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Any non-player sender is refused; returning true keeps Bukkit from also printing the
        // plugin.yml usage text.
        if (!(sender instanceof Player player)) {
            sender.sendMessage(msg("players-only"));
            return true;
        }
        // A missing first argument becomes the empty string and falls through to the usage
        // message; lower-casing makes the action names case-insensitive.
        switch (args.length > 0 ? args[0].toLowerCase() : "") {
            case "pos1" -> {
                plugin.getZoneManager().setPos1(player, player.getLocation());
                player.sendMessage(msg("pos-set", "%pos%", "1"));
            }
            case "pos2" -> {
                plugin.getZoneManager().setPos2(player, player.getLocation());
                player.sendMessage(msg("pos-set", "%pos%", "2"));
            }
            case "setzone" -> setZone(player);
            case "setspawn" -> setSpawn(player, args);
            case "setlobby" -> {
                plugin.getSpawnManager().setLobbySpawn(player.getLocation());
                player.sendMessage(msg("lobby-set"));
            }
            case "kit" -> kit(player, args);
            case "start" -> start(player, args);
            case "reset" -> {
                plugin.getArenaResetManager().triggerImmediateReset();
                player.sendMessage(msg("reset-started"));
            }
            default -> player.sendMessage(msg("usage"));
        }
        return true;
    }

    // ── Zone and spawns ───────────────────────────────────────────────────────
    private void setZone(Player player) {
        ZoneManager zones = plugin.getZoneManager();
        if (!zones.hasSelection(player)) player.sendMessage(msg("no-selection"));
        // confirmZone itself tells the player when the corners lie in two worlds.
        else if (zones.confirmZone(player)) player.sendMessage(msg("zone-set"));
    }

    private void setSpawn(Player player, String[] args) {
        // A missing or non-numeric number is mapped to 0, so it fails the same range check as an
        // out-of-range one; with a maximum of 6, both /ffa setspawn 7 and /ffa setspawn x get
        // spawn-usage showing 6.
        int max = plugin.getSpawnManager().getMaxSpawns();
        int number;
        try {
            number = Integer.parseInt(args.length > 1 ? args[1] : "");
        } catch (NumberFormatException e) {
            number = 0;
        }
        if (number < 1 || number > max) {
            player.sendMessage(msg("spawn-usage", "%max%", String.valueOf(max)));
            return;
        }
        plugin.getSpawnManager().setArenaSpawn(number, player.getLocation());
        player.sendMessage(msg("spawn-set", "%number%", String.valueOf(number)));
    }

    // ── Kits ──────────────────────────────────────────────────────────────────
    private void kit(Player player, String[] args) {
        KitManager kits = plugin.getKitManager();
        PlayerStateManager states = plugin.getPlayerStateManager();
        String action = args.length > 1 ? args[1].toLowerCase() : "";
        // Every action except save needs a kit name in args[2]; /ffa kit save is valid with two
        // arguments, while /ffa kit create on its own, or /ffa kit with no action, gets kit-usage.
        if (args.length < 3 && !action.equals("save")) {
            player.sendMessage(msg("kit-usage"));
            return;
        }
        switch (action) {
            // The current inventory becomes the new kit; a false result from createKit means the
            // name is taken and produces kit-exists with the name as typed.
            case "create" -> player.sendMessage(msg(kits.createKit(args[2], KitUtil.captureInventory(player))
                    ? "kit-created" : "kit-exists", "%kit%", args[2]));
            // Edit loads the kit into the inventory and records the kit's stored name plus the
            // editing flag, which the later save reads to know which kit to overwrite.
            case "edit" -> kits.getKit(args[2]).ifPresentOrElse(kit -> {
                KitUtil.applyKit(player, kit);
                states.setSelectedKit(player, kit.getName());
                states.setEditing(player, true);
                player.sendMessage(msg("kit-editing", "%kit%", kit.getName()));
            }, () -> player.sendMessage(msg("kit-not-found", "%kit%", args[2])));
            case "save" -> {
                if (!states.isEditing(player)) {
                    player.sendMessage(msg("not-editing"));
                    return;
                }
                // Overwrites the selected kit with the inventory and clears the flag, so a second
                // save without a new edit gets not-editing.
                kits.updateKit(states.getSelectedKit(player), KitUtil.captureInventory(player));
                states.setEditing(player, false);
                player.sendMessage(msg("kit-saved", "%kit%", states.getSelectedKit(player)));
            }
            case "delete" -> player.sendMessage(msg(kits.deleteKit(args[2])
                    ? "kit-deleted" : "kit-not-found", "%kit%", args[2]));
            default -> player.sendMessage(msg("kit-usage"));
        }
    }

    // ── Arena ─────────────────────────────────────────────────────────────────
    private void start(Player player, String[] args) {
        PlayerStateManager states = plugin.getPlayerStateManager();
        // The spawn is drawn before the checks but used only when all of them pass.
        Optional<Location> spawn = plugin.getSpawnManager().getRandomArenaSpawn();
        if (states.getState(player) == PlayerState.IN_PVP) {
            player.sendMessage(msg("in-pvp"));
        } else if (!plugin.getZoneManager().hasZone()) {
            player.sendMessage(msg("no-zone"));
        } else if (spawn.isEmpty()) {
            player.sendMessage(msg("no-spawns"));
        } else if (plugin.getArenaResetManager().isResetting()) {
            player.sendMessage(msg("resetting"));
        } else {
            // An explicit kit name wins over the remembered one; when there is neither, the player
            // gets the list of all kit names instead of a start.
            String name = args.length > 1 ? args[1] : states.getSelectedKit(player);
            if (name == null) {
                String names = String.join(", ", plugin.getKitManager().getAllKits().stream().map(Kit::getName).toList());
                player.sendMessage(msg("choose-kit", "%kits%", names));
                return;
            }
            Optional<Kit> kit = plugin.getKitManager().getKit(name);
            if (kit.isEmpty()) {
                player.sendMessage(msg("kit-not-found", "%kit%", name));
                return;
            }
            // The kit's own name is remembered rather than the typed one, so a later /ffa start
            // without an argument reuses it.
            states.setSelectedKit(player, kit.get().getName());
            KitUtil.applyKit(player, kit.get());
            // The teleport runs asynchronously and is not awaited; the state changes to IN_ARENA
            // without waiting for it.
            player.teleportAsync(spawn.get());
            states.setState(player, PlayerState.IN_ARENA);
            player.sendMessage(msg("started", "%kit%", kit.get().getName()));
        }
    }

    /**
     * Placeholders are passed as alternating token and value, for example "%kit%", "Tank".
     */
    private Component msg(String key, String... placeholders) {
        return plugin.getConfigManager().getMessage(key, placeholders);
    }
}

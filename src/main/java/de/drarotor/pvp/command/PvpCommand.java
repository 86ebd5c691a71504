/*
 * Handles /pvp for players with exactly one argument: accept and decline go to PvpMatchManager
 * when an invite is pending, and anything else is taken as a player name to challenge. A challenge
 * that passes its checks opens the kit menu holding the target; a kit pick then opens the arena
 * menu, and an arena pick sends the invite. Messages here are fixed strings with their own PvP
 * prefix, not config keys.
 */
package de.drarotor.pvp.command;

import de.drarotor.DraroTor;
import de.drarotor.pvp.gui.PvpKitSelectGUI;
import de.drarotor.pvp.manager.PvpMatchManager;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import static de.drarotor.util.MessageUtil.color;

/**
 * /pvp &lt;player&gt; opens the kit menu for a challenge; /pvp accept and /pvp decline answer one.
 */
public final class PvpCommand implements CommandExecutor {

    private static final String PREFIX = "&8[&cPvP&8] ";

    private final DraroTor plugin;

    public PvpCommand(DraroTor plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(color(PREFIX + "&cNur Spieler können Duelle spielen."));
            return true;
        }
        if (args.length != 1) {
            player.sendMessage(color(PREFIX + "&7Nutze: &e/pvp <Spieler|accept|decline>"));
            return true;
        }
        PvpMatchManager pvp = plugin.getPvpMatchManager();
        switch (args[0].toLowerCase()) {
            // These keywords are matched before names, so a player named accept or decline cannot
            // be challenged this way.
            case "accept", "decline" -> {
                if (!pvp.hasPendingInvite(player)) player.sendMessage(color(PREFIX + "&cDu hast keine offene Herausforderung."));
                else if (args[0].equalsIgnoreCase("accept")) pvp.acceptInvite(player);
                else pvp.declineInvite(player);
            }
            default -> challenge(player, args[0]);
        }
        return true;
    }

    private void challenge(Player player, String name) {
        PvpMatchManager pvp = plugin.getPvpMatchManager();
        Player target = Bukkit.getPlayerExact(name);
        // The checks run in order: target online, not self, neither side in a match, at least one
        // kit exists; only then is the menu opened.
        if (target == null || !target.isOnline()) {
            player.sendMessage(color(PREFIX + "&cSpieler &e" + name + " &cist nicht online."));
        } else if (target.equals(player)) {
            player.sendMessage(color(PREFIX + "&cDu kannst dich nicht selbst herausfordern."));
        } else if (pvp.isInMatch(player) || pvp.isInMatch(target)) {
            player.sendMessage(color(PREFIX + "&cEiner von euch ist bereits in einem Duell."));
        } else if (!plugin.getKitManager().hasKits()) {
            player.sendMessage(color(PREFIX + "&cEs gibt noch keine Kits."));
        } else {
            // The menu stores only the target; the challenger is whoever later clicks in it.
            player.openInventory(new PvpKitSelectGUI(plugin, target).getInventory());
        }
    }
}

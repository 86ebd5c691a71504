// Stand-in for the Paper server (see README), not the real API.
package org.bukkit.command;

import net.kyori.adventure.text.Component;

/**
 * Only sendMessage here; Bukkit's sender also has a name and permissions.
 */
public interface CommandSender {
    void sendMessage(Component message);
}

/*
 * Boots the plug-in on a fresh folder and checks that enabling it writes a config.yml holding each
 * listed key, gives /ffa and /pvp their executors and registers exactly four listener classes,
 * then that stopping the server leaves a stats.yml behind.
 */
package de.drarotor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.drarotor.command.FfaCommand;
import de.drarotor.listener.ArenaBlockListener;
import de.drarotor.listener.PlayerListener;
import de.drarotor.pvp.command.PvpCommand;
import de.drarotor.pvp.listener.PvpBlockListener;
import de.drarotor.pvp.listener.PvpInventoryListener;

import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class PluginTest extends ServerTest {

    @Test
    void enableWritesConfigAndRegistersCommandsAndListeners() {
        YamlConfiguration config = YamlConfiguration.loadConfiguration(new File(dir, "plugins/DraroTor/config.yml"));
        // contains holds only for a non-null value, so a key left empty in the YAML fails too; the
        // key doubles as the failure message.
        for (String key : List.of("spawn-world", "stats.enabled", "reset.interval-seconds", "messages.prefix",
                "messages.reset-countdown", "messages.reset-done", "messages.zone-different-worlds", "pvp-arenas"))
            assertTrue(config.contains(key), key);
        assertInstanceOf(FfaCommand.class, server.getPluginCommand("ffa").getExecutor());
        assertInstanceOf(PvpCommand.class, server.getPluginCommand("pvp").getExecutor());
        // Comparing a set of classes lets a class registered twice pass, while a missing or extra
        // class fails.
        assertEquals(Set.of(ArenaBlockListener.class, PlayerListener.class, PvpBlockListener.class, PvpInventoryListener.class),
                server.getPluginManager().getListeners().stream().map(Object::getClass).collect(Collectors.toSet()));

        server.stop();
        assertTrue(new File(dir, "plugins/DraroTor/stats.yml").exists());
    }
}

package de.drarotor;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Boots DraroTor on the stand-in server in a fresh folder, as the host does. */
abstract class ServerTest {

    /**
     * A new empty folder per test, so no config or stats carry over.
     */
    @TempDir
    File dir;
    Server server;
    DraroTor plugin;

    @BeforeEach
    void boot() throws Exception {
        server = new Server(dir);
        plugin = (DraroTor) server.load();
    }

    /** Stops the server and boots it again on the same data folder. */
    void restart() throws Exception {
        server.stop();
        boot();
    }

    Player join(String name, String... commands) {
        Player player = server.join(name);
        for (String command : commands) server.dispatch(player, command);
        return player;
    }

    static void assertTold(Player player, String text) {
        // Substring match on any plain-text message, so a fragment of the line suffices.
        assertTrue(player.received.stream().anyMatch(m -> m.contains(text)), player.received + " lacks " + text);
    }
}

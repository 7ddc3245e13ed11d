package belvavex.letsPlay;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Loads the plug-in as the stand-in server does (plugin.yml, LetsPlay, onEnable) in a fresh folder,
 * with the worlds "world" and "lobby", and records what is printed to players and the console.
 */
abstract class PluginTest {
    @TempDir
    File folder;
    Server server;
    LetsPlay plugin;
    private final PrintStream stdout = System.out;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @BeforeEach
    void startServer() throws Exception {
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        server = new Server(folder);
        server.createWorld("world");
        server.createWorld("lobby");
        plugin = (LetsPlay) server.loadPlugin();
    }

    @AfterEach
    void restoreOutput() {
        System.setOut(stdout);
    }

    /** What was printed since the last call. */
    String printed() {
        String text = printed.toString(StandardCharsets.UTF_8);
        printed.reset();
        return text;
    }

    File file(String name) {
        return new File(folder, "plugins/LetsPlay/" + name);
    }

    /** An operator sets the lobby at 0 64 0 in the world "lobby". */
    Player setLobby() {
        Player admin = server.join("admin", "lobby");
        admin.setOp(true);
        admin.performCommand("setlobby");
        return admin;
    }

    boolean cancelled(Event event) {
        server.getPluginManager().callEvent(event);
        return ((Cancellable) event).isCancelled();
    }

    /** A right-click at the air holding the item in that hotbar slot. */
    void use(Player player, int slot) {
        server.getPluginManager().callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, player.getInventory().getItem(slot), null));
    }
}

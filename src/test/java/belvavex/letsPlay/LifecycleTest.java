/*
 * Checks the plug-in's start and stop. On enable it copies the bundled config, menu and info files
 * byte for byte and leaves data.yml empty. A second load over the same folder keeps a hand-edited
 * config.yml and reads its values. On shutdown a setting toggled only in memory is written to
 * config.yml.
 */
package belvavex.letsPlay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.junit.jupiter.api.Test;

class LifecycleTest extends PluginTest {

    @Test
    void enableCopiesTheFilesAndKeepsAnEditedOne() throws Exception {
        for (String name : new String[] {"config.yml", "menu.yml", "info.yml"}) {
            try (InputStream bundled = getClass().getClassLoader().getResourceAsStream(name)) {
                assertEquals(new String(bundled.readAllBytes(), StandardCharsets.UTF_8), Files.readString(file(name).toPath()));
            }
        }
        assertEquals(0, file("data.yml").length());

        String edited = "settings:\n  lobby-protection:\n    prevent-hunger: false\n";
        Files.writeString(file("config.yml").toPath(), edited);
        // A second server over the same folder loads the plug-in again, as a restart would, while
        // the edited file is still on disk.
        LetsPlay again = (LetsPlay) new Server(folder).loadPlugin();

        assertEquals(edited, Files.readString(file("config.yml").toPath()));
        assertFalse(again.getConfigManager().getConfig().getBoolean("settings.lobby-protection.prevent-hunger", true));
    }

    @Test
    void disableSavesAToggleMadeInMemory() {
        Player admin = server.join("admin", "world");
        admin.setOp(true);
        admin.performCommand("lobbysettings");
        // Slot 12 toggles prevent-block-break. The save slot is never clicked, so only the disable
        // during shutdown can have written the change to disk.
        server.getPluginManager().callEvent(new InventoryClickEvent(admin.getOpenInventory(), 12));

        server.shutdown();

        assertFalse(YamlConfiguration.loadConfiguration(file("config.yml"))
            .getBoolean("settings.lobby-protection.prevent-block-break", true));
    }
}

/*
 * Runs each plug-in command through the test server and checks what it leaves behind: the lobby
 * written to data.yml, a player reset by /lobby, the settings menu toggling and saving config.yml,
 * a reload rereading changed files, and refusals for the console and for players without
 * permission. Results are read back from disk, from the config manager in memory, and from the
 * recorded output. In that output a line sent to a player starts with the player's name in
 * brackets.
 */
package belvavex.letsPlay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class CommandsTest extends PluginTest {

    @Test
    void setLobbyWritesThePositionToDataYml() {
        Player admin = server.join("admin", "world");
        admin.setOp(true);
        // Yaw 90 and pitch 10 are set so the check below proves that the facing, not just the
        // three coordinates, reaches data.yml.
        admin.teleport(new Location(server.getWorld("lobby"), 1.5, 70, -3, 90, 10));
        admin.performCommand("setlobby");

        YamlConfiguration data = YamlConfiguration.loadConfiguration(file("data.yml"));
        assertEquals("lobby", data.getString("lobby.world"));
        assertEquals(List.of(1.5, 70.0, -3.0, 90.0, 10.0), List.of(data.getDouble("lobby.x"), data.getDouble("lobby.y"),
            data.getDouble("lobby.z"), data.getDouble("lobby.yaw"), data.getDouble("lobby.pitch")));
        // The expected text is the message prefix followed by the lobby-set text, with every &
        // code already turned into a section sign.
        assertTrue(printed().contains("[admin] §8[§bLetsPlay§8] §7§aThe lobby is set to where you stand."));
    }

    @Test
    void lobbyTeleportsAndResetsThePlayer() {
        setLobby();
        Player steve = server.join("steve", "lobby");
        steve.teleport(new Location(server.getWorld("lobby"), 40, 64, 40));
        steve.getInventory().setItem(3, new ItemStack(Material.STONE));
        steve.getInventory().setHelmet(new ItemStack(Material.STONE));
        steve.setHealth(4);
        steve.setFoodLevel(3);
        steve.setGameMode(GameMode.SURVIVAL);
        // Drops what the joins and setup printed, so the check at the end can only match output
        // from /lobby.
        printed();

        steve.performCommand("lobby");

        // setLobby stands the admin at 0 64 0, so an x of 0 shows steve was moved from x 40.
        assertEquals(0, steve.getLocation().getX());
        Inventory inventory = steve.getInventory();
        assertEquals("§bServer Selector", inventory.getItem(0).getItemMeta().getDisplayName());
        assertEquals(Material.BOOK, inventory.getItem(8).getType());
        // Index 39 is the helmet slot, so this null and the one above show the old items were
        // cleared before the lobby items were given.
        assertNull(inventory.getItem(3));
        assertNull(inventory.getItem(39));
        assertEquals(20, steve.getHealth());
        assertEquals(20, steve.getFoodLevel());
        assertEquals(GameMode.ADVENTURE, steve.getGameMode());
        assertTrue(printed().contains("[steve] §8[§bLetsPlay§8] §7§aTeleported to the lobby."));
    }

    @Test
    void lobbySettingsTogglesOncePerClickAndSaves() {
        Player admin = server.join("admin", "world");
        admin.setOp(true);
        admin.performCommand("lobbysettings");
        // The second open checks that opening the menu again does not make one click toggle a
        // setting twice, which the checks after the slot 11 click would catch.
        admin.performCommand("lobbysettings");
        InventoryView view = admin.getOpenInventory();
        assertEquals("§8§lLobby Settings", view.getTitle());
        assertEquals(45, view.getTopInventory().getSize());
        assertEquals("§7Current: §aEnabled", view.getTopInventory().getItem(11).getItemMeta().getLore().get(0));

        // Slot 11 holds the PvP toggle: one click flips prevent-pvp from its default true to false
        // in memory and rewrites that item's lore at once.
        assertTrue(cancelled(new InventoryClickEvent(view, 11)));
        assertFalse(plugin.getConfigManager().getConfig().getBoolean("settings.lobby-protection.prevent-pvp", true));
        assertEquals("§7Current: §cDisabled", view.getTopInventory().getItem(11).getItemMeta().getLore().get(0));
        // A click on a slot with no setting is still cancelled, so nothing can be taken out of the
        // menu.
        assertTrue(cancelled(new InventoryClickEvent(view, 0)));

        // Slot 31 saves: it closes the menu, writes config.yml (read back from disk below rather
        // than from memory) and sends the saved message.
        assertTrue(cancelled(new InventoryClickEvent(view, 31)));
        assertNull(admin.getOpenInventory());
        assertFalse(YamlConfiguration.loadConfiguration(file("config.yml")).getBoolean("settings.lobby-protection.prevent-pvp", true));
        assertTrue(printed().contains("[admin] §8[§bLetsPlay§8] §7§aLobby settings saved."));
    }

    @Test
    void reloadRereadsTheFiles() throws Exception {
        // Both files are changed on disk behind the plug-in's back, so only a reread of the files
        // can make the checks below pass.
        Files.writeString(file("info.yml").toPath(), "info:\n  - '&eReloaded'\n");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file("config.yml"));
        config.set("messages.config-reloaded", "&aDone");
        config.save(file("config.yml"));

        server.dispatchCommand(server.getConsoleSender(), "letsplayreload");

        assertEquals(List.of("&eReloaded"), plugin.getConfigManager().getInfoConfig().getStringList("info"));
        assertTrue(printed().contains("[console] §8[§bLetsPlay§8] §7§aDone"));
    }

    @Test
    void consoleAndPlayersWithoutPermissionAreRefused() {
        for (String command : List.of("setlobby", "lobby", "lobbysettings")) {
            server.dispatchCommand(server.getConsoleSender(), command);
        }
        // The count must be exactly three, one refusal per command, with the fixed text rather
        // than a config message.
        assertEquals(3, count(printed(), "[console] This command can only be used by players!"));

        Player steve = server.join("steve", "world");
        steve.performCommand("lobby");
        // A plain player may use /lobby; before any lobby is set it answers with the no-lobby
        // message, not a permission refusal.
        assertEquals(1, count(printed(), "[steve] §8[§bLetsPlay§8] §7§cNo lobby has been set yet."));

        for (String command : List.of("setlobby", "lobbysettings", "letsplayreload")) {
            steve.performCommand(command);
        }
        assertEquals(3, count(printed(), "[steve] §8[§bLetsPlay§8] §7§cYou do not have permission to do that."));
        assertNull(steve.getOpenInventory());
        // The refused setlobby must leave no lobby in the data config.
        assertFalse(plugin.getConfigManager().getDataConfig().contains("lobby.world"));
    }

    /**
     * Counts matches by splitting on the line, quoted so it is matched literally. A limit of -1
     * keeps the trailing empty pieces, so text that ends with the line still counts. For example,
     * "xAxA" split on "A" gives three pieces, which means two matches. Without -1 the trailing
     * empty piece is dropped, leaving two pieces and a count of one.
     */
    private static int count(String text, String line) {
        return text.split(java.util.regex.Pattern.quote(line), -1).length - 1;
    }
}

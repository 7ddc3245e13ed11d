/*
 * Drives the plug-in's listeners through the test server. Joining, or arriving in the lobby world
 * once a lobby is set, gives the lobby items and adventure mode. The compass opens the server
 * selector and the book prints the info lines. In the lobby world the protection rules cancel
 * damage, hunger, block changes and clicks on doors, switches and containers. Players with bypass
 * rights and events in other worlds pass through, and config changes made in memory or through the
 * settings menu take effect on the next event.
 */
package belvavex.letsPlay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.junit.jupiter.api.Test;

class ListenersTest extends PluginTest {
    /**
     * Blocks whose right-click must be cancelled in the lobby: openables, switches, a pressure
     * plate and containers. Stone serves as the block that must not be.
     */
    private static final List<Material> PROTECTED_BLOCKS = List.of(Material.OAK_DOOR, Material.STONE_BUTTON, Material.LEVER,
        Material.OAK_FENCE_GATE, Material.OAK_TRAPDOOR, Material.STONE_PRESSURE_PLATE,
        Material.CHEST, Material.FURNACE, Material.BARREL, Material.SHULKER_BOX);

    @Test
    void joinTakesThePlayerToTheLobbyOnceOneIsSet() {
        // Before any lobby is set, a join leaves the player in the world they joined, with an
        // empty slot 0 and survival mode.
        Player early = server.join("steve", "world");
        assertEquals("world", early.getWorld().getName());
        assertNull(early.getInventory().getItem(0));
        assertEquals(GameMode.SURVIVAL, early.getGameMode());

        setLobby();
        Player steve = server.join("steve", "world");
        assertEquals("lobby", steve.getWorld().getName());
        assertEquals(Material.COMPASS, steve.getInventory().getItem(0).getType());
        assertEquals("§aServer Information", steve.getInventory().getItem(8).getItemMeta().getDisplayName());
        assertEquals(GameMode.ADVENTURE, steve.getGameMode());
    }

    @Test
    void compassOpensTheSelectorAndAServerClickRunsItsCommandOnce() {
        setLobby();
        Player steve = server.join("steve", "lobby");
        // Invalid material names are set in memory to test the fallbacks. As the asserts below
        // expect, the filler falls back to black glass panes and the creative entry in slot 22
        // falls back to stone.
        plugin.getConfigManager().getMenuConfig().set("menu.fill-empty-slots.material", "NO_SUCH_PANE");
        plugin.getConfigManager().getMenuConfig().set("servers.creative.material", "NO_SUCH_BLOCK");
        use(steve, 0);
        use(steve, 0); // opened again while open: the close of the old menu keeps the new slots

        InventoryView view = steve.getOpenInventory();
        assertEquals("§8Server Selector", view.getTitle());
        Inventory menu = view.getTopInventory();
        assertEquals(Material.BLACK_STAINED_GLASS_PANE, menu.getItem(0).getType());
        assertEquals(Material.STONE, menu.getItem(22).getType());
        assertEquals("§a§lSurvival", menu.getItem(20).getItemMeta().getDisplayName());
        // Slot 49 holds a player head with the stats; with no play time yet its first lore line
        // reads 0m.
        SkullMeta stats = assertInstanceOf(SkullMeta.class, menu.getItem(49).getItemMeta());
        assertEquals("§7Play time: §f0m", stats.getLore().get(0));
        printed();

        // A click on filler is cancelled, keeps the same view open and runs nothing, so nothing is
        // printed.
        assertTrue(cancelled(new InventoryClickEvent(view, 0)));
        assertSame(view, steve.getOpenInventory());
        assertEquals("", printed());

        // The first click on the survival entry closes the menu and makes steve run /server
        // survival, which the test server does not know. The second click, on the now closed view,
        // must run nothing, so the output holds that one command and its error only.
        assertTrue(cancelled(new InventoryClickEvent(view, 20)));
        assertNull(steve.getOpenInventory());
        assertTrue(cancelled(new InventoryClickEvent(view, 20)));
        assertEquals("steve issued server command: /server survival" + System.lineSeparator()
            + "[steve] Unknown command: /server" + System.lineSeparator(), printed());
    }

    @Test
    void infoBookSendsTheInfoLinesOrANotice() {
        setLobby();
        Player steve = server.join("steve", "lobby");
        printed();
        use(steve, 8);
        assertTrue(printed().startsWith("[steve] §6§lWelcome to the server!" + System.lineSeparator()));

        // An empty info list makes the book print a notice instead of nothing.
        plugin.getConfigManager().getInfoConfig().set("info", List.of());
        use(steve, 8);
        assertEquals("[steve] §cNo server info available." + System.lineSeparator(), printed());
    }

    @Test
    void eachRuleCancelsItsEventInTheLobbyWorld() {
        setLobby();
        Player steve = server.join("steve", "lobby");
        // With the default settings, fall and drowning damage are cancelled but fire is not, until
        // prevent-all-damage is turned on at the end.
        assertTrue(cancelled(new EntityDamageEvent(steve, DamageCause.FALL, 1)));
        assertTrue(cancelled(new EntityDamageEvent(steve, DamageCause.DROWNING, 1)));
        assertFalse(cancelled(new EntityDamageEvent(steve, DamageCause.FIRE, 1)));
        steve.setFoodLevel(10);
        assertTrue(cancelled(new FoodLevelChangeEvent(steve, 9)));
        // The listener does more than cancel: the food level set to 10 reads 20 afterwards, so it
        // is topped up.
        assertEquals(20, steve.getFoodLevel());
        assertTrue(cancelled(new BlockBreakEvent(steve)));
        assertTrue(cancelled(new BlockPlaceEvent(steve)));
        for (Material block : PROTECTED_BLOCKS) {
            assertTrue(cancelled(clickOn(steve, block)), block.name());
        }
        assertFalse(cancelled(clickOn(steve, Material.STONE)));

        // The config is changed only in memory, and the next event already sees it.
        plugin.getConfigManager().getConfig().set("settings.lobby-protection.prevent-all-damage", true);
        assertTrue(cancelled(new EntityDamageEvent(steve, DamageCause.FIRE, 1)));
    }

    @Test
    void bypassPermissionsAndOtherWorldsLetEventsThrough() {
        // For the operator, breaking, placing and opening a chest pass, but a right-click on a
        // door is still cancelled.
        Player admin = setLobby();
        assertFalse(cancelled(new BlockBreakEvent(admin)));
        assertFalse(cancelled(new BlockPlaceEvent(admin)));
        assertFalse(cancelled(clickOn(admin, Material.CHEST)));
        assertTrue(cancelled(clickOn(admin, Material.OAK_DOOR)));

        Player steve = server.join("steve", "lobby");
        // Once teleported out of the lobby world, steve is exempt from every rule, even with
        // prevent-all-damage on.
        steve.teleport(new Location(server.getWorld("world"), 0, 64, 0));
        plugin.getConfigManager().getConfig().set("settings.lobby-protection.prevent-all-damage", true);
        // Copied into an ArrayList because a List.of list cannot take the clicks added on the next
        // line.
        List<Event> events = new java.util.ArrayList<>(List.of(new EntityDamageEvent(steve, DamageCause.FALL, 1),
            new FoodLevelChangeEvent(steve, 19), new BlockBreakEvent(steve), new BlockPlaceEvent(steve)));
        PROTECTED_BLOCKS.forEach(block -> events.add(clickOn(steve, block)));
        for (Event event : events) {
            assertFalse(cancelled(event), event.getClass().getSimpleName());
        }
    }

    @Test
    void pvpIsStoppedUntilTheSettingsMenuTurnsItOff() {
        Player admin = setLobby();
        Player steve = server.join("steve", "lobby");
        assertTrue(cancelled(new EntityDamageByEntityEvent(steve, admin, DamageCause.ENTITY_ATTACK, 1)));

        admin.performCommand("lobbysettings");
        // Slot 11 turns prevent-pvp off; the next attack passes without the menu ever being saved.
        cancelled(new InventoryClickEvent(admin.getOpenInventory(), 11));
        assertFalse(cancelled(new EntityDamageByEntityEvent(steve, admin, DamageCause.ENTITY_ATTACK, 1)));
    }

    @Test
    void arrivingInTheLobbyWorldResetsInventoryAndGameMode() {
        setLobby();
        Player steve = server.join("steve", "lobby");
        steve.teleport(new Location(server.getWorld("world"), 0, 64, 0));
        // Clearing first leaves the slot 3 stone as the only item, so its removal shows that the
        // arrival reset the inventory.
        steve.getInventory().clear();
        steve.getInventory().setItem(3, new ItemStack(Material.STONE));
        steve.setGameMode(GameMode.CREATIVE);

        // A teleport into the lobby world, not a join, must trigger the reset.
        steve.teleport(new Location(server.getWorld("lobby"), 9, 64, 9));

        assertNull(steve.getInventory().getItem(3));
        assertEquals(Material.COMPASS, steve.getInventory().getItem(0).getType());
        assertEquals(GameMode.ADVENTURE, steve.getGameMode());
    }

    /**
     * Builds a right-click on a block of the given type with nothing in hand.
     */
    private static PlayerInteractEvent clickOn(Player player, Material block) {
        return new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, null, new Block(block));
    }
}

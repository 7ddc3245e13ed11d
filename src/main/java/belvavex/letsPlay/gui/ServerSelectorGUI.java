/*
 * Shows a server selector menu built from the menu config: an optional filler, a player-stats head
 * and one item per enabled entry under servers. While building, it records which command each slot
 * runs for that player. The click handler matches by title, cancels the click and runs the clicked
 * slot's command as the player, with a 500 ms per-player cooldown. The close handler forgets the
 * slot map and keeps the last click time only while its cooldown runs. Both maps are keyed by
 * player UUID and are the state that open, click and close share.
 */
package belvavex.letsPlay.gui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Statistic;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

import belvavex.letsPlay.LetsPlay;
import belvavex.letsPlay.utils.ChatUtils;
import belvavex.letsPlay.utils.ItemBuilder;
import belvavex.letsPlay.utils.TimeUtils;

public class ServerSelectorGUI implements Listener {
    private final LetsPlay plugin;
    /**
     * Per player, the slot-to-command map of the menu now open; filled by open, read by clicks,
     * dropped on close.
     */
    private final Map<UUID, Map<Integer, String>> slotCommands = new HashMap<>();
    /**
     * Millisecond time of each player's last accepted command click.
     */
    private final Map<UUID, Long> lastClick = new HashMap<>();
    private static final long CLICK_COOLDOWN = 500; // 500ms cooldown

    public ServerSelectorGUI(LetsPlay plugin) {
        this.plugin = plugin;
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    public void open(Player player) {
        String title = ChatUtils.colorize(plugin.getConfigManager().getMenuConfig().getString("menu.title", "&8Server Selector"));
        // Bukkit's createInventory only accepts sizes that are multiples of 9, up to 54.
        int size = plugin.getConfigManager().getMenuConfig().getInt("menu.size", 54);
        Inventory gui = Bukkit.createInventory(null, size, title);

        // Fill empty slots if enabled
        boolean fillEmptySlots = plugin.getConfigManager().getMenuConfig().getBoolean("menu.fill-empty-slots.enabled", true);
        if (fillEmptySlots) {
            String fillerMaterial = plugin.getConfigManager().getMenuConfig().getString("menu.fill-empty-slots.material", "BLACK_STAINED_GLASS_PANE");
            String fillerName = plugin.getConfigManager().getMenuConfig().getString("menu.fill-empty-slots.name", " ");
            
            Material material;
            try {
                // Upper-casing lets config names such as black_stained_glass_pane resolve to the
                // enum constant.
                material = Material.valueOf(fillerMaterial.toUpperCase());
            } catch (IllegalArgumentException e) {
                material = Material.BLACK_STAINED_GLASS_PANE;
                plugin.getLogger().warning("Invalid material: " + fillerMaterial + ". Using BLACK_STAINED_GLASS_PANE instead.");
            }

            ItemStack filler = new ItemBuilder(material)
                .setName(fillerName)
                .build();

            // Filler goes in first so the stats head and server items placed later overwrite it.
            for (int i = 0; i < size; i++) {
                gui.setItem(i, filler);
            }
        }

        // Clear slot commands for this player; this open's commands are recorded once the menu is
        // open, because opening closes the player's old menu and that close forgets the slots.
        slotCommands.remove(player.getUniqueId());
        Map<Integer, String> commands = new HashMap<>();

        // Add player stats if enabled
        if (plugin.getConfigManager().getMenuConfig().getBoolean("player-stats.enabled", true)) {
            int statsSlot = plugin.getConfigManager().getMenuConfig().getInt("player-stats.slot", 49);
            String statsName = plugin.getConfigManager().getMenuConfig().getString("player-stats.name", "&e&lYour Stats");
            // Copied into a new list so the loop below can replace its lines in place.
            List<String> statsLore = new ArrayList<>(plugin.getConfigManager().getMenuConfig().getStringList("player-stats.lore"));

            // Replace placeholders in lore
            for (int i = 0; i < statsLore.size(); i++) {
                String line = statsLore.get(i);
                line = line.replace("%playtime%", TimeUtils.formatPlaytime(player.getStatistic(Statistic.PLAY_ONE_MINUTE)));
                line = line.replace("%first_join%", TimeUtils.formatDate(player.getFirstPlayed()));
                line = line.replace("%last_seen%", TimeUtils.formatDate(player.getLastPlayed()));
                statsLore.set(i, line);
            }

            ItemStack statsItem = new ItemStack(Material.PLAYER_HEAD);
            SkullMeta meta = (SkullMeta) statsItem.getItemMeta();
            if (meta != null) {
                meta.setOwningPlayer(player);
                meta.setDisplayName(ChatUtils.colorize(statsName));
                meta.setLore(ChatUtils.colorize(statsLore));
                statsItem.setItemMeta(meta);
            }

            // The head's slot has no command, so clicking it only cancels the click; a server
            // using the same slot replaces it, since servers are placed afterwards.
            gui.setItem(statsSlot, statsItem);
        }

        // Add server items
        ConfigurationSection serversSection = plugin.getConfigManager().getMenuConfig().getConfigurationSection("servers");
        if (serversSection != null) {
            // getKeys(false) gives only the direct children of servers, one per server entry.
            for (String key : serversSection.getKeys(false)) {
                if (!serversSection.getBoolean(key + ".enabled", true)) {
                    continue;
                }

                // Entries without a slot all default to 0; the later entry overwrites both the
                // item and the command for that slot.
                int slot = serversSection.getInt(key + ".slot", 0);
                String materialName = serversSection.getString(key + ".material", "GRASS_BLOCK");
                int amount = serversSection.getInt(key + ".amount", 1);
                String name = serversSection.getString(key + ".name", "&a" + key);
                List<String> lore = serversSection.getStringList(key + ".lore");
                // Stored without a slash because performCommand takes the bare command; entry
                // "lobby" defaults to "server lobby".
                String command = serversSection.getString(key + ".command", "server " + key);

                // Parse material
                Material material;
                try {
                    material = Material.valueOf(materialName.toUpperCase());
                } catch (IllegalArgumentException e) {
                    material = Material.STONE;
                    plugin.getLogger().warning("Invalid material: " + materialName + " for server " + key + ". Using STONE instead.");
                }

                // Replace placeholders in lore
                for (int i = 0; i < lore.size(); i++) {
                    String line = lore.get(i);
                    line = line.replace("%" + key + "_online%", "0"); // No live count is tracked, so 0 is shown
                    lore.set(i, line);
                }

                ItemStack serverItem = new ItemBuilder(material, amount)
                    .setName(name)
                    .setLore(lore)
                    .build();

                gui.setItem(slot, serverItem);
                // Only enabled, placed servers get commands, so filler and stats slots stay absent
                // from the map.
                commands.put(slot, command);
            }
        }

        player.openInventory(gui);
        slotCommands.put(player.getUniqueId(), commands);
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player)) return;
        
        Player player = (Player) event.getWhoClicked();
        String title = ChatUtils.colorize(plugin.getConfigManager().getMenuConfig().getString("menu.title", "&8Server Selector"));
        // The title is read from config again on each click, so the match uses whatever title the
        // config holds at click time.
        if (!event.getView().getTitle().equals(title)) return;

        event.setCancelled(true);
        // Clicks in the player's own inventory have raw slots at or above the menu size, which are
        // never command slots.
        int slot = event.getRawSlot();

        Map<Integer, String> commands = slotCommands.get(player.getUniqueId());
        String command = commands != null ? commands.get(slot) : null;
        if (command != null) {
            // A click at 1000 ms is accepted; one at 1300 ms is ignored (300 < 500); one at 1500
            // ms is accepted again.
            long currentTime = System.currentTimeMillis();
            if (lastClick.containsKey(player.getUniqueId())) {
                long lastClickTime = lastClick.get(player.getUniqueId());
                if (currentTime - lastClickTime < CLICK_COOLDOWN) {
                    return;
                }
            }
            
            lastClick.put(player.getUniqueId(), currentTime);
            // Closing fires onInventoryClose, which removes this player's slot map; the command
            // was already read into a local, and the fresh click time survives the close because
            // its cooldown is still running.
            player.closeInventory();
            player.performCommand(command);
        }
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        if (!(event.getPlayer() instanceof Player)) return;
        
        Player player = (Player) event.getPlayer();
        // The slots are forgotten at once; the last click time is kept while its cooldown runs, so
        // reopening the menu does not skip the cooldown.
        slotCommands.remove(player.getUniqueId());
        // Returning null from computeIfPresent removes the entry: a click at 1000 ms followed by a
        // close at 1200 ms keeps it, and a close at 1600 ms drops it.
        lastClick.computeIfPresent(player.getUniqueId(), (uuid, time) -> System.currentTimeMillis() - time < CLICK_COOLDOWN ? time : null);
    }
}

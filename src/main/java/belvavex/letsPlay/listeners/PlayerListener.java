/*
 * Enforces lobby rules on players who are in the world of the stored lobby location, with each
 * rule switched by a config flag that defaults to true when absent. Join and world-change events
 * reset the player and hand out a selector compass and an info book. Interact, damage, hunger and
 * block events are cancelled according to those flags. Every handler fetches the lobby again
 * through the config manager on each event and does nothing when no lobby is set. Right-clicking
 * the compass opens the shared server selector GUI, and right-clicking the book prints the lines
 * from the info config.
 */
package belvavex.letsPlay.listeners;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;

import belvavex.letsPlay.LetsPlay;
import belvavex.letsPlay.gui.ServerSelectorGUI;
import belvavex.letsPlay.utils.ChatUtils;
import belvavex.letsPlay.utils.ItemBuilder;

public class PlayerListener implements Listener {

    private final LetsPlay plugin;
    /**
     * One GUI instance is created with the listener and used for every player's compass click.
     */
    private final ServerSelectorGUI serverSelector;

    public PlayerListener(LetsPlay plugin) {
        this.plugin = plugin;
        this.serverSelector = new ServerSelectorGUI(plugin);
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        // The flag is read on every join, so a config reload takes effect without re-registering;
        // when no lobby is stored the join is left untouched.
        if (plugin.getConfigManager().getConfig().getBoolean("settings.lobby-protection.teleport-on-join", true)) {
            Location lobby = plugin.getConfigManager().getLobby();
            if (lobby != null) {
                try {
                    player.teleport(lobby);
                    // This runs after the teleport because clearAndGiveItems returns early unless
                    // the player is already in the lobby world; a player who joins in another
                    // world would otherwise get no items.
                    if (plugin.getConfigManager().getConfig().getBoolean("settings.lobby-protection.clear-inventory", true)) {
                        clearAndGiveItems(player);
                    }
                    if (plugin.getConfigManager().getConfig().getBoolean("settings.lobby-protection.force-adventure-mode", true)) {
                        player.setGameMode(GameMode.ADVENTURE);
                    }
                } catch (Exception e) {
                    // A failure in the teleport or the item reset skips the remaining steps, so
                    // the game mode may stay unchanged; the error is both logged and shown to the
                    // player.
                    plugin.getLogger().severe("Error teleporting player to lobby: " + e.getMessage());
                    player.sendMessage(ChatUtils.colorize("&cError teleporting to lobby: " + e.getMessage()));
                }
            }
        }
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        ItemStack item = event.getItem();
        Location lobby = plugin.getConfigManager().getLobby();
        // Protection covers the whole lobby world, not just an area around the lobby point.
        if (lobby == null || !player.getWorld().equals(lobby.getWorld())) return;
        
        if (plugin.getConfigManager().getConfig().getBoolean("settings.lobby-protection.prevent-interaction", true)) {
            if (event.getClickedBlock() != null) {
                Material blockType = event.getClickedBlock().getType();
                // Matching is by substring of the enum name, so OAK_DOOR, STONE_BUTTON,
                // OAK_FENCE_GATE and LIGHT_WEIGHTED_PRESSURE_PLATE are all cancelled. Cancelling
                // here does not return, so a compass or book used on such a block is still handled
                // below.
                if (blockType.name().contains("DOOR") || 
                    blockType.name().contains("BUTTON") || 
                    blockType.name().contains("LEVER") ||
                    blockType.name().contains("GATE") ||
                    blockType.name().contains("TRAPDOOR") ||
                    blockType.name().contains("PRESSURE_PLATE")) {
                    event.setCancelled(true);
                }
            }
        }
        
        // Left clicks and physical actions such as stepping on a plate stop here, after the block
        // check above.
        if (event.getAction() != Action.RIGHT_CLICK_AIR && event.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        if (item == null) return;
        // Both names are read and colorized on every click so edits after a reload apply; the held
        // item's name is colorized as well, so both sides are compared in the same form.
        String compassName = ChatUtils.colorize(plugin.getConfigManager().getConfig().getString("settings.items.compass.name", "&bServer Selector"));
        String bookName = ChatUtils.colorize(plugin.getConfigManager().getConfig().getString("settings.items.info-book.name", "&aServer Information"));
        // A compass with no display name, or with one that differs from the configured name, is
        // ignored and behaves as a normal compass.
        if (item.getType() == Material.COMPASS && item.hasItemMeta() && item.getItemMeta().hasDisplayName() && ChatUtils.colorize(Objects.requireNonNull(item.getItemMeta().getDisplayName())).equals(compassName)) {
            event.setCancelled(true);
            serverSelector.open(player);
        } else if (item.getType() == Material.BOOK && item.hasItemMeta() && item.getItemMeta().hasDisplayName() && ChatUtils.colorize(Objects.requireNonNull(item.getItemMeta().getDisplayName())).equals(bookName)) {
            // Cancelling keeps the book's own right-click behaviour from running alongside the
            // message output.
            event.setCancelled(true);
            List<String> infoLines = plugin.getConfigManager().getInfoConfig().getStringList("info");
            // When the list is missing or empty, the player gets one fallback line instead of no
            // output.
            if (infoLines == null || infoLines.isEmpty()) {
                infoLines = Collections.singletonList("&cNo server info available.");
            }
            for (String line : infoLines) {
                player.sendMessage(ChatUtils.colorize(line));
            }
        }
    }

    @EventHandler
    public void onEntityDamage(EntityDamageEvent event) {
        if (!(event.getEntity() instanceof Player)) return;
        
        Player player = (Player) event.getEntity();
        Location lobby = plugin.getConfigManager().getLobby();
        
        // Damage outside the lobby world, or when no lobby is set, keeps its normal result.
        if (lobby == null || !player.getWorld().equals(lobby.getWorld())) return;
        
        // prevent-all-damage takes precedence. The fall, drowning and PvP flags only matter when it
        // is false.
        if (plugin.getConfigManager().getConfig().getBoolean("settings.lobby-protection.prevent-all-damage", true)) {
            event.setCancelled(true);
        } else if (event.getCause() == EntityDamageEvent.DamageCause.FALL && 
                  plugin.getConfigManager().getConfig().getBoolean("settings.lobby-protection.prevent-fall-damage", true)) {
            event.setCancelled(true);
        } else if (event.getCause() == EntityDamageEvent.DamageCause.DROWNING && 
                  plugin.getConfigManager().getConfig().getBoolean("settings.lobby-protection.prevent-drowning", true)) {
            event.setCancelled(true);
        } else if (event instanceof EntityDamageByEntityEvent byEntity && byEntity.getDamager() instanceof Player &&
                  plugin.getConfigManager().getConfig().getBoolean("settings.lobby-protection.prevent-pvp", true)) {
            event.setCancelled(true);
        }
    }
    
    @EventHandler
    public void onFoodLevelChange(FoodLevelChangeEvent event) {
        if (!(event.getEntity() instanceof Player)) return;
        
        Player player = (Player) event.getEntity();
        Location lobby = plugin.getConfigManager().getLobby();
        
        if (lobby == null || !player.getWorld().equals(lobby.getWorld())) return;
        
        if (plugin.getConfigManager().getConfig().getBoolean("settings.lobby-protection.prevent-hunger", true)) {
            event.setCancelled(true);
            // 20 is a full food bar; setting it also undoes any hunger the player brought into the
            // lobby.
            player.setFoodLevel(20);
        }
    }
    
    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        Player player = event.getPlayer();
        Location lobby = plugin.getConfigManager().getLobby();
        
        if (lobby == null || !player.getWorld().equals(lobby.getWorld())) return;
        
        if (plugin.getConfigManager().getConfig().getBoolean("settings.lobby-protection.prevent-block-break", true)) {
            // The bypass permission is only checked when protection is on, so with the flag off
            // everyone can break blocks.
            if (player.hasPermission("letsplay.bypass.blockbreak")) return;
            event.setCancelled(true);
        }
    }
    
    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event) {
        Player player = event.getPlayer();
        Location lobby = plugin.getConfigManager().getLobby();
        
        if (lobby == null || !player.getWorld().equals(lobby.getWorld())) return;
        
        if (plugin.getConfigManager().getConfig().getBoolean("settings.lobby-protection.prevent-block-place", true)) {
            // Same rule as breaking, with its own bypass permission.
            if (player.hasPermission("letsplay.bypass.blockplace")) return;
            event.setCancelled(true);
        }
    }
    
    @EventHandler
    public void onPlayerInteractWithContainer(PlayerInteractEvent event) {
        // This second handler receives the same PlayerInteractEvent as onPlayerInteract and runs
        // independently. Clicks on air are skipped because there is no block.
        if (event.getClickedBlock() == null) return;
        
        Player player = event.getPlayer();
        Location lobby = plugin.getConfigManager().getLobby();
        
        if (lobby == null || !player.getWorld().equals(lobby.getWorld())) return;
        
        // No click action is checked, so left clicks on containers are cancelled as well as right
        // clicks.
        if (plugin.getConfigManager().getConfig().getBoolean("settings.lobby-protection.prevent-container-access", true)) {
            Material blockType = event.getClickedBlock().getType();
            // Substring matching: CHEST covers TRAPPED_CHEST and ENDER_CHEST, FURNACE covers
            // BLAST_FURNACE, and SHULKER covers every shulker box colour.
            if (blockType.name().contains("CHEST") || 
                blockType.name().contains("FURNACE") || 
                blockType.name().contains("BARREL") ||
                blockType.name().contains("SHULKER")) {
                // The permission is checked only after a container matched, so other blocks never
                // reach it.
                if (player.hasPermission("letsplay.bypass.containers")) return;
                event.setCancelled(true);
            }
        }
    }
    
    @EventHandler
    public void onPlayerChangedWorld(PlayerChangedWorldEvent event) {
        Player player = event.getPlayer();
        Location lobby = plugin.getConfigManager().getLobby();
        
        // Only arrival in the lobby world triggers a reset; leaving it restores nothing.
        if (lobby == null || !player.getWorld().equals(lobby.getWorld())) return;
        
        // The same two flags as on join, so entering the lobby world by any route gives the same
        // result.
        if (plugin.getConfigManager().getConfig().getBoolean("settings.lobby-protection.clear-inventory", true)) {
            clearAndGiveItems(player);
        }
        if (plugin.getConfigManager().getConfig().getBoolean("settings.lobby-protection.force-adventure-mode", true)) {
            player.setGameMode(GameMode.ADVENTURE);
        }
    }

    /**
     * Does nothing unless the player is in the lobby world, which callers must ensure by
     * teleporting first.
     */
    public void clearAndGiveItems(Player player) {
        try {
            Location lobby = plugin.getConfigManager().getLobby();
            if (lobby == null || !player.getWorld().equals(lobby.getWorld())) return;
            
            // Clear inventory
            player.getInventory().clear();
            // Armour slots are set to null as well as clearing the inventory.
            player.getInventory().setHelmet(null);
            player.getInventory().setChestplate(null);
            player.getInventory().setLeggings(null);
            player.getInventory().setBoots(null);
            // Fire, health and hunger are reset together, so the player leaves this method
            // unharmed.
            player.setFireTicks(0);
            player.setHealth(player.getMaxHealth());
            player.setFoodLevel(20);
            
            if (plugin.getConfigManager().getConfig().getBoolean("settings.items.compass.enabled", true)) {
                String name = plugin.getConfigManager().getConfig().getString("settings.items.compass.name", "&bServer Selector");
                List<String> lore = plugin.getConfigManager().getConfig().getStringList("settings.items.compass.lore");
                // Slot defaults are 0 for the compass and 8 for the book, the first and last
                // hotbar slots; if both are configured to one slot, the book is written second and
                // replaces the compass.
                int slot = plugin.getConfigManager().getConfig().getInt("settings.items.compass.slot", 0);
                ItemStack compass = new ItemBuilder(Material.COMPASS).setName(name).setLore(lore).build();
                player.getInventory().setItem(slot, compass);
            }
            if (plugin.getConfigManager().getConfig().getBoolean("settings.items.info-book.enabled", true)) {
                String name = plugin.getConfigManager().getConfig().getString("settings.items.info-book.name", "&aServer Information");
                List<String> lore = plugin.getConfigManager().getConfig().getStringList("settings.items.info-book.lore");
                int slot = plugin.getConfigManager().getConfig().getInt("settings.items.info-book.slot", 8);
                ItemStack book = new ItemBuilder(Material.BOOK).setName(name).setLore(lore).build();
                player.getInventory().setItem(slot, book);
            }
            
            // Sends the changed contents to the client so the new items show at once.
            player.updateInventory();
            
        } catch (Exception e) {
            // A failure partway can leave the inventory cleared but without one or both items; the
            // error is only logged.
            plugin.getLogger().severe("Error giving lobby items to player: " + e.getMessage());
            e.printStackTrace();
        }
    }
}

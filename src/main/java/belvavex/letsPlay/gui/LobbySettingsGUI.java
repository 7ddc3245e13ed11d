/*
 * Shows a 45-slot chest menu that toggles boolean settings under settings.lobby-protection. open
 * fills every slot with panes, then places eleven setting items at fixed slots whose lore shows
 * Enabled or Disabled. The click handler matches this menu by its coloured title and cancels the
 * click. A setting slot flips its config value and rewrites only that item's lore line. Slot 31
 * calls saveConfig and closes the menu. Slot numbers in open and getConfigPathFromSlot must stay
 * in step.
 */
package belvavex.letsPlay.gui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import belvavex.letsPlay.LetsPlay;
import belvavex.letsPlay.utils.ChatUtils;
import belvavex.letsPlay.utils.ItemBuilder;

public class LobbySettingsGUI implements Listener {
    private final LetsPlay plugin;
    private static final String GUI_TITLE = "&8&lLobby Settings";
    private static final int GUI_SIZE = 45;
    
    /**
     * Each instance registers its own click handler, so every constructed instance reacts to every
     * click in a menu with this title.
     */
    public LobbySettingsGUI(LetsPlay plugin) {
        this.plugin = plugin;
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }
    
    public void open(Player player) {
        // The null holder means the menu is recognised only by its coloured title, which
        // onInventoryClick compares against.
        Inventory gui = Bukkit.createInventory(null, GUI_SIZE, ChatUtils.colorize(GUI_TITLE));
        
        // Fill every slot with filler panes
        ItemStack border = new ItemBuilder(Material.BLACK_STAINED_GLASS_PANE)
            .setName(" ")
            .build();
        
        // Filling all 45 slots first means any slot not overwritten below shows a blank-named
        // pane.
        for (int i = 0; i < GUI_SIZE; i++) {
            gui.setItem(i, border);
        }

        // Add setting items in the middle
        addSettingItem(gui, 10, "prevent-fall-damage", Material.FEATHER, "&e&lPrevent Fall Damage", 
            Arrays.asList(
                "&7Current: %value%",
                "",
                "&7Click to toggle"
            ));
        
        addSettingItem(gui, 11, "prevent-pvp", Material.DIAMOND_SWORD, "&e&lPrevent PvP",
            Arrays.asList(
                "&7Current: %value%",
                "",
                "&7Click to toggle"
            ));
        
        addSettingItem(gui, 12, "prevent-block-break", Material.BEDROCK, "&e&lPrevent Block Break",
            Arrays.asList(
                "&7Current: %value%",
                "",
                "&7Click to toggle"
            ));
        
        addSettingItem(gui, 13, "prevent-block-place", Material.GRASS_BLOCK, "&e&lPrevent Block Place",
            Arrays.asList(
                "&7Current: %value%",
                "",
                "&7Click to toggle"
            ));
        
        addSettingItem(gui, 14, "prevent-hunger", Material.COOKED_BEEF, "&e&lPrevent Hunger",
            Arrays.asList(
                "&7Current: %value%",
                "",
                "&7Click to toggle"
            ));
        
        addSettingItem(gui, 15, "prevent-container-access", Material.CHEST, "&e&lPrevent Container Access",
            Arrays.asList(
                "&7Current: %value%",
                "",
                "&7Click to toggle"
            ));
        
        addSettingItem(gui, 16, "prevent-drowning", Material.WATER_BUCKET, "&e&lPrevent Drowning",
            Arrays.asList(
                "&7Current: %value%",
                "",
                "&7Click to toggle"
            ));
            
        addSettingItem(gui, 19, "prevent-interaction", Material.OAK_DOOR, "&e&lPrevent Interaction",
            Arrays.asList(
                "&7Current: %value%",
                "",
                "&7Click to toggle"
            ));
            
        addSettingItem(gui, 20, "force-adventure-mode", Material.MAP, "&e&lForce Adventure Mode",
            Arrays.asList(
                "&7Current: %value%",
                "",
                "&7Click to toggle"
            ));
            
        addSettingItem(gui, 21, "teleport-on-join", Material.ENDER_PEARL, "&e&lTeleport on Join",
            Arrays.asList(
                "&7Current: %value%",
                "",
                "&7Click to toggle"
            ));
            
        addSettingItem(gui, 22, "clear-inventory", Material.BARRIER, "&e&lClear Inventory",
            Arrays.asList(
                "&7Current: %value%",
                "",
                "&7Click to toggle"
            ));
        
        // Add save button
        ItemStack save = new ItemBuilder(Material.EMERALD_BLOCK)
            .setName("&a&lSave Settings")
            .setLore("&7Click to save all settings")
            .build();
        // Slot 31 is row index 3, column 4: the centre of the fourth row. onInventoryClick checks
        // for it before the setting lookup.
        gui.setItem(31, save);
        
        player.openInventory(gui);
    }
    
    private void addSettingItem(Inventory gui, int slot, String configKey, Material material, 
                              String name, List<String> lore) {
        // A missing key reads as true, the same default LobbyCommand and the click toggle use.
        boolean currentValue = plugin.getConfigManager().getConfig()
            .getBoolean("settings.lobby-protection." + configKey, true);
        
        List<String> processedLore = new ArrayList<>();
        // Only the %value% token changes; a false setting turns "&7Current: %value%" into
        // "&7Current: &cDisabled".
        for (String line : lore) {
            processedLore.add(line.replace("%value%", 
                currentValue ? "&aEnabled" : "&cDisabled"));
        }
        
        ItemStack setting = new ItemBuilder(material)
            .setName(name)
            .setLore(processedLore)
            .build();
        
        gui.setItem(slot, setting);
    }
    
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player)) return;
        
        Player player = (Player) event.getWhoClicked();
        // Titles are compared after colouring, the same way open built them.
        if (!ChatUtils.colorize(GUI_TITLE).equals(event.getView().getTitle())) return;
        
        // Cancelling before the slot checks blocks item movement in the whole view, including the
        // player's own inventory below.
        event.setCancelled(true);
        // Raw slots 0 to 44 are the menu and 45 upward are the player's inventory, so lower clicks
        // map to no setting.
        int slot = event.getRawSlot();
        
        if (slot == 31) { // Save button
            plugin.getConfigManager().saveConfig();
            player.sendMessage(plugin.getConfigManager().getMessage("settings-saved"));
            player.closeInventory();
            return;
        }
        
        String configKey = getConfigPathFromSlot(slot);
        if (configKey != null) {
            // A missing key is read as true, so the first click on it stores false.
            boolean currentValue = plugin.getConfigManager().getConfig()
                .getBoolean("settings.lobby-protection." + configKey, true);
            
            // This only changes the loaded config; nothing goes to disk until the save button
            // calls saveConfig.
            plugin.getConfigManager().getConfig().set(
                "settings.lobby-protection." + configKey,
                !currentValue
            );
            // Updates just the clicked item instead of rebuilding the menu, so the open view stays
            // in place.
            updateSettingItem(event.getInventory(), slot, configKey);
        }
    }
    
    private void updateSettingItem(Inventory gui, int slot, String configKey) {
        ItemStack item = gui.getItem(slot);
        // Filler panes and any item without lore are left alone.
        if (item == null || !item.hasItemMeta() || !item.getItemMeta().hasLore()) return;
        
        boolean newValue = plugin.getConfigManager().getConfig()
            .getBoolean("settings.lobby-protection." + configKey, true);
        
        List<String> lore = item.getItemMeta().getLore();
        if (lore == null || lore.isEmpty()) return;
        
        List<String> newLore = new ArrayList<>();
        for (String line : lore) {
            // Lines are found by their "Current:" text, which survives colouring; for example,
            // "§7Current: §aEnabled" becomes "§7Current: §cDisabled" after a toggle to false.
            if (line.contains("Current:")) {
                line = ChatUtils.colorize("&7Current: " + (newValue ? "&aEnabled" : "&cDisabled"));
            }
            newLore.add(line);
        }
        
        // Building from the existing item keeps its material and name; only the lore is swapped.
        ItemStack newItem = new ItemBuilder(item)
            .setLore(newLore)
            .build();
        
        gui.setItem(slot, newItem);
    }
    
    /**
     * Must mirror the slots used in open; the save slot and filler slots give null, so clicking
     * them changes nothing.
     */
    private String getConfigPathFromSlot(int slot) {
        return switch (slot) {
            case 10 -> "prevent-fall-damage";
            case 11 -> "prevent-pvp";
            case 12 -> "prevent-block-break";
            case 13 -> "prevent-block-place";
            case 14 -> "prevent-hunger";
            case 15 -> "prevent-container-access";
            case 16 -> "prevent-drowning";
            case 19 -> "prevent-interaction";
            case 20 -> "force-adventure-mode";
            case 21 -> "teleport-on-join";
            case 22 -> "clear-inventory";
            default -> null;
        };
    }
}

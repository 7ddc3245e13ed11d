/*
 * Sets up the plugin when the server enables it. It builds the config manager, loads the config
 * files, creates the shared player listener, binds four commands to their executors and registers
 * the listener. If any step throws, the plugin logs the error and disables itself. On disable it
 * writes the main, data, menu and info configs back. Commands and menus reach the config manager
 * and player listener through the two getters, so both stay null until onEnable has constructed
 * them.
 */
package belvavex.letsPlay;

import org.bukkit.plugin.java.JavaPlugin;

import belvavex.letsPlay.commands.LetsPlayReloadCommand;
import belvavex.letsPlay.commands.LobbyCommand;
import belvavex.letsPlay.commands.LobbySettingsCommand;
import belvavex.letsPlay.commands.SetLobbyCommand;
import belvavex.letsPlay.listeners.PlayerListener;
import belvavex.letsPlay.utils.ConfigManager;

public final class LetsPlay extends JavaPlugin {
    private ConfigManager configManager;
    private PlayerListener playerListener;

    @Override
    public void onEnable() {
        // One try around the whole setup means a failure at any step, including command binding,
        // ends in disablePlugin rather than leaving the plugin half-registered.
        try {
            // Initialize ConfigManager
            configManager = new ConfigManager(this);
            
            // Set up configuration files
            configManager.setupConfigs();

            // Initialize the player listener
            playerListener = new PlayerListener(this);

            // Register commands
            getCommand("setlobby").setExecutor(new SetLobbyCommand(this));
            getCommand("lobby").setExecutor(new LobbyCommand(this));
            getCommand("lobbysettings").setExecutor(new LobbySettingsCommand(this));
            getCommand("letsplayreload").setExecutor(new LetsPlayReloadCommand(this));

            // Register event listeners
            getServer().getPluginManager().registerEvents(playerListener, this);

            getLogger().info("LetsPlay plugin has been enabled!");
        } catch (Exception e) {
            getLogger().severe("Failed to enable LetsPlay plugin: " + e.getMessage());
            e.printStackTrace();
            getServer().getPluginManager().disablePlugin(this);
        }
    }

    /**
     * Bukkit also calls this after the disablePlugin call in onEnable's catch block, so it must
     * cope with fields that were never set.
     */
    @Override
    public void onDisable() {
        // Save all configurations safely
        if (configManager != null) {
            // All four saves share one try, so an exception in an earlier save skips the ones
            // after it.
            try {
                // Save all config files
                configManager.saveConfig();
                configManager.saveDataConfig();
                configManager.saveMenuConfig();
                configManager.saveInfoConfig();
                getLogger().info("All configuration files saved successfully.");
            } catch (Exception e) {
                getLogger().severe("Error saving configuration files on disable: " + e.getMessage());
                e.printStackTrace();
            }
        }
        getLogger().info("LetsPlay plugin has been disabled!");
    }
    
    /**
     * Null until onEnable has created it; callers run only after a successful enable.
     */
    public ConfigManager getConfigManager() {
        return configManager;
    }

    public PlayerListener getPlayerListener() {
        return playerListener;
    }
}

/*
 * Manages four YAML files in the plugin data folder: config, menu, info and data. setupConfigs has
 * to run first: it creates the folder, copies the bundled defaults for the first three, creates an
 * empty data.yml and then loads all four. Each getter reloads everything lazily if its own cached
 * configuration is still null. The lobby is stored in data.yml as a world name plus coordinates
 * and is turned back into a live Location on each request. Prefix and message text come from
 * config.yml.
 */
package belvavex.letsPlay.utils;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

import belvavex.letsPlay.LetsPlay;

public class ConfigManager {

    private final LetsPlay plugin;
    
    /**
     * Each File is assigned in setupConfigs and each configuration in reloadConfigs.
     */
    private File configFile;
    private FileConfiguration config;
    
    private File menuFile;
    private FileConfiguration menuConfig;
    
    private File infoFile;
    private FileConfiguration infoConfig;
    
    private File dataFile;
    private FileConfiguration dataConfig;

    public ConfigManager(LetsPlay plugin) {
        this.plugin = plugin;
    }

    public void setupConfigs() {
        if (!plugin.getDataFolder().exists()) {
            if (!plugin.getDataFolder().mkdir()) {
                plugin.getLogger().severe("Failed to create plugin directory!");
            }
        }
        
        configFile = new File(plugin.getDataFolder(), "config.yml");
        if (!configFile.exists()) {
            // Only copies when the file is missing, so user edits are kept; false also tells
            // Bukkit not to overwrite.
            plugin.saveResource("config.yml", false);
        }
        
        menuFile = new File(plugin.getDataFolder(), "menu.yml");
        if (!menuFile.exists()) {
            plugin.saveResource("menu.yml", false);
        }
        
        infoFile = new File(plugin.getDataFolder(), "info.yml");
        if (!infoFile.exists()) {
            plugin.saveResource("info.yml", false);
        }
        
        // data.yml has no bundled default, so an empty file is created and loads as an empty
        // configuration.
        dataFile = new File(plugin.getDataFolder(), "data.yml");
        if (!dataFile.exists()) {
            try {
                if (!dataFile.createNewFile()) {
                    plugin.getLogger().severe("Failed to create data.yml file!");
                }
            } catch (IOException e) {
                plugin.getLogger().severe("Could not create data.yml: " + e.getMessage());
                e.printStackTrace();
            }
        }
        
        // Loading happens last so all four files exist when they are read.
        reloadConfigs();
    }

    public FileConfiguration getConfig() {
        // A null field reloads all four files, not only this one, which replaces any unsaved
        // changes in the other three.
        if (config == null) {
            reloadConfigs();
        }
        return config;
    }

    public FileConfiguration getMenuConfig() {
        if (menuConfig == null) {
            reloadConfigs();
        }
        return menuConfig;
    }

    public FileConfiguration getInfoConfig() {
        if (infoConfig == null) {
            reloadConfigs();
        }
        return infoConfig;
    }

    public FileConfiguration getDataConfig() {
        if (dataConfig == null) {
            reloadConfigs();
        }
        return dataConfig;
    }

    public void saveConfig() {
        // Saving is skipped without a message when nothing was loaded yet.
        if (config == null || configFile == null) {
            return;
        }
        try {
            getConfig().save(configFile);
        } catch (IOException e) {
            plugin.getLogger().severe("Could not save config.yml: " + e.getMessage());
            e.printStackTrace();
        }
    }

    public void saveMenuConfig() {
        if (menuConfig == null || menuFile == null) {
            return;
        }
        try {
            getMenuConfig().save(menuFile);
        } catch (IOException e) {
            plugin.getLogger().severe("Could not save menu.yml: " + e.getMessage());
            e.printStackTrace();
        }
    }

    public void saveInfoConfig() {
        if (infoConfig == null || infoFile == null) {
            return;
        }
        try {
            getInfoConfig().save(infoFile);
        } catch (IOException e) {
            plugin.getLogger().severe("Could not save info.yml: " + e.getMessage());
            e.printStackTrace();
        }
    }

    public void saveDataConfig() {
        if (dataConfig == null || dataFile == null) {
            return;
        }
        try {
            getDataConfig().save(dataFile);
        } catch (IOException e) {
            plugin.getLogger().severe("Could not save data.yml: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Fields are reassigned in order; if one load throws, the earlier ones are already replaced
     * and the later ones keep their previous value.
     */
    public void reloadConfigs() {
        try {
            config = YamlConfiguration.loadConfiguration(configFile);
            menuConfig = YamlConfiguration.loadConfiguration(menuFile);
            infoConfig = YamlConfiguration.loadConfiguration(infoFile);
            dataConfig = YamlConfiguration.loadConfiguration(dataFile);
            
            plugin.getLogger().info("All configurations have been reloaded.");
        } catch (Exception e) {
            plugin.getLogger().severe("Error reloading configurations: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Writes six keys and saves data.yml at once; it uses dataConfig directly, so setupConfigs
     * must have run.
     */
    public void setLobby(Location location) {
        if (location == null) {
            plugin.getLogger().warning("Attempted to set null location as lobby");
            return;
        }
        
        if (location.getWorld() == null) {
            plugin.getLogger().warning("Attempted to set lobby with null world");
            return;
        }
        
        try {
            dataConfig.set("lobby.world", location.getWorld().getName());
            dataConfig.set("lobby.x", location.getX());
            dataConfig.set("lobby.y", location.getY());
            dataConfig.set("lobby.z", location.getZ());
            // Yaw and pitch are floats in Location; getLobby reads them back as doubles and casts.
            dataConfig.set("lobby.yaw", location.getYaw());
            dataConfig.set("lobby.pitch", location.getPitch());
            saveDataConfig();
            plugin.getLogger().info("Lobby location set in world: " + location.getWorld().getName());
        } catch (Exception e) {
            plugin.getLogger().severe("Error setting lobby: " + e.getMessage());
            e.printStackTrace();
        }
    }
    
    /**
     * Called on every protected event, so the world is looked up by name each time. It returns
     * null when the key is missing or the world is not loaded, and missing coordinate keys read as
     * 0.0.
     */
    public Location getLobby() {
        try {
            if (!dataConfig.contains("lobby.world")) {
                return null;
            }
            
            String worldName = dataConfig.getString("lobby.world");
            if (worldName == null) {
                plugin.getLogger().warning("World name is null in data.yml");
                return null;
            }
            
            World world = Bukkit.getWorld(worldName);
            if (world == null) {
                plugin.getLogger().warning("Could not find world: " + worldName);
                return null;
            }
            
            double x = dataConfig.getDouble("lobby.x");
            double y = dataConfig.getDouble("lobby.y");
            double z = dataConfig.getDouble("lobby.z");
            float yaw = (float) dataConfig.getDouble("lobby.yaw");
            float pitch = (float) dataConfig.getDouble("lobby.pitch");

            return new Location(world, x, y, z, yaw, pitch);
        } catch (Exception e) {
            plugin.getLogger().severe("Error getting lobby location: " + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    public String getPrefix() {
        // The default prefix is used when messages.prefix is absent.
        return ChatUtils.colorize(config.getString("messages.prefix", "&8[&bLetsPlay&8] &7"));
    }

    public String getMessage(String path) {
        // Example: getMessage("no-permission") reads messages.no-permission; if that key is
        // missing, the result is the prefix followed by "Message not found: no-permission", with
        // the whole string colorized.
        return ChatUtils.colorize(getPrefix() + config.getString("messages." + path, "&cMessage not found: " + path));
    }
}

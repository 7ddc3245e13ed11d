// Stand-in for the Bukkit API: the server, with its folder, worlds, players, the plug-in's commands and permissions.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final File folder;
    private final PluginManager pluginManager = new PluginManager();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private Map<String, Map<String, Object>> permissions = Map.of();
    private JavaPlugin plugin;

    public Server(File folder) {
        this.folder = folder;
        Bukkit.setServer(this);
    }

    /**
     * Loads the plug-in that plugin.yml on the classpath names, takes its commands and permissions,
     * and enables it.
     */
    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin() throws IOException, ReflectiveOperationException {
        Map<String, Object> description;
        try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        File plugins = new File(folder, "plugins");
        plugins.mkdirs();
        plugin.init(this, name, new File(plugins, name));
        ((Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of())).forEach((command, keys) ->
            commands.put(command, new PluginCommand(String.valueOf(keys.getOrDefault("usage", "")))));
        permissions = (Map<String, Map<String, Object>>) description.getOrDefault("permissions", Map.of());
        pluginManager.enablePlugin(plugin);
        return plugin;
    }

    public void shutdown() {
        if (plugin != null) {
            pluginManager.disablePlugin(plugin);
        }
    }

    /**
     * An operator has every permission; anyone else gets the default that plugin.yml gives the node,
     * op-only for a node it does not declare.
     */
    public boolean isPermitted(String node, boolean op) {
        Map<String, Object> declared = permissions.get(node);
        String permitted = String.valueOf(declared == null ? "op" : declared.getOrDefault("default", "op"));
        return op || permitted.equals("true") || permitted.equals("not op");
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command: /" + words[0]);
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    /** Gives the loaded world of that name, creating it first when there is none. */
    public World createWorld(String name) {
        return worlds.computeIfAbsent(name, World::new);
    }

    public Player getPlayer(String name) {
        return players.get(name);
    }

    /** NAME joins, standing at 0 64 0 in the world, and PlayerJoinEvent is fired. */
    public Player join(String name, String world) {
        Player player = new Player(this, name, new Location(createWorld(world), 0, 64, 0));
        players.put(name, player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }
}

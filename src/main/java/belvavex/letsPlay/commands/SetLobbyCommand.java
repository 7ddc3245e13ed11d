/*
 * Handles the setlobby command. A player with the letsplay.setlobby permission has their current
 * position stored as the lobby through the config manager. They then get the configured lobby-set
 * message.
 */
package belvavex.letsPlay.commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import belvavex.letsPlay.LetsPlay;

public class SetLobbyCommand implements CommandExecutor {
    private final LetsPlay plugin;

    public SetLobbyCommand(LetsPlay plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Only a player has a location to store, so any other sender gets this fixed text instead
        // of a message from the config.
        if (!(sender instanceof Player player)) {
            sender.sendMessage("This command can only be used by players!");
            return true;
        }

        if (!player.hasPermission("letsplay.setlobby")) {
            player.sendMessage(plugin.getConfigManager().getMessage("no-permission"));
            return true;
        }

        // setLobby writes data.yml at once.
        plugin.getConfigManager().setLobby(player.getLocation());
        player.sendMessage(plugin.getConfigManager().getMessage("lobby-set"));
        return true;
    }
}

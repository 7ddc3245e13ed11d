/*
 * Handles the lobby teleport command for players that hold the lobby permission, and only when a
 * lobby location is stored. After the teleport it can clear and refill the inventory through the
 * shared player listener and switch the player to adventure mode. Both steps default to on when
 * their keys are missing.
 */
package belvavex.letsPlay.commands;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import belvavex.letsPlay.LetsPlay;

public class LobbyCommand implements CommandExecutor {
    private final LetsPlay plugin;

    public LobbyCommand(LetsPlay plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The pattern match binds the sender as player; console and other senders get a plain,
        // unprefixed message.
        if (!(sender instanceof Player player)) {
            sender.sendMessage("This command can only be used by players!");
            return true;
        }

        if (!player.hasPermission("letsplay.lobby")) {
            player.sendMessage(plugin.getConfigManager().getMessage("no-permission"));
            return true;
        }

        // Null means no lobby has been stored yet.
        Location lobby = plugin.getConfigManager().getLobby();
        if (lobby == null) {
            player.sendMessage(plugin.getConfigManager().getMessage("no-lobby-set"));
            return true;
        }

        // The teleport runs first, so the inventory and game-mode changes apply to the player
        // after arrival; any exception is reported to the player with the prefix and logged.
        try {
            player.teleport(lobby);
            // Default true matches LobbySettingsGUI, which toggles these same keys, so a missing
            // key counts as enabled everywhere.
            if (plugin.getConfigManager().getConfig().getBoolean("settings.lobby-protection.clear-inventory", true)) {
                plugin.getPlayerListener().clearAndGiveItems(player);
            }
            if (plugin.getConfigManager().getConfig().getBoolean("settings.lobby-protection.force-adventure-mode", true)) {
                player.setGameMode(GameMode.ADVENTURE);
            }
            player.sendMessage(plugin.getConfigManager().getMessage("teleported-to-lobby"));
        } catch (Exception e) {
            player.sendMessage(plugin.getConfigManager().getPrefix() + "§cError teleporting to lobby: " + e.getMessage());
            plugin.getLogger().severe("Error teleporting player to lobby: " + e.getMessage());
            e.printStackTrace();
        }

        // Always true, so Bukkit never prints the command's usage text.
        return true;
    }
}

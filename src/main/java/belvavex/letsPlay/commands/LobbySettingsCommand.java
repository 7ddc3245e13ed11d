package belvavex.letsPlay.commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import belvavex.letsPlay.LetsPlay;
import belvavex.letsPlay.gui.LobbySettingsGUI;

public class LobbySettingsCommand implements CommandExecutor {
    private final LetsPlay plugin;
    // One menu for every use: each LobbySettingsGUI registers its own click handler, so one per use
    // would toggle a flag once per instance.
    private final LobbySettingsGUI settingsGUI;

    public LobbySettingsCommand(LetsPlay plugin) {
        this.plugin = plugin;
        this.settingsGUI = new LobbySettingsGUI(plugin);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage("This command can only be used by players!");
            return true;
        }

        if (!player.hasPermission("letsplay.lobbysettings")) {
            player.sendMessage(plugin.getConfigManager().getMessage("no-permission"));
            return true;
        }

        settingsGUI.open(player);
        return true;
    }
}

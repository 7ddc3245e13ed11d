package belvavex.letsPlay.commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

import belvavex.letsPlay.LetsPlay;

public class LetsPlayReloadCommand implements CommandExecutor {
    private final LetsPlay plugin;

    public LetsPlayReloadCommand(LetsPlay plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The console may reload too; it holds every permission.
        if (!sender.hasPermission("letsplay.reload")) {
            sender.sendMessage(plugin.getConfigManager().getMessage("no-permission"));
            return true;
        }

        // Rereads all four files from disk; unsaved menu toggles are lost.
        plugin.getConfigManager().reloadConfigs();
        sender.sendMessage(plugin.getConfigManager().getMessage("config-reloaded"));
        return true;
    }
}

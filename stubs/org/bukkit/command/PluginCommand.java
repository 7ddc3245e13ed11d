// Stand-in for the Bukkit API: a command that plugin.yml declares, run by the executor set on it.
package org.bukkit.command;

import java.util.logging.Level;
import java.util.logging.Logger;

public class PluginCommand extends Command {
    private final String usage;
    private CommandExecutor executor;

    public PluginCommand(String usage) {
        this.usage = usage;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {
        // Unlike Bukkit, this skips the permission check and logs exceptions instead of throwing
        // CommandException.
        try {
            if (!executor.onCommand(sender, this, label, args) && !usage.isEmpty()) {
                sender.sendMessage(usage.replace("<command>", label));
            }
            return true;
        } catch (RuntimeException e) {
            Logger.getLogger("Server").log(Level.SEVERE, "Unhandled exception executing /" + label, e);
            return false;
        }
    }
}

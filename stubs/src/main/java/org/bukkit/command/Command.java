// Stand-in.
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

public class Command {
    private JavaPlugin executor;

    public void setExecutor(JavaPlugin executor) { this.executor = executor; }

    /**
     * Unlike Bukkit's PluginCommand, this skips the permission check.
     */
    public boolean execute(CommandSender sender, String label, String[] args) {
        if (!executor.onCommand(sender, this, label, args)) {
            sender.sendMessage("/" + label);
        }
        return true;
    }
}

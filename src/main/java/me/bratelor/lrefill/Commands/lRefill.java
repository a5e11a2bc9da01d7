/*
 * Handles the lrefill command for a player who holds the permission node named in config. With no
 * arguments it prints a configured list of lines, "reload" reloads both files and confirms, and
 * "help" explains how to make a refill sign. Every message is colour-translated with '&' codes.
 */
package me.bratelor.lrefill.Commands;

import java.util.List;

import me.bratelor.lrefill.Main;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class lRefill implements CommandExecutor {

    private Main plugin;

    public lRefill(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        FileConfiguration config = plugin.getConfig();
        FileConfiguration msg = plugin.getMessages();
        Player p = (Player) sender;

        // The permission node is read from config key Permissions.command-lrefill, so it can be
        // renamed without touching code.
        if (p.hasPermission(config.getString("Permissions.command-lrefill"))) {

            if (args.length == 0) {

                // Each entry of Command.principal-command is sent as its own chat line, in list
                // order.
                List<String> mensajes = msg.getStringList("Command.principal-command");

                for (int i = 0; i < mensajes.size(); i++) {
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', mensajes.get(i)));
                }

                return false;
            }

            else if(args[0].equalsIgnoreCase("reload")) {

                // Messages are reloaded before config, and one confirmation is sent for each file.
                plugin.reloadMessages();
                plugin.reloadConfig();

                p.sendMessage(ChatColor.translateAlternateColorCodes('&', msg.getString("Messages.config-reloaded")));
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', msg.getString("Messages.messages-reloaded")));
            }

            else if(args[0].equalsIgnoreCase("help")) {
                // This help text is fixed here, not read from the messages file.
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&aIf you want to create a refill sign, put in a sign &7\"[Refill]\""));
            }
        }

        else {
            // Without the node, the player gets only the configured no-permission message.
            p.sendMessage(ChatColor.translateAlternateColorCodes('&', msg.getString("Messages.no-command-permission")));
        }

        // Any other first argument ends here with no reply to the player.
        return false;
    }
}

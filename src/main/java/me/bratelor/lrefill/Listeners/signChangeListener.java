package me.bratelor.lrefill.Listeners;

import java.util.List;

import me.bratelor.lrefill.Main;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;

public class signChangeListener implements Listener {

    private Main plugin;

    public signChangeListener(Main plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlace(SignChangeEvent e) {

        FileConfiguration config = plugin.getConfig();

        Player p = e.getPlayer();

        if(e.getLine(0).equalsIgnoreCase("[Refill]") && p.hasPermission(config.getString("Permissions.create-sign"))) {

            List<String> lineas = config.getStringList("Config.Sign-Content");
            // The marker line becomes a single space, so "[Refill]" is not left on the sign.
            e.setLine(0, " ");
            for(int i = 0; i < lineas.size(); i++) {
                e.setLine(i+1, ChatColor.translateAlternateColorCodes('&', lineas.get(i)));
            }
        }
    }
}

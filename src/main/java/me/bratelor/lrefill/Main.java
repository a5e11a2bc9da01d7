/*
 * Enables a plugin that writes default config.yml and messages.yml into its data folder, loads
 * messages.yml into memory, and binds the lrefill command and two event listeners to this
 * instance. getMessages returns whatever the latest reloadMessages call loaded, and the field
 * stays null until that first happens.
 */
package me.bratelor.lrefill;

import java.io.File;

import me.bratelor.lrefill.Commands.lRefill;
import me.bratelor.lrefill.Listeners.onPlayerInteract;
import me.bratelor.lrefill.Listeners.signChangeListener;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    private FileConfiguration messages;

    @Override
    public void onEnable() {

        saveDefaultConfig();

        if (!new File(getDataFolder(), "messages.yml").exists()) {
            saveResource("messages.yml", false);
        }

        // Messages are loaded before the command and listeners are registered, so getMessages
        // already has a value when they first run.
        reloadMessages();

        getCommand("lrefill").setExecutor(new lRefill(this));
        getServer().getPluginManager().registerEvents(new onPlayerInteract(this), this);
        getServer().getPluginManager().registerEvents(new signChangeListener(this), this);
    }

    public FileConfiguration getMessages() {
        return messages;
    }

    public void reloadMessages() {
        messages = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "messages.yml"));
    }
}

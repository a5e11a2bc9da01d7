package me.bratelor.lrefill.Listeners;

import java.util.List;

import me.bratelor.lrefill.Cooldowns.RefillCooldown;
import me.bratelor.lrefill.Main;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class onPlayerInteract implements Listener {

    private Main plugin;

    public onPlayerInteract(Main plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onRightClick(PlayerInteractEvent e) {

        FileConfiguration config = plugin.getConfig();

        Player p = e.getPlayer();
        Block block = e.getClickedBlock();

        // Only block clicks are handled, since air clicks have no clicked block.
        if (e.getAction() == Action.RIGHT_CLICK_BLOCK || e.getAction() == Action.LEFT_CLICK_BLOCK) {

            // Non-sign blocks are ignored before any sign-specific config is read.
            if(block.getState() instanceof Sign) {

                if(e.getAction() == Action.LEFT_CLICK_BLOCK && !config.getBoolean("Config.allow-left-click")) {
                    return;
                }

                Sign sign = (Sign)block.getState();

                List<String> lineas = config.getStringList("Config.Sign-Content");

                // The configured content starts on the sign's second line
                for(int i = 0; i < lineas.size(); i++) {
                    if(!sign.getLine(i + 1).equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', lineas.get(i)))) {
                        return;
                    }
                }

                // A new RefillCooldown is built for each matching click, and the "-1" result of
                // getCooldown selects the refill branch.
                RefillCooldown cooldown = new RefillCooldown(plugin);

                if(cooldown.getCooldown(p).equalsIgnoreCase("-1")) {

                    // crearCooldown runs before the inventory is built and opened.
                    cooldown.crearCooldown(p);

                    FileConfiguration msg = plugin.getMessages();

                    // With a null holder the inventory is not tied to any block. It has 54 slots
                    // (six rows), and its title comes from Messages.inventory-title.
                    Inventory inv = Bukkit.createInventory(null, 54, ChatColor.translateAlternateColorCodes('&',msg.getString("Messages.inventory-title")));

                    // Splash healing II potions
                    ItemStack pots = new ItemStack(Material.POTION, 1, (short) 16421);
                    // Slots 0–35, the top four rows, all receive the same potion stack.
                    for (int i = 0; i < 36; i++) {
                        inv.setItem(i, pots);
                    }

                    ItemStack espadas = new ItemStack(Material.GOLD_SWORD, 1);
                    // Slots 45–53, the bottom row, get one gold sword each.
                    for (int i = 45; i < 54; i++) {
                        inv.setItem(i, espadas);
                    }

                    // Slots 39–41, the middle of the fifth row, hold 16 ender pearls each.
                    for (int i = 39; i < 42; i++) {
                        inv.setItem(i, new ItemStack(Material.ENDER_PEARL, 16));
                    }

                    // Speed II potions
                    for (int i = 36; i < 39; i++) {
                        inv.setItem(i, new ItemStack(Material.POTION, 1, (short) 8226));
                    }

                    // Slots 42–44 repeat the potion in 36–38. Together 0–35, 36–44 and 45–53 fill
                    // every slot.
                    for (int i = 42; i < 45; i++) {
                        inv.setItem(i, new ItemStack(Material.POTION, 1, (short) 8226));
                    }

                    p.openInventory(inv);
                }

                else {

                    FileConfiguration msg = plugin.getMessages();
                    // getCooldown is called again here to supply the %time% replacement.
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', msg.getString("Messages.cooldown").replace("%time%", cooldown.getCooldown(p))));

                }
            }
        }
    }
}

package me.bratelor.lrefill.Cooldowns;

import java.util.HashMap;
import java.util.UUID;

import me.bratelor.lrefill.Main;

import org.bukkit.entity.Player;

public class RefillCooldown {

    // When each player last took a refill, kept for as long as the plugin runs
    private static HashMap<UUID, Long> cooldowns = new HashMap<UUID, Long>();

    private Main plugin;

    public RefillCooldown(Main plugin) {
        this.plugin = plugin;
    }

    public void crearCooldown(Player p) {
        cooldowns.put(p.getUniqueId(), System.currentTimeMillis());
    }

    /**
     * Returns the whole seconds left as text, or "-1" when the player has no record or the
     * cooldown has run out.
     */
    public String getCooldown(Player p) {

        Long inicio = cooldowns.get(p.getUniqueId());

        if (inicio == null) {
            return "-1";
        }

        // Config.cooldown is in seconds. For example, 5 s started 1200 ms ago leaves 3800 ms,
        // shown as "4".
        long restante = inicio + plugin.getConfig().getLong("Config.cooldown") * 1000 - System.currentTimeMillis();

        if (restante <= 0) {
            return "-1";
        }

        // Whole seconds, rounded up
        return String.valueOf((restante + 999) / 1000);
    }
}

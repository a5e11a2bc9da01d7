/*
 * Integration test that loads the packaged plugin jar through Bukkit's real plugin manager on a
 * mocked server, then drives it by dispatching commands and firing sign-change and interact events
 * with mocked players, signs and blocks. The helpers share static state: the temp plugin folder,
 * the command map and the chest field. The createInventory stub fills chest whenever the plugin
 * builds its refill inventory, and click clears it first, so a null result means nothing was
 * opened. enable must run before any test, because each helper relies on the enabled plugin.
 */
package me.bratelor.lrefill;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import java.io.File;
import java.nio.file.*;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.*;
import org.bukkit.block.*;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.block.*;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.junit.*;

// Bukkit 1.8.8 loads the jar; the server and the game are mocks
public class LRefillIT {

    static Server server = mock(Server.class);
    /**
     * The plugin manager registers the plugin's commands into this map, and dispatch sends command
     * lines through it.
     */
    static SimpleCommandMap commands = new SimpleCommandMap(server);
    static File folder;
    static Plugin plugin;
    static Inventory chest;

    @BeforeClass
    public static void enable() throws Exception {
        SimplePluginManager manager = new SimplePluginManager(server, commands);
        manager.registerInterface(JavaPluginLoader.class);
        when(server.getLogger()).thenReturn(Logger.getLogger("Server"));
        when(server.getPluginManager()).thenReturn(manager);
        // Answered from the same map, so the plugin's getCommand("lrefill") finds the command
        // registered at load time.
        when(server.getPluginCommand(any())).thenAnswer(a -> commands.getCommand(a.getArgument(0)));
        // Only a call with a null holder, 54 slots and exactly this title gets a mock, and the
        // answer also stores it in chest.
        when(server.createInventory(null, 54, "§aRefill")).thenAnswer(a -> chest = mock(Inventory.class));
        Bukkit.setServer(server);
        folder = Files.createTempDirectory("plugins").toFile();
        // Copies the built jar from target, so the package must be built before this test runs.
        plugin = manager.loadPlugin(Files.copy(Paths.get("target/LRefill-1.0.jar"), folder.toPath().resolve("LRefill.jar")).toFile());
        manager.enablePlugin(plugin);
    }

    static Player player(boolean permitted) {
        Player p = mock(Player.class);
        // A fresh UUID per player keeps cooldowns in the static map from carrying over between
        // tests.
        when(p.getUniqueId()).thenReturn(UUID.randomUUID());
        when(p.hasPermission(any(String.class))).thenReturn(permitted);
        return p;
    }

    static Player dispatch(boolean permitted, String line) {
        Player p = player(permitted);
        commands.dispatch(p, line);
        return p;
    }

    static String[] write(Player p, String first) {
        // Four lines, as a sign has, with only the first one filled.
        SignChangeEvent e = new SignChangeEvent(mock(Block.class), p, new String[] {first, "", "", ""});
        Bukkit.getPluginManager().callEvent(e);
        // Returns the lines after the listeners have run, so any rewrite by the plugin shows.
        return e.getLines();
    }

    static Block sign(String... lines) {
        Block block = mock(Block.class);
        Sign sign = mock(Sign.class);
        when(block.getState()).thenReturn(sign);
        // Each getLine index reads from the given lines, so callers must pass four of them.
        when(sign.getLine(anyInt())).thenAnswer(a -> lines[(int) a.getArgument(0)]);
        return block;
    }

    static Inventory click(Player p, Action action, Block block) {
        // Cleared first so that a chest made by an earlier call is never returned.
        chest = null;
        Bukkit.getPluginManager().callEvent(new PlayerInteractEvent(p, action, null, block, BlockFace.UP));
        return chest;
    }

    static Player setCooldown(int seconds) throws Exception {
        Path config = folder.toPath().resolve("LRefill/config.yml");
        // Any run of digits after "cooldown: " is replaced on disk, and the reload command makes
        // the plugin read the file again.
        Files.write(config, new String(Files.readAllBytes(config)).replaceAll("cooldown: \\d+", "cooldown: " + seconds).getBytes());
        return dispatch(true, "lrefill reload");
    }

    static ItemStack item(Material type, int amount, int data) {
        // argThat returns null and registers a matcher, so this helper only works inside verify or
        // stubbing.
        return argThat(i -> i.getType() == type && i.getAmount() == amount && i.getDurability() == data);
    }

    @Test
    public void enablingWritesTheFilesAndRegistersAll() {
        assertTrue(new File(folder, "LRefill/config.yml").isFile() && new File(folder, "LRefill/messages.yml").isFile());
        assertNotNull(commands.getCommand("lrefill"));
        // Two listeners are counted, one per registerEvents call in onEnable.
        assertEquals(2, HandlerList.getRegisteredListeners(plugin).size());
    }

    @Test
    public void lrefillAndHelpAnswer() {
        verify(dispatch(true, "lrefill")).sendMessage("§7/lrefill reload §f- reload config.yml and messages.yml");
        verify(dispatch(true, "lrefill help")).sendMessage("§aIf you want to create a refill sign, put in a sign §7\"[Refill]\"");
    }

    @Test
    public void reloadTakesUpAnEditedConfig() throws Exception {
        Player p = setCooldown(5);
        assertEquals(5, plugin.getConfig().getInt("Config.cooldown"));
        verify(p).sendMessage("§aconfig.yml reloaded.");
        verify(p).sendMessage("§amessages.yml reloaded.");
    }

    @Test
    public void withoutPermissionTheCommandIsRefused() {
        verify(dispatch(false, "lrefill help")).sendMessage("§cYou don't have permission to use this command.");
    }

    @Test
    public void refillSignIsMadeOnlyWithPermission() {
        // The tag matches case-insensitively, and the sign is rewritten into the refill layout.
        assertArrayEquals(new String[] {" ", "§a§lRefill", "§7Click me", ""}, write(player(true), "[rEfIlL]"));
        assertArrayEquals(new String[] {"[Refill]", "", "", ""}, write(player(false), "[Refill]"));
    }

    @Test
    public void rightClickOpensTheRefillChest() {
        Player p = player(true);
        // The sign is built from the lines the plugin itself wrote, so it matches whatever layout
        // the listener expects.
        Inventory inv = click(p, Action.RIGHT_CLICK_BLOCK, sign(write(p, "[Refill]")));
        verify(inv).setItem(eq(35), item(Material.POTION, 1, 16421));
        verify(inv).setItem(eq(36), item(Material.POTION, 1, 8226));
        verify(inv).setItem(eq(40), item(Material.ENDER_PEARL, 16, 0));
        verify(inv).setItem(eq(53), item(Material.GOLD_SWORD, 1, 0));
        verify(p).openInventory(inv);
    }

    @Test
    public void cooldownHoldsTheRefillUntilItRunsOut() throws Exception {
        Player p = player(true);
        Block block = sign(write(p, "[Refill]"));
        setCooldown(1);
        assertNotNull(click(p, Action.RIGHT_CLICK_BLOCK, block));
        // The second click comes within the same second; about 990 ms remain, and (990 + 999) /
        // 1000 gives the 1 shown in the message.
        assertNull(click(p, Action.RIGHT_CLICK_BLOCK, block));
        verify(p).sendMessage("§cYou must wait §71 §cseconds to refill again.");
        // 1100 ms passes the 1000 ms window, so the remaining time falls to zero or below and the
        // refill opens again.
        Thread.sleep(1100);
        assertNotNull(click(p, Action.RIGHT_CLICK_BLOCK, block));
    }

    @Test
    public void leftClickAndOtherSignsOpenNothing() {
        Player p = player(true);
        assertNull(click(p, Action.LEFT_CLICK_BLOCK, sign(write(p, "[Refill]"))));
        // Only the third line differs from a refill sign, so that line alone is enough to reject
        // it.
        assertNull(click(p, Action.RIGHT_CLICK_BLOCK, sign(" ", "§a§lRefill", "other", "")));
    }
}

package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.List;

import me.strom.playerportals.PluginMain;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.standin.host.StandInServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Starts the stand-in host with the plug-in enabled from the classpath and an operator, Alex. */
abstract class HostTest {
    /**
     * A fresh folder per test, so data files from one test never reach another.
     */
    @TempDir File folder;
    StandInServer server;
    PluginMain plugin;
    World world;
    Player alex;

    @BeforeEach
    void startServer() {
        server = new StandInServer(folder);
        plugin = (PluginMain) server.load();
        world = Bukkit.getWorld("world");
        // The second argument makes Alex an operator.
        alex = server.join("Alex", true);
    }

    /**
     * Fails the test when the host recorded errors, even if every assertion passed.
     */
    @AfterEach
    void noHandlerErrors() {
        assertEquals(List.of(), server.getErrors());
    }

    void call(Event event) {
        Bukkit.getPluginManager().callEvent(event);
    }

    /** Runs "/portal give" for the player and returns what lands in the main hand. */
    ItemStack give(Player player, String type) {
        server.dispatch(player, "portal give " + player.getName() + " " + type);
        // Reads the main hand only, so this expects the hand to be empty beforehand. Otherwise the
        // item lands in another slot.
        return player.getInventory().getItemInMainHand();
    }

    /** Right-clicks the top of a stone block at x, y, z with the item in the player's main hand. */
    PlayerInteractEvent place(Player player, int x, int y, int z) {
        Block block = world.getBlockAt(x, y, z);
        // Made stone first so the click always meets a solid block. The portal goes in the block
        // above, at y + 1.
        block.setType(Material.STONE);
        PlayerInteractEvent event = new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK,
                player.getInventory().getItemInMainHand(), block, BlockFace.UP);
        call(event);
        // Returned so callers can check whether the plug-in cancelled the click.
        return event;
    }

    FileConfiguration data() {
        return plugin.getDataConfig().getConfig();
    }
}

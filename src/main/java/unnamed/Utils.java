package unnamed;

import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Small helpers for chat colours, distances, items and particles.
 */
public class Utils {

    /**
     * Turns "&" colour and format codes, like "&d" or "&l", into the section sign codes the client
     * shows.
     */
    public static String colorize(String s) {
        // Only 0-9, a-f, k-o and r, in either case, are converted. Other "&" pairs stay as
        // written: "&dHi &z" becomes "§dHi &z".
        return s.replaceAll("&([0-9a-fk-orA-FK-OR])", "\u00a7$1");
    }

    public static String format(String s) {
        return colorize(s);
    }

    /**
     * A random whole number from min to max, both included.
     */
    public static int randomInt(int min, int max) {
        // The bound of nextInt is exclusive, hence max + 1. A min greater than max throws
        // IllegalArgumentException.
        return ThreadLocalRandom.current().nextInt(min, max + 1);
    }

    /**
     * Points in different worlds are never near: their distance is Double.MAX_VALUE.
     */
    public static double distance(Location a, Location b) {
        // Worlds are compared by reference.
        if (a.getWorld() != b.getWorld())
            return Double.MAX_VALUE;
        double dx = a.getX() - b.getX(), dy = a.getY() - b.getY(), dz = a.getZ() - b.getZ();
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    /**
     * Puts the item into the inventory; what does not fit drops at the player's feet.
     */
    public static void giveItem(Player player, ItemStack item) {
        // addItem returns the stacks that did not fit; the map is empty when everything fit.
        for (ItemStack left : player.getInventory().addItem(item).values())
            player.getWorld().dropItemNaturally(player.getLocation(), left);
    }

    public static void showParticles(Player player, Location loc, Particle particle) {
        // Adding 0.5 on each axis moves from the block's corner to its centre. Only this player
        // sees these particles, while spawnParticles shows them to the whole world.
        player.spawnParticle(particle, loc.clone().add(0.5, 0.5, 0.5), 30);
    }

    public static void spawnParticles(World world, Location loc, Particle particle) {
        world.spawnParticle(particle, loc.clone().add(0.5, 0.5, 0.5), 30);
    }
}

/*
 * Scans a cube around a location for nether portal blocks and groups each face-connected cluster
 * into one PortalFrame by flood fill, letting PortalFrame.addBlock accept or refuse each position.
 * The seen set is shared by every fill, so a cluster is gathered once even though the scan meets
 * many of its blocks. Of all frames found, the one with the smallest average squared distance to
 * the location wins, and its getCenter is returned.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.util.Vector;

/**
 * Finds standing nether portals near a destination, grouping connected portal blocks into
 * PortalFrames.
 */
public class PortalLocator {

    /**
     * Half the scan width: 16 gives 33 positions per axis, so one call checks up to 33 × 33 × 33 =
     * 35,937 blocks.
     */
    private static final int RADIUS = 16;

    /**
     * Returns the bottom centre of the portal nearest the location, within 16 blocks on each axis,
     * or null when there is none.
     */
    public static Location findNearbyPortal(Location location) {
        World world = location.getWorld();
        // A location without a world has nothing to scan.
        if (world == null)
            return null;

        Vector target = location.toVector();
        // Positions already pushed through a fill are skipped by the outer loop, so a 2 × 3 portal
        // yields one frame rather than six.
        Set<Vector> seen = new HashSet<>();
        PortalFrame nearest = null;

        for (int x = location.getBlockX() - RADIUS; x <= location.getBlockX() + RADIUS; x++) {
            for (int y = location.getBlockY() - RADIUS; y <= location.getBlockY() + RADIUS; y++) {
                for (int z = location.getBlockZ() - RADIUS; z <= location.getBlockZ() + RADIUS; z++) {
                    Vector start = new Vector(x, y, z);
                    // The set lookup comes first so that blocks already grouped are not fetched
                    // from the world again.
                    if (seen.contains(start) || world.getBlockAt(x, y, z).getType() != Material.NETHER_PORTAL)
                        continue;

                    // Flood fill the connected portal blocks into one frame.
                    PortalFrame frame = new PortalFrame(world);
                    Deque<Vector> queue = new ArrayDeque<>();
                    // ArrayDeque used with push and pop works as a stack, so the fill runs depth
                    // first; the order does not change which blocks end up in the frame.
                    queue.push(start);
                    while (!queue.isEmpty()) {
                        Vector vec = queue.pop();
                        // A position is marked seen before addBlock is asked; when addBlock
                        // returns false, its neighbours are not pushed, so the spread stops there.
                        if (!seen.add(vec) || !frame.addBlock(vec))
                            continue;
                        int bx = vec.getBlockX(), by = vec.getBlockY(), bz = vec.getBlockZ();
                        // Only the six face neighbours are pushed, with no bound against RADIUS,
                        // so a portal reaching past the cube edge is still gathered whole.
                        queue.push(new Vector(bx + 1, by, bz));
                        queue.push(new Vector(bx - 1, by, bz));
                        queue.push(new Vector(bx, by + 1, bz));
                        queue.push(new Vector(bx, by - 1, bz));
                        queue.push(new Vector(bx, by, bz + 1));
                        queue.push(new Vector(bx, by, bz - 1));
                    }

                    // Strict less-than keeps the earlier frame on a tie; the scan runs x, then y,
                    // then z upward.
                    if (nearest == null || frame.getAverageDistanceSquared(target) < nearest.getAverageDistanceSquared(target))
                        nearest = frame;
                }
            }
        }

        // Null when no portal block lay inside the cube.
        return nearest == null ? null : nearest.getCenter();
    }
}

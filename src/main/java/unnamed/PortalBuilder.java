package unnamed;

import org.bukkit.Axis;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.Orientable;

/**
 * Builds a standing nether portal: an obsidian frame four wide and five high along X, with two by
 * three portal blocks inside.
 */
public class PortalBuilder {

    private final World world;

    public PortalBuilder(World world) {
        this.world = world;
    }

    /**
     * The location is the lower west portal block; the frame's bottom row is the layer below it.
     */
    public void build(Location at) {
        int x = at.getBlockX(), y = at.getBlockY(), z = at.getBlockZ();

        // For a location at (10, 64, 5), obsidian fills x 9 to 12 and y 63 to 67. Portal blocks
        // fill x 10 to 11 and y 64 to 66, all at z 5.
        for (int dx = -1; dx <= 2; dx++) {
            for (int dy = -1; dy <= 3; dy++) {
                Block block = this.world.getBlockAt(x + dx, y + dy, z);
                if (dx == -1 || dx == 2 || dy == -1 || dy == 3) {
                    block.setType(Material.OBSIDIAN);
                } else {
                    Orientable portal = (Orientable) Material.NETHER_PORTAL.createBlockData();
                    // Axis X lines the portal blocks up with the frame, which lies along X.
                    portal.setAxis(Axis.X);
                    block.setBlockData(portal);
                }
            }
        }
    }
}

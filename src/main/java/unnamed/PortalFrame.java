/*
 * Collects the nether portal blocks of one frame in a world and keeps a per-Y index so the center
 * can be taken from the bottom row. Center and average distance are cached lazily and cleared
 * whenever addBlock stores a new block; equality and hash come from the block set alone.
 */
package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.util.Vector;

public class PortalFrame {

    private World world;
    private Set<Vector> blocks;
    private HashMap<Integer, Set<Vector>> blocksByY;
    private Location center;
    private double cachedAverageDistance;
    private int minY;

    public PortalFrame(World world) {
        this.world = world;
        this.blocks = new HashSet<Vector>();
        this.blocksByY = new HashMap<>();
        this.minY = Integer.MAX_VALUE;
        this.cachedAverageDistance = Double.MAX_VALUE;
    }

    /**
     * Checks the live block type at call time, so a vector is rejected if its block is not
     * NETHER_PORTAL then; a duplicate vector returns false and leaves both caches intact.
     */
    public boolean addBlock(Vector vec) {
        // Only nether portal blocks belong to the frame
        if(vec.toLocation(world).getBlock().getType() != Material.NETHER_PORTAL)
            return false;

        boolean added = blocks.add(vec);

        if(added) {
            int y = vec.getBlockY();
            if(y < minY)
                minY = y;
            Set<Vector> set = blocksByY.get(y);
            if(set == null) {
                set = new HashSet<>();
                blocksByY.put(y, set);
            }
            set.add(vec);
            this.cachedAverageDistance = Double.MAX_VALUE;
            this.center = null;
        }

        return added;
    }

    public int getSize() {
        return blocks.size();
    }

    public Collection<Vector> getBlocks() {
        return Collections.unmodifiableCollection(blocks);
    }

    public double getAverageDistanceSquared(Vector vector) {
        // Double.MAX_VALUE marks the cache as empty; with no blocks the division gives NaN, which
        // fails this check, so the sum is redone on each call.
        if(cachedAverageDistance < Double.MAX_VALUE)
            return cachedAverageDistance;

        double d = 0.;
        for(Vector vec : blocks)
            d += vec.distanceSquared(vector);

        cachedAverageDistance = d / blocks.size();

        return cachedAverageDistance;
    }

    public Location getCenter() {
        if (center != null) return center;
        if(blocks.size() == 0)
            return null;
        Set<Vector> bottomY = blocksByY.get(minY);
        int x = 0, z = 0;
        for(Vector vec : bottomY) {
            x += vec.getBlockX();
            z += vec.getBlockZ();
        }
        // Integer division truncates before the half-block offset: bottom blocks at x 10 and 11
        // sum to 21, 21/2 is 10, giving x 10.5.
        center = new Location(world, x/bottomY.size() + 0.5, minY, z/bottomY.size() + 0.5);
        return center;
    }

    @Override
    public int hashCode() {
        return blocks.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if(o instanceof PortalFrame) {
            PortalFrame other = (PortalFrame) o;
            return blocks.equals(other.blocks);
        }
        else {
            return blocks.equals(o);
        }
    }
}

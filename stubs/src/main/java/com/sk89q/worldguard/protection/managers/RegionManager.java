// Stand-in for the WorldGuard API: the regions of one world.
package com.sk89q.worldguard.protection.managers;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;
import java.util.ArrayList;
import java.util.List;

public class RegionManager {
    private final List<ProtectedCuboidRegion> regions = new ArrayList<>();
    /**
     * Keeps repeats; WorldGuard replaces a region whose id is already present.
     */
    public void addRegion(ProtectedCuboidRegion r) { regions.add(r); }
    public ApplicableRegionSet getApplicableRegions(BlockVector3 v) {
        List<ProtectedCuboidRegion> l = new ArrayList<>();
        for (ProtectedCuboidRegion r : regions) if (r.contains(v)) l.add(r);
        return new ApplicableRegionSet(l);
    }
}

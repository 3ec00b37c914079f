// Stand-in for the WorldGuard API: the regions holding one point; a DENY in any of them wins, else null.
package com.sk89q.worldguard.protection;

import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;
import java.util.List;

public class ApplicableRegionSet {
    private final List<ProtectedCuboidRegion> regions;
    public ApplicableRegionSet(List<ProtectedCuboidRegion> regions) { this.regions = regions; }
    /**
     * Any DENY wins here whatever the subject or region priority, while WorldGuard lets
     * higher-priority regions override lower ones.
     */
    public StateFlag.State queryState(Object subject, StateFlag... flags) {
        for (ProtectedCuboidRegion r : regions)
            for (StateFlag f : flags)
                if (r.getFlag(f) == StateFlag.State.DENY) return StateFlag.State.DENY;
        return null;
    }
}

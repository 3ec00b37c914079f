// Stand-in for the WorldGuard API: the regions holding one point; DENY beats ALLOW, unset gives null.
package com.sk89q.worldguard.protection;

import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;
import java.util.List;

public class ApplicableRegionSet {
    private final List<ProtectedCuboidRegion> regions;
    public ApplicableRegionSet(List<ProtectedCuboidRegion> regions) { this.regions = regions; }
    public StateFlag.State queryState(Object subject, StateFlag... flags) {
        StateFlag.State res = null;
        for (ProtectedCuboidRegion r : regions)
            for (StateFlag f : flags) {
                StateFlag.State s = r.getFlag(f);
                if (s == StateFlag.State.DENY) return s;
                if (s != null) res = s;
            }
        return res;
    }
}

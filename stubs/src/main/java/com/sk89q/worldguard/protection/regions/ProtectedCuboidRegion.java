// Stand-in for the WorldGuard API: a box of blocks (bounds inclusive) carrying state flags.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.protection.flags.StateFlag;
import java.util.HashMap;
import java.util.Map;

public class ProtectedCuboidRegion {
    private final BlockVector3 a, b;
    private final Map<StateFlag, StateFlag.State> flags = new HashMap<>();

    /**
     * The id is dropped here, while WorldGuard keeps it and throws IllegalArgumentException for an
     * invalid one.
     */
    public ProtectedCuboidRegion(String id, BlockVector3 p, BlockVector3 q) {
        a = new BlockVector3(Math.min(p.x(), q.x()), Math.min(p.y(), q.y()), Math.min(p.z(), q.z()));
        b = new BlockVector3(Math.max(p.x(), q.x()), Math.max(p.y(), q.y()), Math.max(p.z(), q.z()));
    }
    public void setFlag(StateFlag f, StateFlag.State s) { if (s == null) flags.remove(f); else flags.put(f, s); }
    public StateFlag.State getFlag(StateFlag f) { return flags.get(f); }
    public boolean contains(BlockVector3 v) {
        return v.x() >= a.x() && v.x() <= b.x() && v.y() >= a.y() && v.y() <= b.y() && v.z() >= a.z() && v.z() <= b.z();
    }
}

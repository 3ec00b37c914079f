// Stand-in for the ProtectionStones API: boxes of blocks per world, each with an owner and a member list.
package dev.espi.protectionstones;

import java.util.*;
import org.bukkit.Location;
import org.bukkit.World;

public class PSRegion {
    private static final Map<World, List<PSRegion>> REGIONS = new WeakHashMap<>();
    private final int[] lo, hi;
    private final List<UUID> owners = new ArrayList<>();
    private final List<UUID> members = new ArrayList<>();

    private PSRegion(Location a, Location b) {
        lo = new int[]{Math.min(a.getBlockX(), b.getBlockX()), Math.min(a.getBlockY(), b.getBlockY()), Math.min(a.getBlockZ(), b.getBlockZ())};
        hi = new int[]{Math.max(a.getBlockX(), b.getBlockX()), Math.max(a.getBlockY(), b.getBlockY()), Math.max(a.getBlockZ(), b.getBlockZ())};
    }
    public static PSRegion create(Location min, Location max) {
        PSRegion r = new PSRegion(min, max);
        REGIONS.computeIfAbsent(min.getWorld(), w -> new ArrayList<>()).add(r);
        return r;
    }
    public static PSRegion fromLocation(Location l) {
        int[] p = {l.getBlockX(), l.getBlockY(), l.getBlockZ()};
        for (PSRegion r : REGIONS.getOrDefault(l.getWorld(), List.of()))
            if (in(r, p)) return r;
        return null;
    }
    private static boolean in(PSRegion r, int[] p) {
        for (int i = 0; i < 3; i++) if (p[i] < r.lo[i] || p[i] > r.hi[i]) return false;
        return true;
    }
    public List<UUID> getOwners() { return owners; }
    public List<UUID> getMembers() { return members; }
}

// Stand-in for the SuperiorSkyblock API: a box of blocks with members and per-player privileges.
package com.bgsoftware.superiorskyblock.api.island;

import com.bgsoftware.superiorskyblock.api.wrappers.SuperiorPlayer;
import java.util.*;
import org.bukkit.Location;

public class Island {
    private final int[] lo, hi;
    private final Set<SuperiorPlayer> members = new HashSet<>();
    private final Map<SuperiorPlayer, Set<IslandPrivilege>> perms = new HashMap<>();

    public Island(Location a, Location b) {
        lo = new int[]{Math.min(a.getBlockX(), b.getBlockX()), Math.min(a.getBlockY(), b.getBlockY()), Math.min(a.getBlockZ(), b.getBlockZ())};
        hi = new int[]{Math.max(a.getBlockX(), b.getBlockX()), Math.max(a.getBlockY(), b.getBlockY()), Math.max(a.getBlockZ(), b.getBlockZ())};
    }
    public boolean contains(Location l) {
        int[] p = {l.getBlockX(), l.getBlockY(), l.getBlockZ()};
        for (int i = 0; i < 3; i++) if (p[i] < lo[i] || p[i] > hi[i]) return false;
        return true;
    }
    public void addMember(SuperiorPlayer p) { members.add(p); p.setIsland(this); }
    public boolean isMember(SuperiorPlayer p) { return members.contains(p); }
    public void setPermission(SuperiorPlayer p, IslandPrivilege pr, boolean on) {
        Set<IslandPrivilege> s = perms.computeIfAbsent(p, k -> new HashSet<>());
        if (on) s.add(pr); else s.remove(pr);
    }
    /**
     * Only grants from setPermission count here; SuperiorSkyblock also grants privileges through
     * island roles.
     */
    public boolean hasPermission(SuperiorPlayer p, IslandPrivilege pr) { return perms.getOrDefault(p, Set.of()).contains(pr); }
}

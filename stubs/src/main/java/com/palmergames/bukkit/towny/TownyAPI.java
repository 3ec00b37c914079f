// Stand-in for the Towny API: claimed chunks per world and residents per UUID, laid out by tests.
package com.palmergames.bukkit.towny;

import com.palmergames.bukkit.towny.object.Resident;
import com.palmergames.bukkit.towny.object.Town;
import com.palmergames.bukkit.towny.object.TownBlock;
import java.util.*;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class TownyAPI {
    private static final TownyAPI I = new TownyAPI();
    private final Map<World, Map<Long, TownBlock>> blocks = new WeakHashMap<>();
    private final Map<UUID, Resident> residents = new LinkedHashMap<>();
    public static TownyAPI getInstance() { return I; }

    /**
     * Chunks are fixed at 16 blocks here, while Towny takes its town block size from config.
     */
    private static long key(Location l) { return (long) (l.getBlockX() >> 4) << 32 | (l.getBlockZ() >> 4) & 0xffffffffL; }

    public TownBlock getTownBlock(Location l) {
        Map<Long, TownBlock> m = blocks.get(l.getWorld());
        return m == null ? null : m.get(key(l));
    }
    public TownBlock claim(Location l, Town t) {
        TownBlock b = new TownBlock(t);
        blocks.computeIfAbsent(l.getWorld(), w -> new HashMap<>()).put(key(l), b);
        return b;
    }
    public Resident getResident(UUID id) { return residents.get(id); }
    public Resident getResident(String name) {
        Player p = org.bukkit.Bukkit.getServer() == null ? null : org.bukkit.Bukkit.getPlayerExact(name);
        if (p != null) return residents.get(p.getUniqueId());
        Resident f = null;
        for (Resident r : residents.values()) if (r.getName().equalsIgnoreCase(name)) f = r;
        return f;
    }
    public Resident addResident(UUID id, String name, Town t) {
        Resident r = new Resident(name, t);
        residents.remove(id);
        residents.put(id, r);
        return r;
    }
    public Resident addResident(Player p, Town t) { return addResident(p.getUniqueId(), p.getName(), t); }
}

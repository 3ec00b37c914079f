// Stand-in for the FactionsUUID API: one FPlayer per player UUID.
package com.massivecraft.factions;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import org.bukkit.entity.Player;

public class FPlayers {
    private static final FPlayers I = new FPlayers();
    private final Map<UUID, FPlayer> players = new HashMap<>();
    public static FPlayers getInstance() { return I; }
    public FPlayer getByPlayer(Player p) { return players.computeIfAbsent(p.getUniqueId(), k -> new FPlayer()); }
}

// Stand-in for the FactionsUUID API: which faction owns each chunk.
package com.massivecraft.factions;

import java.util.HashMap;
import java.util.Map;

public class Board {
    private static final Board I = new Board();
    private final Map<FLocation, Faction> claims = new HashMap<>();
    public static Board getInstance() { return I; }
    public Faction getFactionAt(FLocation l) { return claims.getOrDefault(l, Faction.WILDERNESS); }
    public void setFactionAt(FLocation l, Faction f) { claims.put(l, f); }
}

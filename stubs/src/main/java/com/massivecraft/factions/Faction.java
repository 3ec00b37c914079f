// Stand-in for the FactionsUUID API: a named faction; WILDERNESS owns unclaimed land.
package com.massivecraft.factions;

public class Faction {
    public static final Faction WILDERNESS = new Faction("Wilderness");
    public Faction(String tag) {}
    public boolean isWilderness() { return this == WILDERNESS; }
}

// Stand-in for the FactionsUUID API: a player's faction membership.
package com.massivecraft.factions;

public class FPlayer {
    private Faction faction = Faction.WILDERNESS;
    public Faction getFaction() { return faction; }
    public void setFaction(Faction f) { faction = f == null ? Faction.WILDERNESS : f; }
}

// Stand-in for the SuperiorSkyblock API: a player's island membership and whereabouts.
package com.bgsoftware.superiorskyblock.api.wrappers;

import com.bgsoftware.superiorskyblock.api.SuperiorSkyblockAPI;
import com.bgsoftware.superiorskyblock.api.island.Island;
import java.util.UUID;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class SuperiorPlayer {
    private final UUID id;
    private Player player;
    private Island island;
    public SuperiorPlayer(UUID id) { this.id = id; }
    public void setPlayer(Player p) { player = p; }
    public Island getIsland() { return island; }
    public void setIsland(Island i) { island = i; }
    public boolean isInsideIsland() {
        Player p = player != null || Bukkit.getServer() == null ? player : Bukkit.getPlayer(id);
        return p != null && island != null && SuperiorSkyblockAPI.getIslandAt(p.getLocation()) == island;
    }
}

/*
 * Faction-based protection check for FactionsUUID: a block may be built on or used only in
 * wilderness or in land of the player's own faction, while ally and claim queries always report
 * false.
 */
package unnamed;

import com.massivecraft.factions.Board;
import com.massivecraft.factions.FLocation;
import com.massivecraft.factions.FPlayers;
import com.massivecraft.factions.Faction;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class FactionsHook implements ProtectionHook {

    private boolean warned = false;

    @Override
    public boolean isAlly(Player player, Player other) { return false; }

    @Override
    public boolean isInsideClaim(Player player) { return false; }
    @Override
    public boolean canBuild(Player player, Block block) {
        try{
            Faction fBlock = Board.getInstance().getFactionAt(new FLocation(block.getLocation()));
            return fBlock.isWilderness() || FPlayers.getInstance().getByPlayer(player).getFaction() == fBlock;
        }catch (Exception ignored){
            // Any lookup failure denies the action, and the console warning prints only for the
            // first failure of this hook instance.
            if(!warned){
                Bukkit.getConsoleSender().sendMessage("§cYou are using incompatible version of FactionsUUID.");
            }
            warned = true;
            return false;
        }

    }
    @Override
    public boolean canUse(Player player, Block block) {
        return canBuild(player, block);
    }
}

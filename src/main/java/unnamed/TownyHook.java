/*
 * Town-based protection check via Towny. A block may be built on or used only if it lies in a town
 * block of the player's own town. isInsideClaim asks the same about where the player stands, and
 * isAlly uses Towny's ally rule by player name. NotRegisteredException is logged and denies.
 */
package unnamed;

import com.palmergames.bukkit.towny.TownyAPI;
import com.palmergames.bukkit.towny.exceptions.NotRegisteredException;
import com.palmergames.bukkit.towny.object.Resident;
import com.palmergames.bukkit.towny.object.TownBlock;
import com.palmergames.bukkit.towny.utils.CombatUtil;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class TownyHook implements ProtectionHook {

    private boolean warned = false;

    @Override
    public boolean isAlly(Player player, Player other) {
        try{
            return CombatUtil.isAlly(player.getName(), other.getName());
        }catch (Exception ignored){
            if(!warned){
                Bukkit.getConsoleSender().sendMessage("§cYou are using incompatible version of Towny.");
            }
            warned = true;
            // Unlike the other checks, a failure here reports the two players as allies.
            return true;
        }
    }

    @Override
    public boolean isInsideClaim(Player player) {

        try{
            TownyAPI api = TownyAPI.getInstance();
            // With no Towny instance the player counts as inside a claim, and canBuild likewise
            // allows in that case.
            if(api == null) return true;
            TownBlock block = api.getTownBlock(player.getLocation());
            Resident resident = api.getResident(player.getUniqueId());


            try {
                // Wilderness, meaning no town block or one without a town, counts as outside.
                if(block == null || !block.hasTown()) return false;
                // With assertions off, a null resident makes the next line throw, and the outer
                // catch turns that into false with the warning.
                assert resident != null;
                return resident.hasTown() && resident.getTown().equals(block.getTown());
            } catch (NotRegisteredException e) {
                ErrorLogger.log(e);
                return false;
            }

        }catch (Exception ignored){
            if(!warned){
                Bukkit.getConsoleSender().sendMessage("§cYou are using incompatible version of Towny.");
            }
            warned = true;
            return false;
        }
    }

    @Override
    public boolean canBuild(Player player, Block block) {
        try{
            TownyAPI api = TownyAPI.getInstance();
            if(api == null) return true;
            TownBlock t_block = api.getTownBlock(block.getLocation());
            Resident resident = api.getResident(player.getUniqueId());

            try {
                // The null checks come first, so a missing resident record or a wilderness block
                // denies without throwing.
                return (resident != null && t_block != null) && t_block.hasTown() && resident.hasTown() && resident.getTown().equals(t_block.getTown());
            } catch (NotRegisteredException e) {
                ErrorLogger.log(e);
                return false;
            }

        }catch (Exception ignored){
            if(!warned){
                Bukkit.getConsoleSender().sendMessage("§cYou are using incompatible version of Towny.");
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

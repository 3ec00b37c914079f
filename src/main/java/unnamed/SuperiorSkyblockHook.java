/*
 * Island-based protection check via SuperiorSkyblock. Building needs an island at the block where
 * the player is a member holding the Build privilege; using passes for a member holding Use or for
 * anyone holding Build there. isAlly counts members of the first player's island as allies, and
 * isInsideClaim asks whether the player stands on an island.
 */
package unnamed;

import com.bgsoftware.superiorskyblock.api.SuperiorSkyblockAPI;
import com.bgsoftware.superiorskyblock.api.island.Island;
import com.bgsoftware.superiorskyblock.api.island.IslandPrivilege;
import com.bgsoftware.superiorskyblock.api.wrappers.SuperiorPlayer;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class SuperiorSkyblockHook implements ProtectionHook {

    /**
     * All four checks share this flag, so after the first failure in any of them no warning prints
     * again.
     */
    private boolean warned = false;

    @SuppressWarnings("deprecation")
    @Override
    public boolean isInsideClaim(Player player) {
        try{
            SuperiorPlayer superiorPlayer = SuperiorSkyblockAPI.getPlayer(player);
            return superiorPlayer.isInsideIsland();
        }catch (Exception ignored){
            if(!warned){
                Bukkit.getConsoleSender().sendMessage("§cYou are using incompatible version of SuperiorSkyBlock.");
            }
            warned = true;
            return false;
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean canBuild(Player player, Block block) {
        try{
            // Looks up the player wrapper by UUID, while isInsideClaim passes the Player itself.
            SuperiorPlayer the_player = SuperiorSkyblockAPI.getPlayer(player.getUniqueId());
            Island island = SuperiorSkyblockAPI.getIslandAt(block.getLocation());
            // No island at the block means denial, unlike the Factions, PlotSquared and
            // ProtectionStones hooks, which allow unclaimed ground.
            return island != null && island.isMember(the_player) && island.hasPermission(the_player, IslandPrivilege.getByName("Build"));
        }catch (Exception ignored){
            if(!warned){
                Bukkit.getConsoleSender().sendMessage("§cYou are using incompatible version of SuperiorSkyBlock.");
            }
            warned = true;
            return false;
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean canUse(Player player, Block block) {
        try{
            SuperiorPlayer the_player = SuperiorSkyblockAPI.getPlayer(player.getUniqueId());
            Island island = SuperiorSkyblockAPI.getIslandAt(block.getLocation());
            // The Build test stands outside the membership test, so a non-member granted Build on
            // this island also passes.
            return island != null && ((island.isMember(the_player) && island.hasPermission(the_player, IslandPrivilege.getByName("Use"))) || island.hasPermission(the_player, IslandPrivilege.getByName("Build")));
        }catch (Exception ignored){
            if(!warned){
                Bukkit.getConsoleSender().sendMessage("§cYou are using incompatible version of SuperiorSkyBlock.");
            }
            warned = true;
            return false;
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean isAlly(Player owner_player, Player other_player) {
        try{
            SuperiorPlayer owner = SuperiorSkyblockAPI.getPlayer(owner_player.getUniqueId());
            SuperiorPlayer other = SuperiorSkyblockAPI.getPlayer(other_player.getUniqueId());
            // Only the first player's island is checked, so a player without an island has no
            // allies.
            return owner.getIsland() != null && owner.getIsland().isMember(other);
        }catch (Exception ignored){
            if(!warned){
                Bukkit.getConsoleSender().sendMessage("§cYou are using incompatible version of SuperiorSkyBlock.");
            }
            warned = true;
            return false;
        }
    }
}

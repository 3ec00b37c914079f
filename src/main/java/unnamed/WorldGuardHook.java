/*
 * Region-flag protection check via WorldGuard. Operators always pass; otherwise building is
 * allowed unless the block-break flag resolves to DENY at the block, and using is allowed unless
 * the use flag does. Ally and claim queries always report false, a world without a region manager
 * denies, and other failures deny with a console warning printed once.
 */
package unnamed;

import com.sk89q.worldedit.bukkit.BukkitWorld;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.flags.Flags;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.managers.RegionManager;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class WorldGuardHook implements ProtectionHook {

    /**
     * Looked up once when the hook is created and reused by both checks.
     */
    private final WorldGuard worldGuard = WorldGuard.getInstance();

    private boolean warned = false;

    @Override
    public boolean isAlly(Player player, Player other) {
        return false;
    }

    @Override
    public boolean isInsideClaim(Player player) {
        return false;
    }

    @Override
    public boolean canBuild(Player player, Block block) {
        // Operators skip the region lookup entirely.
        if(player.isOp()) return true;
        try{
            Location loc = block.getLocation();
            BukkitWorld world = new BukkitWorld(loc.getWorld());
            BlockVector3 vector = BlockVector3.at(loc.getX(), loc.getY(), loc.getZ());

            try{
                RegionManager regions = worldGuard.getPlatform().getRegionContainer().get(world);
                // A world with no region manager is denied outright rather than treated as
                // unprotected.
                if(regions != null){
                    // The query passes no player, so the player's own membership plays no part;
                    // any result other than DENY, including null, allows.
                    return regions.getApplicableRegions(vector).queryState(null, Flags.BLOCK_BREAK) != StateFlag.State.DENY;
                }else{
                    return false;
                }
            }catch (NullPointerException ignored){}
            // a failed region lookup denies the action
            return false;
        }catch (Exception ignored){
            if(!warned){
                Bukkit.getConsoleSender().sendMessage("§cYou are using incompatible version of WorldGuard.");
            }
            warned = true;
            return false;
        }
    }

    @Override
    public boolean canUse(Player player, Block block) {
        if(player.isOp()) return true;
        try{
            Location loc = block.getLocation();
            BukkitWorld world = new BukkitWorld(loc.getWorld());
            BlockVector3 vector = BlockVector3.at(loc.getX(), loc.getY(), loc.getZ());

            try{
                RegionManager regions = worldGuard.getPlatform().getRegionContainer().get(world);
                if(regions != null){
                    // Same flow as canBuild, but the use flag decides.
                    return regions.getApplicableRegions(vector).queryState(null, Flags.USE) != StateFlag.State.DENY;
                }else{
                    return false;
                }
            }catch (NullPointerException ignored){}
            // a failed region lookup denies the action
            return false;
        }catch (Exception ignored){
            if(!warned){
                Bukkit.getConsoleSender().sendMessage("§cYou are using incompatible version of WorldGuard.");
            }
            warned = true;
            return false;
        }
    }
}

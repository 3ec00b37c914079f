/*
 * Region-based protection check via ProtectionStones; using a block needs the same rights as
 * building on it, while ally and claim queries always report false.
 */
package unnamed;

import dev.espi.protectionstones.PSRegion;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class ProtectionStonesHook implements ProtectionHook {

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
        try{
            PSRegion region = PSRegion.fromLocation(block.getLocation());
            // No region means unprotected ground and is allowed; inside a region only its owners
            // and members pass.
            return region == null || region.getOwners().contains(player.getUniqueId()) || region.getMembers().contains(player.getUniqueId());
        }catch (Exception ignored){
            // Failures deny, and the warning prints only on the first one for this hook instance.
            if(!warned) Bukkit.getConsoleSender().sendMessage("§cYou are using incompatible version of ProtectionStones.");
            warned = true;
            return false;
        }
    }

    @Override
    public boolean canUse(Player player, Block block) {
        return canBuild(player, block);
    }
}

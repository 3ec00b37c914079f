package unnamed;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * Adapter to one protection plugin; ProtectionManager asks every active hook before portals are
 * built, broken or used.
 */
public interface ProtectionHook {

    boolean isAlly(Player player, Player other);

    boolean isInsideClaim(Player player);

    /**
     * A single hook returning false is enough for ProtectionManager to refuse.
     */
    boolean canBuild(Player player, Block block);

    boolean canUse(Player player, Block block);
}

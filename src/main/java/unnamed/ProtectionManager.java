package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * Holds one ProtectionHook for each supported protection plugin that is enabled; building and using
 * portals is allowed only when every active hook allows it.
 */
public class ProtectionManager {

    private final List<ProtectionHook> hooks = new ArrayList<>();

    /**
     * Drops the hooks from before and creates them again, so a reload picks up plugins that were
     * enabled or disabled since.
     */
    public void start() {
        // Clearing first keeps a repeated start from adding a second hook for one plugin, which
        // would then be asked twice.
        this.hooks.clear();

        // Only the enabled state at this moment counts. A plugin enabled later is picked up at the
        // next start.
        if (Bukkit.getPluginManager().isPluginEnabled("WorldGuard"))
            this.hooks.add(new WorldGuardHook());
        if (Bukkit.getPluginManager().isPluginEnabled("Towny"))
            this.hooks.add(new TownyHook());
        if (Bukkit.getPluginManager().isPluginEnabled("Factions"))
            this.hooks.add(new FactionsHook());
        if (Bukkit.getPluginManager().isPluginEnabled("PlotSquared"))
            this.hooks.add(new PlotSquaredHook());
        if (Bukkit.getPluginManager().isPluginEnabled("ProtectionStones"))
            this.hooks.add(new ProtectionStonesHook());
        if (Bukkit.getPluginManager().isPluginEnabled("SuperiorSkyblock2"))
            this.hooks.add(new SuperiorSkyblockHook());
    }

    /**
     * With no hooks, everything is allowed. The first hook that refuses ends the loop, so the
     * later hooks are not asked.
     */
    public boolean canBuild(Player player, Block block) {
        for (ProtectionHook hook : this.hooks) {
            if (!hook.canBuild(player, block))
                return false;
        }
        return true;
    }

    public boolean canUse(Player player, Block block) {
        for (ProtectionHook hook : this.hooks) {
            if (!hook.canUse(player, block))
                return false;
        }
        return true;
    }
}

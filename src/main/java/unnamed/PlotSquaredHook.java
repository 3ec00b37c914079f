/*
 * Plot-based protection check via PlotSquared. Outside any plot a block may be built on or used;
 * inside one only players added to that plot pass. isInsideClaim reports whether the player stands
 * in any plot, and isAlly always reports false. Any thrown error denies, with a console warning
 * printed once.
 */
package unnamed;

import com.plotsquared.core.player.PlotPlayer;
import com.plotsquared.core.plot.Plot;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class PlotSquaredHook implements ProtectionHook {
    private boolean warned = false;

    @Override
    public boolean isAlly(Player player, Player other) { return false; }

    @SuppressWarnings("deprecation")
    @Override
    public boolean isInsideClaim(Player player) {
        try{
                PlotPlayer<Player> plot_player = PlotPlayer.from(player);
                Plot plot = plot_player.getCurrentPlot();
                return plot != null;
        }catch (Exception ignored){
            if(!warned){
                Bukkit.getConsoleSender().sendMessage("§cYou are using incompatible version of PlotSquared.");
            }
            warned = true;
            return false;
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean canBuild(Player player, Block block) {
        try{
            Location bloc = block.getLocation();
            // A location without a world cannot be mapped to a plot and is denied.
            if(bloc.getWorld() == null) return false;
            // PlotSquared uses its own Location type, built here from the world name and integer
            // block coordinates.
            com.plotsquared.core.location.Location loc  = com.plotsquared.core.location.Location.at(bloc.getWorld().getName(), bloc.getBlockX(),bloc.getBlockY(),bloc.getBlockZ());
            Plot plot = Plot.getPlot(loc);
            return plot == null || plot.isAdded(player.getUniqueId());
        }catch (Exception ignored){
            if(!warned) Bukkit.getConsoleSender().sendMessage("§cYou are using incompatible version of PlotSquared.");
            warned = true;
            return false;
        }
    }

    @Override
    public boolean canUse(Player player, Block block) {
        return canBuild(player, block);
    }
}

/*
 * Places a portal or hopper block facing the player and returns a yaw for it. Both methods turn
 * the block-coordinate offset between player and block into an angle with atan2 and pick one of
 * four yaws; placePortal also sets the portal axis and can stack a second block.
 */
package unnamed;

import me.strom.playerportals.PluginMain;

import org.bukkit.Axis;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Orientable;
import org.bukkit.entity.Player;

public class PortalPlacer {

    public static float placePortal(Player player, Block block, int height) {
        // atan2 takes the x offset (player minus block) first and the z offset (block minus
        // player) second: player at 0,0 and block at 0,5 gives atan2(0,5) = 0 degrees, the X-axis
        // branch, and the positive z offset gives yaw 180.
        float dir = (float) Math.toDegrees(Math.atan2(player.getLocation().getBlockX() - block.getX(), block.getZ() - player.getLocation().getBlockZ()));
        BlockData blockData = Material.NETHER_PORTAL.createBlockData();

        float yaw = 0.F;
        Orientable orientable = (Orientable) blockData;
        // atan2 yields -180..180, so the opposite direction also covers -180..-135
        if ((dir >= -45 && dir <= 45) || (dir >= 135 && dir <= 225) || dir <= -135) {
            orientable.setAxis(Axis.X);
            if (block.getZ() - player.getLocation().getBlockZ() > 0) {
                if (PluginMain.debug)
                    player.sendMessage("approaching X from positive side " + block.getZ());
                yaw = 180.F;
            } else {
                if (PluginMain.debug)
                    player.sendMessage("approaching X from negative side " + block.getZ());
                yaw = 0.F;
            }
        } else {
            orientable.setAxis(Axis.Z);
            // Player at x 5 and block at x 0 with equal z gives atan2(5,0) = 90 degrees, landing
            // here, and yaw 270 because the x offset is positive.
            if (player.getLocation().getBlockX() - block.getX() > 0) {
                if (PluginMain.debug)
                    player.sendMessage("approaching Z from positive side " + block.getX());
                yaw = 270.F;
            } else {
                if (PluginMain.debug)
                    player.sendMessage("approaching Z from negative side " + block.getX());
                yaw = 90.F;
            }
        }

        block.setBlockData(blockData);

        // Height 2 writes the same axis-set block data into the block directly above; any other
        // height places a single block.
        if(height == 2)
            block.getLocation().add(0, 1, 0).getBlock().setBlockData(blockData);

        return yaw;
    }

    /**
     * Uses the same angle bands and yaws as placePortal, but sets no axis and only changes the
     * block type to HOPPER.
     */
    public static float placeHopper(Player player, Block block) {
        float dir = (float) Math.toDegrees(Math.atan2(player.getLocation().getBlockX() - block.getX(), block.getZ() - player.getLocation().getBlockZ()));

        float yaw = 0.F;
        // atan2 yields -180..180, so the opposite direction also covers -180..-135
        if ((dir >= -45 && dir <= 45) || (dir >= 135 && dir <= 225) || dir <= -135) {
            if (block.getZ() - player.getLocation().getBlockZ() > 0) {
                if (PluginMain.debug)
                    player.sendMessage("approaching X from positive side " + block.getZ());
                yaw = 180.F;
            } else {
                if (PluginMain.debug)
                    player.sendMessage("approaching X from negative side " + block.getZ());
                yaw = 0.F;
            }
        } else {
            if (player.getLocation().getBlockX() - block.getX() > 0) {
                if (PluginMain.debug)
                    player.sendMessage("approaching Z from positive side " + block.getX());
                yaw = 270.F;
            } else {
                if (PluginMain.debug)
                    player.sendMessage("approaching Z from negative side " + block.getX());
                yaw = 90.F;
            }
        }

        block.setType(Material.HOPPER);

        return yaw;
    }
}

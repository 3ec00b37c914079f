/*
 * Sets the height of the portal frame held in the player's main hand to the number given after the
 * subcommand, writing it both into the item's NBT and into the shared portal data, then tells the
 * player the new height. Only players can run it; missing or malformed input ends it silently,
 * except a wrong item type, which gets a message.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.strom.playerportals.PluginMain;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.StringUtil;

public class SetHeightCommand extends SubCommand {
	public SetHeightCommand(PluginMain plugin) {
		super(plugin);
		this.permission = "playerportals.command.setheight";
	}

	@Override
	public void runAsPlayer(Player sender, String[] sub) {
		
		if(sub.length > 1){
			ItemStack item = sender.getInventory().getItemInMainHand();
			
			// An empty hand ends the command without a message, unlike a wrong item.
			if (item.getType() == Material.AIR)
				return;
			
			if (item.getType() != Material.END_CRYSTAL){
				sender.sendMessage(Utils.colorize(PluginSettings.messages.getString("invalid_item")));
				return;
			}
			
			NbtWrapper nbt = NbtWrapper.of(item);
			if (!nbt.getBoolean("portal"))
				return;
			
			int id = nbt.getInt("id");
			if (sub[1] == null || id == 0)
				return;
			
			// Only plain digits pass, so negative or decimal input is ignored.
			if(!sub[1].matches("\\d+"))
				return;
			
			// Parsing as a double lets digit strings too long for an int still parse, and the min
			// caps them at Integer.MAX_VALUE before the cast.
			int requested = (int) Math.min(Double.parseDouble(sub[1]), Integer.MAX_VALUE);
			// Clamps to the range 1 to 2: "5" becomes 2 and "0" becomes 1, both sending
			// invalid_height while the clamped value is still applied.
			int height = Math.min(Math.max(1, requested),2);
			
			if(height != requested)
				sender.sendMessage(Utils.colorize(PluginSettings.messages.getString("invalid_height")));
			
			//update item
			nbt.setInt("height", height);
			nbt.applyTo(item);
			
			// update portal data
			PortalListener.sharedPortals.setHeight(id, height);
			
			//send chat message
			sender.sendMessage(Utils.colorize(PluginSettings.messages.getString("new_height")+height));
		}

	}

	@Override
	public void run(CommandSender sender, String[] sub) {
		sender.sendMessage("Command can only be executed by players.");
	}

	@Override
	public CommandMode getType() {
		return CommandMode.SUB;
	}

	@Override
	public String getName() {
		return "setheight";
	}

	public String tagKey = "portal";

	@Override
	public List<String> getAliases() {
		return Arrays.asList("setheight");
	}

	@Override
	public List<String> complete(CommandSender sender, int length, String hint, String[] sub) {
		List<String> result = new ArrayList<>();
		
		List<String> options = new ArrayList<>();
		StringUtil.copyPartialMatches(hint, options, result);
		
		Collections.sort(result);
		return result;
	}
}

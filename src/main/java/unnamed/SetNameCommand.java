/*
 * Renames the portal item held in the main hand, an end crystal frame or a hopper carrying the
 * portal tag, to the words given after the subcommand. The name goes into the item's NBT, its
 * display name and the shared portal data, and is echoed to the player; only players can run it.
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
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.util.StringUtil;

public class SetNameCommand extends SubCommand {
	public SetNameCommand(PluginMain plugin) {
		super(plugin);
		this.permission = "playerportals.command.setname";
	}

	@Override
	public void runAsPlayer(Player sender, String[] sub) {
		if(sub.length > 1){
			ItemStack item = sender.getInventory().getItemInMainHand();
			if(item.getType() != Material.END_CRYSTAL && item.getType() != Material.HOPPER)
				return;
			NbtWrapper nbt = NbtWrapper.of(item);
			if (!nbt.getBoolean("portal"))
				return;
			int id = nbt.getInt("id");
			if (sub[1] == null || id == 0)
				return;
			
            StringBuilder joined = new StringBuilder();
            // Joins every argument after the subcommand with single spaces, so the arguments my
            // and home give "my home".
            for(int i = 1; i < sub.length;i++){
            	joined.append(sub[i]);
				if (i < (sub.length-1))
					joined.append(" ");
            }
			
            // The length limit is checked on the raw joined text, before symbols are stripped, and
            // longer input is ignored without a message.
            if(joined.length() > 40)
                return;
            
            // Keeps only ASCII letters, digits and whitespace: "my home!" becomes "my home".
            String name = joined.toString().replaceAll("[^a-zA-Z0-9\\s]","");
			
			//update item nbt properties
			nbt.setString("name", name);
			nbt.applyTo(item);
			
			// The meta is read only after nbt.applyTo, so writing it back starts from the item as
			// just saved.
			ItemMeta meta = item.getItemMeta();
			if(meta == null)
				return;
			// The display name prefix follows the item type, Portal Frame for end crystals and
			// Portal Hopper otherwise.
			if(item.getType() == Material.END_CRYSTAL)
				meta.setDisplayName(Utils.colorize("&dPortal Frame &7("+name+")"));
			else
				meta.setDisplayName(Utils.colorize("&9Portal Hopper &7("+name+")"));
			item.setItemMeta(meta);
			
			// update portal data
			PortalListener.sharedPortals.renamePortal(id, name);
			
			//send chat message
			sender.sendMessage(Utils.colorize(PluginSettings.messages.getString("new_portal_name")+name));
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
		return "setname";
	}

	public String tagKey = "portal";

	@Override
	public List<String> getAliases() {
		return Arrays.asList("setname");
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

/*
 * Represents one end of a numbered portal pair and reads the plugin's shared data config under
 * "ids.<id>" to find its partner and its link state. loadLocation turns the opposite end's stored
 * "world,x,y,z" string and optional yaw into a Location. isLinked and isUnlinked check whether
 * both or neither end is recorded. dropPortalItem turns portal properties back into a droppable
 * item.
 */
package unnamed;

import me.strom.playerportals.PluginMain;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;

public class Portal {
	public PortalType type;
	public PortalBlockType blockType;
	public int id;
	public int height = 1;
	public String name;
	public float yaw;
	public boolean virtual;

	/**
	 * This constructor leaves virtual at its default of false.
	 */
	public Portal(int id, PortalType type, PortalBlockType blockType, int height, String name, float yaw) {
		this.type = type;
		this.blockType = blockType;
		this.height = height;
		this.id = id;
		this.name = name;
		this.yaw = yaw;
	}
	public Portal(int id, PortalType type, PortalBlockType blockType, int height, String name, float yaw, boolean virtual) {
		this.type = type;
		this.blockType = blockType;
		this.height = height;
		this.id = id;
		this.name = name;
		this.yaw = yaw;
		this.virtual = virtual;
	}

	// Loads the location of the opposite end of this portal from the data config.
	public Location loadLocation(PluginMain plugin) {
		// An ENTRY portal reads the "exit" node and any other type reads "entry", so id 7 as ENTRY
		// looks under "ids.7.exit".
		String node = (type == PortalType.ENTRY ? "exit" : "entry");
		node = "ids." + id + "." + node;
		if (!plugin.getDataConfig().getConfig().isSet(node)) return null;
		FileConfiguration file = plugin.getDataConfig().getConfig();
		if (!file.isSet(node + ".loc")) return null;
		// The string is split on commas into world name, x, y and z, so "world,1.5,64,-3" gives x
		// 1.5, y 64 and z -3.
		String[] args = file.getString(node + ".loc").split(",");
		World world = Bukkit.getWorld(args[0]);
		double x = Double.parseDouble(args[1]);
		double y = Double.parseDouble(args[2]);
		double z = Double.parseDouble(args[3]);
		// Yaw falls back to 0 when none is stored, and pitch is always 0.
		float yaw = 0;
		if (file.isSet(node + ".yaw")) {
			yaw = (float) file.getDouble(node + ".yaw");
		}
		return new Location(world, x, y, z, yaw, 0);
	}

	public boolean isLinked(PluginMain plugin) {
		String entryNode = "ids." + id + ".entry";
		String exitNode = "ids." + id + ".exit";
		return (plugin.getDataConfig().getConfig().isSet(entryNode) && plugin.getDataConfig().getConfig().isSet(exitNode));
	}

	public boolean isUnlinked(PluginMain plugin) {
		String entryNode = "ids." + id + ".entry";
		String exitNode = "ids." + id + ".exit";
		// A portal with only one end recorded is neither linked nor unlinked.
		return !(plugin.getDataConfig().getConfig().isSet(entryNode) || plugin.getDataConfig().getConfig().isSet(exitNode));
	}


	/**
	 * The item is built from the portal argument rather than this instance and dropped at the
	 * block's location.
	 */
	public void dropPortalItem(Block block, Portal portal) {
		block.getWorld().dropItemNaturally(
			block.getLocation(),
			PortalItemFactory.createItem(portal.id, portal.name, portal.height, portal.blockType)
		);
	}
}

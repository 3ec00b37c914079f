/*
 * Loads one portal's saved settings from the plugin's data configuration under the node ids.<id>.
 * The constructor reads name, height and block type at once. loadEntry and loadExit must be called
 * to fill each side's yaw and location, which stay 0 and null until then.
 */
package unnamed;

import me.strom.playerportals.PluginMain;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class PortalRecord {

  // plugin
  private final PluginMain plugin =  JavaPlugin.getPlugin(PluginMain.class);

  // portal data
  int id;
  String name;
  PortalBlockType blockType;
  int height = 1;
  float entryYaw;
  float exitYaw;
  Location entryLocation;
  Location exitLocation;

  // data configuration
  private FileConfiguration config;

  // load the portal properties
  public PortalRecord(int id) {

    // properties
    this.id = id;
    this.config = this.plugin.getDataConfig().getConfig();

    // properties
    this.name = this.config.getString("ids." + id + ".name", null);
    this.height = this.config.getInt("ids." + id + ".h", 1);
    // Any stored t other than PORTAL's id 0 maps to HOPPER; a missing t defaults to PORTAL.
    this.blockType = this.config.getInt("ids." + id + ".t", PortalBlockType.PORTAL.type) == PortalBlockType.PORTAL.type ? PortalBlockType.PORTAL : PortalBlockType.HOPPER;

  }

  public void loadEntry() {

    // get yaw
    this.entryYaw = (float) this.config.getDouble("ids." + this.id + ".entry.yaw");

    // get entry location
    this.entryLocation = this.parseLocation("ids." + this.id + ".entry.loc");

  }

  public void loadExit() {

    // get yaw
    this.exitYaw = (float) this.config.getDouble("ids." + this.id + ".exit.yaw");

    // get exit location
    this.exitLocation = this.parseLocation("ids." + this.id + ".exit.loc");

  }

  // get Location from node
  private Location parseLocation(String node) {

    // get loc
    String str = this.plugin.getDataConfig().getConfig().getString(node);
    // A missing node leaves the location null.
    if (str == null) {return null;}

    // split
    String[] args = str.split(",");

    // get world and coordinates
    World world = Bukkit.getWorld(args[0]);
    // Expects world,x,y,z: the text w,10,64,-3 gives a Location in world w at 10.0, 64.0, -3.0; an
    // unknown world name gives a Location with a null world.
    double x = Double.parseDouble(args[1]);
    double y = Double.parseDouble(args[2]);
    double z = Double.parseDouble(args[3]);

    // create location object
    return new Location(world, x, y, z);

  }

}

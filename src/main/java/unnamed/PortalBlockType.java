/*
 * Portal variants with the numeric ids saved in the data file; getMaterial maps each to the
 * material that represents it.
 */
package unnamed;

import org.bukkit.Material;

public enum PortalBlockType {

  HOPPER(1),
  PORTAL(0);

  // numeric type id
  public int type;

  private PortalBlockType(int type) {
    this.type = type;
  }

  public Material getMaterial() {

    if (this.type == PORTAL.type) {
      return Material.END_CRYSTAL;
    } else if (this.type == HOPPER.type) {
      return Material.HOPPER;
    }

    return Material.AIR;

  }

}

// Stand-in for Bukkit's Orientable block data (an axis), used by NETHER_PORTAL.
package org.bukkit.block.data;

import java.util.Locale;
import org.bukkit.*;

public class Orientable extends BlockData {
  private Axis axis = Axis.X;

  public Orientable(Material material) { super(material); }

  public void setAxis(Axis axis) { this.axis = axis; }

  @Override public String getAsString() { return super.getAsString() + "[axis=" + axis.name().toLowerCase(Locale.ROOT) + "]"; }
}

// Stand-in for Bukkit's BlockData: the state of a block, compared by its string form.
package org.bukkit.block.data;

import java.util.Locale;
import org.bukkit.Material;

public class BlockData implements Cloneable {
  private final Material material;

  public BlockData(Material material) { this.material = material; }

  public Material getMaterial() { return material; }
  public String getAsString() { return "minecraft:" + material.name().toLowerCase(Locale.ROOT); }

  @Override public BlockData clone() {
    try { return (BlockData) super.clone(); } catch (CloneNotSupportedException e) { throw new AssertionError(e); }
  }

  @Override public boolean equals(Object o) { return o instanceof BlockData d && d.getAsString().equals(getAsString()); }
  @Override public int hashCode() { return getAsString().hashCode(); }
  @Override public String toString() { return getAsString(); }
}

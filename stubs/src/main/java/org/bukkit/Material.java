// Stand-in for Bukkit's Material: the few block and item types the plug-in uses.
package org.bukkit;

import org.bukkit.block.data.*;

public enum Material {
  AIR, STONE, DIRT, OBSIDIAN, NETHER_PORTAL, HOPPER, END_CRYSTAL;

  /**
   * Every constant gets data here, END_CRYSTAL too; Bukkit throws for a type that is not a block.
   */
  public BlockData createBlockData() { return this == NETHER_PORTAL ? new Orientable(this) : new BlockData(this); }
}

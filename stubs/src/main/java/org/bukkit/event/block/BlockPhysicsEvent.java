// Stand-in for Bukkit's BlockPhysicsEvent.
package org.bukkit.event.block;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.event.*;

public class BlockPhysicsEvent extends Event implements Cancellable {
  private final Block block;
  private final BlockData changed;
  private boolean cancelled;

  public BlockPhysicsEvent(Block block, BlockData changed) { this.block = block; this.changed = changed; }

  public Block getBlock() { return block; }
  public Material getChangedType() { return changed.getMaterial(); }
  @Override public boolean isCancelled() { return cancelled; }
  @Override public void setCancelled(boolean c) { cancelled = c; }
}

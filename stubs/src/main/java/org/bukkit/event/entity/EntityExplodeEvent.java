// Stand-in for Bukkit's EntityExplodeEvent; blockList() is the live list.
package org.bukkit.event.entity;

import java.util.List;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.event.*;

public class EntityExplodeEvent extends Event implements Cancellable {
  private final List<Block> blocks;
  private boolean cancelled;

  /**
   * The entity and location arguments are ignored; Bukkit's event keeps them.
   */
  public EntityExplodeEvent(Entity entity, Location location, List<Block> blocks) {
    this.blocks = blocks;
  }

  public List<Block> blockList() { return blocks; }
  @Override public boolean isCancelled() { return cancelled; }
  @Override public void setCancelled(boolean c) { cancelled = c; }
}

// Stand-in for Bukkit's EntityExplodeEvent; blockList() is the live list.
package org.bukkit.event.entity;

import java.util.List;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.event.*;

public class EntityExplodeEvent extends Event implements Cancellable {
  private final Entity entity;
  private final Location location;
  private final List<Block> blocks;
  private boolean cancelled;

  public EntityExplodeEvent(Entity entity, Location location, List<Block> blocks) {
    this.entity = entity; this.location = location; this.blocks = blocks;
  }

  public Entity getEntity() { return entity; }
  public Location getLocation() { return location; }
  public List<Block> blockList() { return blocks; }
  @Override public boolean isCancelled() { return cancelled; }
  @Override public void setCancelled(boolean c) { cancelled = c; }
}

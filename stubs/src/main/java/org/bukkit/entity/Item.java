// Stand-in for a dropped item entity.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class Item extends Entity {
  private final ItemStack stack;

  public Item(Location at, ItemStack stack) { super(UUID.randomUUID(), at); this.stack = stack.clone(); }

  public ItemStack getItemStack() { return stack.clone(); }

  @Override public String toString() { return "Item{" + stack + " at " + location + "}"; }
}

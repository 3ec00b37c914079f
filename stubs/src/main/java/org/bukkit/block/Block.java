// Stand-in for a Bukkit Block: a view of one coordinate in a world.
package org.bukkit.block;

import java.util.Objects;
import org.bukkit.*;
import org.bukkit.block.data.BlockData;

public class Block {
  private final World world;
  private final int x, y, z;

  public Block(World world, int x, int y, int z) { this.world = world; this.x = x; this.y = y; this.z = z; }

  public World getWorld() { return world; }
  public int getX() { return x; }
  public int getY() { return y; }
  public int getZ() { return z; }
  public Material getType() { return world.getType(x, y, z); }
  /**
   * No physics is applied and no BlockPhysicsEvent is fired here, unlike Bukkit's setType, which
   * applies physics by default.
   */
  public void setType(Material m) { world.setType(x, y, z, m); }
  public void setBlockData(BlockData d) { world.setBlockData(x, y, z, d); }
  public boolean isEmpty() { return getType() == Material.AIR; }
  public Location getLocation() { return new Location(world, x, y, z); }
  public Block getRelative(int dx, int dy, int dz) { return world.getBlockAt(x + dx, y + dy, z + dz); }
  public Block getRelative(BlockFace f) { return getRelative(f.getModX(), f.getModY(), f.getModZ()); }
  public Chunk getChunk() { return world.getChunkAt(x >> 4, z >> 4); }

  @Override public boolean equals(Object o) { return o instanceof Block b && b.world == world && b.x == x && b.y == y && b.z == z; }
  @Override public int hashCode() { return Objects.hash(world, x, y, z); }
  @Override public String toString() { return "Block{" + world.getName() + "," + x + "," + y + "," + z + "," + getType() + "}"; }
}

// Stand-in for a Bukkit Chunk: always loaded.
package org.bukkit;

public class Chunk {
  private final World world;
  private final int x, z;

  public Chunk(World world, int x, int z) { this.world = world; this.x = x; this.z = z; }

  public World getWorld() { return world; }
  public boolean isLoaded() { return true; }
  public boolean load(boolean generate) { return true; }
}

// Stand-in for a Bukkit Chunk: always loaded.
package org.bukkit;

public class Chunk {
  public Chunk(World world, int x, int z) {}

  public boolean load(boolean generate) { return true; }
}

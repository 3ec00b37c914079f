// Stand-in for Bukkit's Vector: three doubles, value-equal.
package org.bukkit.util;

import java.util.Objects;
import org.bukkit.*;

public class Vector implements Cloneable {
  private final double x, y, z;

  public Vector(int x, int y, int z) { this((double) x, y, z); }
  public Vector(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

  public int getBlockX() { return (int) Math.floor(x); }
  public int getBlockY() { return (int) Math.floor(y); }
  public int getBlockZ() { return (int) Math.floor(z); }
  public double distanceSquared(Vector o) { return (x - o.x) * (x - o.x) + (y - o.y) * (y - o.y) + (z - o.z) * (z - o.z); }
  public Location toLocation(World world) { return new Location(world, x, y, z); }

  @Override public Vector clone() { return new Vector(x, y, z); }
  /**
   * Coordinates must match exactly in this stub, unlike Bukkit, whose equals accepts differences
   * below a small epsilon.
   */
  @Override public boolean equals(Object o) { return o instanceof Vector v && Double.compare(v.x, x) == 0 && Double.compare(v.y, y) == 0 && Double.compare(v.z, z) == 0; }
  @Override public int hashCode() { return Objects.hash(x, y, z); }
  @Override public String toString() { return x + "," + y + "," + z; }
}

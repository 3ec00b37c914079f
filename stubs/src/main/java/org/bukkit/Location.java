// Stand-in for Bukkit's Location: a mutable point with yaw/pitch in a world, value-equal.
package org.bukkit;

import java.util.Objects;
import org.bukkit.block.Block;
import org.bukkit.util.Vector;

public class Location implements Cloneable {
  private World world;
  private double x, y, z;
  private float yaw, pitch;

  public Location(World world, double x, double y, double z) { this(world, x, y, z, 0, 0); }

  public Location(World world, double x, double y, double z, float yaw, float pitch) {
    this.world = world; this.x = x; this.y = y; this.z = z; this.yaw = yaw; this.pitch = pitch;
  }

  public World getWorld() { return world; }
  public double getX() { return x; }
  public double getY() { return y; }
  public double getZ() { return z; }
  public int getBlockX() { return (int) Math.floor(x); }
  public int getBlockY() { return (int) Math.floor(y); }
  public int getBlockZ() { return (int) Math.floor(z); }
  public Block getBlock() { return world.getBlockAt(getBlockX(), getBlockY(), getBlockZ()); }
  public Vector toVector() { return new Vector(x, y, z); }

  public Location add(double dx, double dy, double dz) { x += dx; y += dy; z += dz; return this; }

  @Override public Location clone() { return new Location(world, x, y, z, yaw, pitch); }

  @Override public boolean equals(Object o) {
    return o instanceof Location l && l.world == world && Double.compare(l.x, x) == 0 && Double.compare(l.y, y) == 0
      && Double.compare(l.z, z) == 0 && Float.compare(l.yaw, yaw) == 0 && Float.compare(l.pitch, pitch) == 0;
  }

  @Override public int hashCode() { return Objects.hash(world, x, y, z, yaw, pitch); }

  /**
   * This text form differs from Bukkit's, which labels each field (world=, x=, ...), so code
   * should not parse it.
   */
  @Override public String toString() {
    return "Location{" + (world == null ? null : world.getName()) + "," + x + "," + y + "," + z + ",yaw=" + yaw + ",pitch=" + pitch + "}";
  }
}

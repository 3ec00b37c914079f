// Stand-in for a Bukkit World: sparse blocks (missing = AIR), and records of drops, particles and sounds.
package org.bukkit;

import java.util.*;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class World {
  public record ParticleRecord(Particle particle, Location location, int count) {}
  public record SoundRecord(Sound sound, Location location, float volume, float pitch) {}

  private final String name;
  private final Map<List<Integer>, BlockData> blocks = new HashMap<>();
  private final List<Item> dropped = new ArrayList<>();
  private final List<ParticleRecord> particles = new ArrayList<>();
  private final List<SoundRecord> sounds = new ArrayList<>();
  private Location spawn;

  /**
   * Spawn is fixed at (0.5, 64, 0.5) and has no setter, unlike a real world's settable spawn.
   */
  public World(String name) { this.name = name; spawn = new Location(this, 0.5, 64, 0.5); }

  public String getName() { return name; }
  public Location getSpawnLocation() { return spawn.clone(); }

  public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }
  public Chunk getChunkAt(int x, int z) { return new Chunk(this, x, z); }

  public Material getType(int x, int y, int z) {
    BlockData d = blocks.get(List.of(x, y, z));
    return d == null ? Material.AIR : d.getMaterial();
  }

  public void setBlockData(int x, int y, int z, BlockData d) {
    if (d.getMaterial() == Material.AIR) blocks.remove(List.of(x, y, z));
    else blocks.put(List.of(x, y, z), d.clone());
  }

  public void setType(int x, int y, int z, Material m) { setBlockData(x, y, z, m.createBlockData()); }

  public Item dropItem(Location at, ItemStack stack) {
    Item item = new Item(at, stack);
    dropped.add(item);
    return item;
  }

  /**
   * Unlike Bukkit, which scatters the item by a small random offset, this drops it at the exact
   * location.
   */
  public Item dropItemNaturally(Location at, ItemStack stack) { return dropItem(at, stack); }

  public void playSound(Location at, Sound sound, float volume, float pitch) {
    sounds.add(new SoundRecord(sound, at.clone(), volume, pitch));
  }

  public void spawnParticle(Particle p, Location at, int count) { particles.add(new ParticleRecord(p, at.clone(), count)); }

  public List<Item> getDroppedItems() { return dropped; }
  public List<ParticleRecord> getParticles() { return particles; }
  public List<SoundRecord> getSounds() { return sounds; }

  @Override public String toString() { return "World{" + name + "}"; }
}

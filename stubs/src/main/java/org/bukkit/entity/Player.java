// Stand-in for a Bukkit Player: records the messages and particles sent to it; teleports fire events.
package org.bukkit.entity;

import java.util.*;
import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.*;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.standin.host.StandInServer;

public class Player extends Entity implements CommandSender {
  private final String name;
  private boolean op;
  private final PlayerInventory inventory = new PlayerInventory();
  private final List<String> messages = Collections.synchronizedList(new ArrayList<>());
  private final List<World.ParticleRecord> particles = new ArrayList<>();
  private final Map<String, Boolean> permissions = new HashMap<>();

  public Player(String name, UUID id, boolean op, Location at) { super(id, at); this.name = name; this.op = op; }

  @Override public String getName() { return name; }
  @Override public boolean isOp() { return op; }
  public PlayerInventory getInventory() { return inventory; }

  @Override public void sendMessage(String message) { messages.add(message); StandInServer.heard(this, message); }

  // Test helper: everything sent to this player, in order (live list).
  public List<String> getMessages() { return messages; }

  // Test helper: grant or deny a node explicitly, overriding plugin.yml defaults.
  public void setPermission(String node, boolean value) { permissions.put(node.toLowerCase(Locale.ROOT), value); }

  @Override public boolean hasPermission(String node) {
    node = node.toLowerCase(Locale.ROOT);
    Boolean set = permissions.get(node);
    if (set != null) return set;
    for (Plugin p : Bukkit.getPluginManager().getPlugins()) {
      String d = p.getDescription().getPermissionDefaults().get(node);
      if (d == null) continue;
      if (d.equals("true") || d.equals("false")) return d.equals("true");
      return d.startsWith("not") || d.startsWith("!") ? !op : op;
    }
    return op;
  }

  @Override public boolean teleport(Location to, TeleportCause cause) {
    PlayerTeleportEvent e = new PlayerTeleportEvent(this, getLocation(), to.clone(), cause);
    Bukkit.getPluginManager().callEvent(e);
    if (e.isCancelled() || e.getTo() == null) return false;
    location = e.getTo().clone();
    return true;
  }

  // Test helper: a walk step, firing PlayerMoveEvent and moving unless it is cancelled.
  public boolean move(Location to) {
    PlayerMoveEvent e = new PlayerMoveEvent(this, getLocation(), to.clone());
    Bukkit.getPluginManager().callEvent(e);
    if (e.isCancelled() || e.getTo() == null) return false;
    location = e.getTo().clone();
    return true;
  }

  public void spawnParticle(Particle p, Location at, int count) { particles.add(new World.ParticleRecord(p, at.clone(), count)); }

  // Test helper: particles shown to this player only.
  public List<World.ParticleRecord> getParticles() { return particles; }

  @Override public String toString() { return "Player{" + name + "}"; }
}

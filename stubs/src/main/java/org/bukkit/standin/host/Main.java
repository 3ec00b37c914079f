// Stand-in server console: loads one plug-in jar, then reads console lines from standard input.
package org.bukkit.standin.host;

import java.io.*;
import java.nio.charset.StandardCharsets;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class Main {
  public static void main(String[] args) throws IOException {
    if (args.length < 1) {
      System.err.println("usage: Main <plugin.jar> [server folder, default ./server]");
      System.exit(2);
    }
    StandInServer server = new StandInServer(new File(args.length > 1 ? args[1] : "server"));
    server.setEcho(System.out);
    JavaPlugin plugin;
    try { plugin = server.load(new File(args[0])); } catch (RuntimeException | Error e) {
      e.printStackTrace();
      System.exit(1);
      return;
    }
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
    for (String line; (line = in.readLine()) != null; ) {
      line = line.trim();
      if (line.isEmpty()) continue;
      try { run(server, line); } catch (RuntimeException | Error e) {
        System.out.println("[host] error: " + e);
        e.printStackTrace();
      }
      server.tick(20);
    }
    server.disable(plugin);
    System.exit(0);
  }

  private static void run(StandInServer server, String line) {
    String[] w = line.split(" +");
    if (w[0].equals("join") && w.length > 1) {
      server.join(w[1], w.length > 2 && w[2].equalsIgnoreCase("op"));
      System.out.println("[host] " + w[1] + " joined");
    } else if (w[0].equals("hand") && w.length > 1) {
      ItemStack item = player(server, w[1]).getInventory().getItemInMainHand();
      ItemMeta m = item.getItemMeta();
      String text = item.getType() + " x" + item.getAmount()
        + (m != null && m.hasDisplayName() ? " name \"" + m.getDisplayName() + "\"" : "")
        + (m != null && m.hasLore() ? " lore " + m.getLore() : "");
      System.out.println("[host] " + w[1] + " holds " + text.replaceAll("§.", ""));
    } else if (w[0].endsWith(":") && w[0].length() > 1) {
      server.dispatch(player(server, w[0].substring(0, w[0].length() - 1)), line.substring(w[0].length()).trim());
    } else {
      server.dispatch(server.getConsoleSender(), line);
    }
  }

  private static Player player(StandInServer server, String name) {
    Player p = server.getPlayerExact(name);
    if (p == null) throw new IllegalArgumentException("no player named " + name);
    return p;
  }
}

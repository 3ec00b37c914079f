// Stand-in for Bukkit's Command: a name with aliases; default completion offers online player names.
package org.bukkit.command;

import java.util.*;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.util.StringUtil;

public abstract class Command {
  private final String name;
  private List<String> aliases = new ArrayList<>();
  private String usage = "";

  protected Command(String name) { this.name = name; }

  public String getName() { return name; }
  public List<String> getAliases() { return aliases; }
  public String getUsage() { return usage; }

  public Command setAliases(List<String> list) {
    aliases = new ArrayList<>();
    for (String a : list) aliases.add(a.toLowerCase(Locale.ROOT));
    return this;
  }

  public Command setUsage(String u) { usage = u == null ? "" : u; return this; }

  public abstract boolean execute(CommandSender sender, String label, String[] args);

  public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
    String last = args.length == 0 ? "" : args[args.length - 1];
    List<String> r = new ArrayList<>();
    // Bukkit also skips players the sender cannot see; this stub offers every online player.
    for (Player p : Bukkit.getOnlinePlayers()) if (StringUtil.startsWithIgnoreCase(p.getName(), last)) r.add(p.getName());
    r.sort(String.CASE_INSENSITIVE_ORDER);
    return r;
  }
}

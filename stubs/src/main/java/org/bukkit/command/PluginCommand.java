// Stand-in for a command declared in plugin.yml, run through its executor and tab completer.
package org.bukkit.command;

import java.util.List;
import org.bukkit.plugin.Plugin;

public class PluginCommand extends Command {
  private final Plugin owner;
  private CommandExecutor executor;
  private TabCompleter completer;

  public PluginCommand(String name, Plugin owner) {
    super(name);
    this.owner = owner;
    executor = owner instanceof CommandExecutor e ? e : null;
  }

  public void setExecutor(CommandExecutor e) { executor = e; }
  public void setTabCompleter(TabCompleter c) { completer = c; }

  @Override public boolean execute(CommandSender sender, String label, String[] args) {
    // Bukkit throws a CommandException with this text; the stub sends it to the sender and returns
    // false.
    if (!owner.isEnabled()) {
      sender.sendMessage("Cannot execute command '" + label + "' in plugin " + owner.getDescription().getFullName() + " - plugin is disabled.");
      return false;
    }
    boolean ok = executor != null && executor.onCommand(sender, this, label, args);
    if (!ok && !getUsage().isEmpty()) for (String l : getUsage().replace("<command>", label).split("\n")) sender.sendMessage(l);
    return ok;
  }

  @Override public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
    List<String> r = completer != null ? completer.onTabComplete(sender, this, alias, args) : null;
    if (r == null && executor instanceof TabCompleter t) r = t.onTabComplete(sender, this, alias, args);
    return r != null ? r : super.tabComplete(sender, alias, args);
  }
}

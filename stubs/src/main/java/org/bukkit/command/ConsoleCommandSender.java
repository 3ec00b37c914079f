// Stand-in for the server console: has every permission and records what it is sent.
package org.bukkit.command;

import java.util.*;
import org.bukkit.standin.host.StandInServer;

public class ConsoleCommandSender implements CommandSender {
  private final List<String> messages = Collections.synchronizedList(new ArrayList<>());

  @Override public void sendMessage(String message) { messages.add(message); StandInServer.heard(this, message); }
  @Override public String getName() { return "CONSOLE"; }
  @Override public boolean hasPermission(String name) { return true; }
  @Override public boolean isOp() { return true; }

  // Test helper: everything sent to the console, in order (live list).
  public List<String> getMessages() { return messages; }
}

// Stand-in for plugin.yml: name, version, main, commands and permission defaults.
package org.bukkit.plugin;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {
  private final String name, version, main;
  private final Map<String, Map<String, Object>> commands = new LinkedHashMap<>();
  private final Map<String, String> permissionDefaults = new HashMap<>();

  public PluginDescriptionFile(String name, String version, String main) { this.name = name; this.version = version; this.main = main; }

  @SuppressWarnings("unchecked")
  public PluginDescriptionFile(InputStream in) {
    Map<?, ?> m = new Yaml().load(new InputStreamReader(in, StandardCharsets.UTF_8));
    // Bukkit throws the checked InvalidDescriptionException here instead.
    if (m == null || m.get("name") == null || m.get("main") == null) throw new IllegalArgumentException("plugin.yml needs name and main");
    name = m.get("name").toString();
    // A missing version becomes the text "null" here, where Bukkit rejects the plugin.yml.
    version = String.valueOf(m.get("version"));
    main = m.get("main").toString();
    if (m.get("commands") instanceof Map<?, ?> c)
      c.forEach((k, v) -> commands.put(k.toString(), v instanceof Map<?, ?> vm ? (Map<String, Object>) vm : new LinkedHashMap<>()));
    if (m.get("permissions") instanceof Map<?, ?> p)
      p.forEach((k, v) -> permissionDefaults.put(k.toString().toLowerCase(Locale.ROOT),
        v instanceof Map<?, ?> vm && vm.get("default") != null ? vm.get("default").toString().toLowerCase(Locale.ROOT) : "op"));
  }

  public String getName() { return name; }
  public String getVersion() { return version; }
  public String getMain() { return main; }
  public String getFullName() { return name + " v" + version; }
  public Map<String, Map<String, Object>> getCommands() { return commands; }

  // Node (lower case) -> "true", "false", "op" or "not op" as declared under permissions.
  public Map<String, String> getPermissionDefaults() { return permissionDefaults; }
}

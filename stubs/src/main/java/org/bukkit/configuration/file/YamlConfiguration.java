// Stand-in for Bukkit's YamlConfiguration, doing the YAML work with snakeyaml (block style).
package org.bukkit.configuration.file;

import java.io.*;
import java.util.Map;
import java.util.logging.*;
import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.*;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {
  @Override public String saveToString() {
    DumperOptions o = new DumperOptions();
    o.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
    o.setIndent(2);
    String s = new Yaml(o).dump(toMap());
    return s.equals("{}\n") ? "" : s;
  }

  @Override public void loadFromString(String contents) throws InvalidConfigurationException {
    Object o;
    try { o = new Yaml().load(contents); } catch (YAMLException e) { throw new InvalidConfigurationException(e.getMessage(), e); }
    if (o != null && !(o instanceof Map)) throw new InvalidConfigurationException("Top level is not a Map.");
    replaceAll(o == null ? Map.of() : (Map<?, ?>) o);
  }

  public static YamlConfiguration loadConfiguration(File file) {
    YamlConfiguration c = new YamlConfiguration();
    try { c.load(file); }
    catch (FileNotFoundException ignored) { }
    catch (IOException | InvalidConfigurationException e) { Logger.getLogger("StandIn").log(Level.SEVERE, "Cannot load " + file, e); }
    return c;
  }

  public static YamlConfiguration loadConfiguration(Reader reader) {
    YamlConfiguration c = new YamlConfiguration();
    try { c.load(reader); }
    catch (IOException | InvalidConfigurationException e) { Logger.getLogger("StandIn").log(Level.SEVERE, "Cannot load configuration from stream", e); }
    return c;
  }
}

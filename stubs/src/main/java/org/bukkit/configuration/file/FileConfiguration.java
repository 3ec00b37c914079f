// Stand-in for Bukkit's FileConfiguration: a section that loads from and saves to text.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.stream.Collectors;
import org.bukkit.configuration.*;

public abstract class FileConfiguration extends ConfigurationSection {
  public abstract String saveToString();
  public abstract void loadFromString(String contents) throws InvalidConfigurationException;

  public void save(File file) throws IOException {
    File dir = file.getAbsoluteFile().getParentFile();
    if (dir != null) dir.mkdirs();
    Files.writeString(file.toPath(), saveToString(), StandardCharsets.UTF_8);
  }

  public void load(File file) throws IOException, InvalidConfigurationException {
    load(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
  }

  public void load(Reader reader) throws IOException, InvalidConfigurationException {
    try (BufferedReader r = new BufferedReader(reader)) { loadFromString(r.lines().collect(Collectors.joining("\n"))); }
  }
}

package me.renmefen.BookStats;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * One player's counters, kept in players/<name>.yml under the plugin's data folder. Making one
 * only reads the file; nothing is written until save().
 */
public class PlayerFile
{
  private final File folder;
  private final File file;
  private final YamlConfiguration yaml;
  
  public PlayerFile(File dataFolder, String playerName)
  {
    this.folder = new File(dataFolder, "players");
    this.file = getfile(playerName);
    this.yaml = YamlConfiguration.loadConfiguration(this.file);
  }
  
  public File getfile(String playerName)
  {
    return new File(this.folder, playerName + ".yml");
  }
  
  public void set(String key, Object value)
  {
    this.yaml.set(key, value);
  }
  
  // Puts the value only where the key is missing, so a stored count is never overwritten.
  public void add(String key, int value)
  {
    if (this.yaml.get(key) == null) {
      this.yaml.set(key, value);
    }
  }
  
  public void increment(String key)
  {
    this.yaml.set(key, getInteger(key) + 1);
  }
  
  public int getInteger(String key)
  {
    return this.yaml.getInt(key);
  }
  
  public void save()
  {
    try {
      this.yaml.save(this.file);
    }
    catch (IOException e) {
      e.printStackTrace();
    }
  }
}

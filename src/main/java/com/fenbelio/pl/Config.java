/*
 * Keeps one YAML file per player under a "players" folder inside the plugin's data folder, named
 * by the player's UUID. The constructor makes that folder, and every other method builds the file
 * path from the player's UUID. Each read or write loads the file fresh from disk, with no cache.
 * set saves the file straight after changing one key.
 */
package com.fenbelio.pl;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Config{
	JavaPlugin plugin;
	File dataFolder;
	
	public Config(JavaPlugin plugin) {
		this.plugin=plugin;
		this.dataFolder=plugin.getDataFolder();
		// mkdirs also creates the plugin data folder itself when that is missing, so the first
		// start needs no other setup.
		File dir = new File(dataFolder + File.separator + "players");
		if(!dir.exists()) {
			try {
				dir.mkdirs();
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * For a UUID string "abc" this gives <dataFolder>/players/abc.yml; callers pass the UUID's
	 * toString form.
	 */
	public String path(String uuid) {
		return dataFolder + File.separator + "players" + File.separator + uuid + ".yml";
	}
	
	public boolean exists(Player p) {
		File yml = new File(path(p.getUniqueId().toString()));
		if(yml.exists()) {
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * Returns early when the file exists so stored values are never replaced; otherwise it writes
	 * an empty YAML file.
	 */
	public void createConfig(Player p) {
		File yml = new File(path(p.getUniqueId().toString()));
		if(exists(p)) {
			return;
		}else {
			FileConfiguration playerConfig = null;
			try {
				yml.createNewFile();
				playerConfig = YamlConfiguration.loadConfiguration(yml);
				playerConfig.save(yml);
			}catch(IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Each call is a full load, change and save of the whole file, so several keys need several
	 * disk round trips.
	 */
	public void set(Player p, String configPath, Object value) {
		File yml = new File(path(p.getUniqueId().toString()));
		FileConfiguration playerConfig = YamlConfiguration.loadConfiguration(yml);
		playerConfig.set(configPath, value);
		try {
			playerConfig.save(yml);
		}catch(IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Bukkit loads a missing file as an empty configuration, so this returns null for an absent
	 * key or file.
	 */
	public String getString(Player p, String configPath) {
		File yml = new File(path(p.getUniqueId().toString()));
		FileConfiguration playerConfig = YamlConfiguration.loadConfiguration(yml);
		return playerConfig.getString(configPath);
	}
	
	/**
	 * An absent key or file gives 0 here and false from getBoolean, the same as a stored zero or
	 * false.
	 */
	public int getInteger(Player p, String configPath) {
		File yml = new File(path(p.getUniqueId().toString()));
		FileConfiguration playerConfig = YamlConfiguration.loadConfiguration(yml);
		return playerConfig.getInt(configPath);
	}
	
	public boolean getBoolean(Player p, String configPath) {
		File yml = new File(path(p.getUniqueId().toString()));
		FileConfiguration playerConfig = YamlConfiguration.loadConfiguration(yml);
		return playerConfig.getBoolean(configPath);
	}
}

// Stand-in for Bukkit.
package org.bukkit.configuration.file;

import java.io.*;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try (Reader in = new FileReader(file)) {
			// Bukkit accepts one document only; this merges several.
			for (Object values : new Yaml().loadAll(in)) {
				config.values.putAll((Map<String, Object>) values);
			}
		} catch (IOException e) {
			// a missing file holds no values
		}
		return config;
	}
}

// Stand-in for the Minecraft server; main is the start: a plugins folder, then players.
package org.bukkit;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ForkJoinPool;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private String pluginsFolder;

	public String getUpdateFolder() {
		// Bukkit returns only the folder name, by default update; this stub returns the full path.
		return pluginsFolder + "/update";
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public interface BukkitScheduler {
		void runTaskAsynchronously(JavaPlugin plugin, Runnable task);
	}

	public BukkitScheduler getScheduler() {
		// Plugin ignored; Bukkit rejects a disabled plugin.
		return (plugin, task) -> ForkJoinPool.commonPool().execute(task);
	}

	public static void main(String[] args) throws Exception {
		Bukkit.server = new Server();
		Bukkit.server.pluginsFolder = args[0];
		Map<String, Object> yml = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main")).newInstance();
		plugin.init(new File(args[0], (String) yml.get("name")), new PluginDescriptionFile("" + yml.get("version")));
		plugin.onEnable();
		for (int i = 1; i < args.length; i++) {
			Bukkit.server.pluginManager.callEvent(new PlayerJoinEvent(new Player(args[i])));
		}
		while (!ForkJoinPool.commonPool().isQuiescent()) {
			Thread.sleep(10);
		}
	}
}

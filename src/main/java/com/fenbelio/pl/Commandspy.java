/*
 * Enables the plugin: writes the default config if absent, builds Config, then registers Updater
 * for events.
 */
package com.fenbelio.pl;

import org.bukkit.plugin.java.JavaPlugin;

public class Commandspy extends JavaPlugin {
	Config config;
	
	@Override
	public void onEnable() {
		saveDefaultConfig();
		config = new Config(this);
		getServer().getPluginManager().registerEvents(new Updater(this), this);
	}
}

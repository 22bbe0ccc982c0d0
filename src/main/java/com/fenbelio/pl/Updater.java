/*
 * When an operator or a holder of "ic.spy" joins, checks the plugin's resource API on a background
 * thread for a newer release. If one exists, it messages the player and downloads the new jar into
 * the server's update folder. getLastUpdate reports through the array length: two entries mean a
 * newer version, and an empty array means none or an error. The static plugin field is set by the
 * constructor and read by both methods, so the listener must be built before any join event or
 * check runs.
 */
package com.fenbelio.pl;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class Updater implements Listener {
    /**
     * The "spiget.url" system property replaces the base URL, but it must be set before this class
     * loads because all three URLs are fixed then.
     */
    static final String SPIGET_URL = System.getProperty("spiget.url", "https://api.spiget.org/v2/resources/18387");
    /**
     * The size is Integer.MAX_VALUE so that one response lists every entry, and getLastUpdate
     * takes the last element as the latest.
     */
    static final String VERSION_URL = SPIGET_URL + "/versions?size=2147483647&spiget__ua=SpigetDocs";
    static final String DESCRIPTION_URL = SPIGET_URL + "/updates?size=2147483647&spiget__ua=SpigetDocs";

    public static Commandspy plugin = null;

    public Updater(Commandspy instance) {
        this.plugin = instance;
    }

    @EventHandler
    public void onPlayerJoin(final PlayerJoinEvent e) {
        final Player player = e.getPlayer();
        // Players without op or the permission get no message at all, not even the login notice.
        if (!player.isOp()  && !player.hasPermission("ic.spy")) return;
        // Runs off the main thread because the HTTP requests and the download block.
        Bukkit.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
            Object[] updates = getLastUpdate();
            if (updates.length == 2) {
                player.sendMessage(color("&c&m=======================&r"));
                player.sendMessage(color("&cICONICSPY &7- &3NEW VERSION AVAILABLE"));
                player.sendMessage(color("&cICONICSPY &7- &3Current: &6&o" + plugin.getDescription().getVersion()));
                player.sendMessage(color("&cICONICSPY &7- &3New: &6&o" + updates[0]));
                player.sendMessage(color("&cICONICSPY &7- &3Name: &6&o" + updates[1]));
                player.sendMessage(color("&cICONICSPY &7- &3Link:&6&o https://link.plugins.example/IconicSpy"));
                player.sendMessage(color("&c&m=======================&r"));
                // Locking on the class stops two joins at the same moment from writing the same
                // jar file together.
                synchronized (Updater.class) {
                    try {
                        // Bukkit installs a jar placed in its update folder on the next server
                        // start.
                        FileUtils.copyURLToFile(new URL(SPIGET_URL + "/download"), new File(Bukkit.getServer().getUpdateFolder(), "IconicSpy.jar"));
                        player.sendMessage(color("&cICONICSRV &7- &3Trying to update to version &6&o" + updates[0]));
                    } catch (final MalformedURLException ex) {
                        ex.printStackTrace();
                    } catch (final IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
            plugin.getLogger().info(plugin.getConfig().getBoolean("show-login-messages") + "");
            if (plugin.getConfig().getBoolean("show-login-messages")) {
                player.sendMessage(color("&cICONICSPY &7- &3Enabled on version &6" + plugin.getDescription().getVersion() + "&3."));
            }
        });
    }

    // Returns {version, title} when a newer release exists, otherwise an empty array
    public static Object[] getLastUpdate() {
        try {
            JSONArray versions = (JSONArray) JSONValue.parseWithException(IOUtils.toString(new URL(VERSION_URL)));
            // Version names are compared as numbers: for example, a remote "1.5" parses to 1.5,
            // which beats a local "1.4". A name such as "1.2.3" throws and ends up as an empty
            // result.
            Double lastVersion = Double.parseDouble(((JSONObject) versions.get(versions.size() - 1)).get("name").toString());
            if (lastVersion > Double.parseDouble(plugin.getDescription().getVersion())) {
                // The second request runs only when a newer version was found, and it takes its
                // title from the last update entry.
                JSONArray updatesArray = (JSONArray) JSONValue.parseWithException(IOUtils.toString(new URL(DESCRIPTION_URL)));
                String updateName = ((JSONObject) updatesArray.get(updatesArray.size()-1)).get("title").toString();
                return new Object[] {lastVersion, updateName};
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any failure (network, parsing, cast or an empty list) is logged, and the caller then
            // sends no update messages.
            return new String[]{};
        }
        return new String[] {};
    }

    /**
     * Turns '&' codes into chat colors; for example, "&c" becomes red.
     */
    public static String color(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

}

/*
 * Each test runs the plugin through the stub server's main with a temporary plugins folder and
 * players written as name or name:permission, then reads what players were told from captured
 * standard output. Spiget's answers come from JSON files that the test writes under target/spiget
 * first.
 */
package com.fenbelio.pl;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.*;

import org.bukkit.*;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class CommandspyTest {
	static {
		// Set in a static block so the property exists before any test starts the plugin; it
		// points at the folder that spiget() fills.
		System.setProperty("spiget.url", "file:target/spiget");
	}

	@Rule
	public TemporaryFolder plugins = new TemporaryFolder();

	// What joining players are told
	String start(String players) throws Exception {
		ByteArrayOutputStream told = new ByteArrayOutputStream();
		PrintStream out = System.out;
		System.setOut(new PrintStream(told, true, "UTF-8"));
		// With an empty players string the trailing space is dropped by split, so only the folder
		// is passed and nobody joins.
		Server.main((plugins.getRoot() + " " + players).split(" "));
		System.setOut(out);
		return told.toString("UTF-8");
	}

	static void write(String path, String text) throws Exception {
		new File(path).getParentFile().mkdirs();
		Files.write(Paths.get(path), text.getBytes());
	}

	// Spiget's answers, with this newest version
	static void spiget(String newest) throws Exception {
		write("target/spiget/versions", "[{\"name\":\"1.0\"},{\"name\":\"" + newest + "\"}]");
		write("target/spiget/updates", "[{\"title\":\"First\"},{\"title\":\"Spy on signs\"}]");
		write("target/spiget/download", "new jar");
	}

	@Test
	public void operatorsAndSpiesWhoJoinAreToldOfTheVersionAndOfANewerOneThatIsDownloaded() throws Exception {
		spiget("2.5");
		start("");
		Thread server = Thread.currentThread();
		// This join is sent from the test thread, and the override fails its assertion if a
		// message arrives on that same thread, so messages have to be sent from another thread.
		Bukkit.getServer().getPluginManager().callEvent(new PlayerJoinEvent(new Player("dave:op") {
			public void sendMessage(String message) {
				assertNotSame(server, Thread.currentThread());
			}
		}));
		String told = start("alice:op bob carol:ic.spy");
		for (String name : new String[] {"alice", "carol"}) {
			assertTrue(told.contains(name + ": §cICONICSPY §7- §3Name: §6§oSpy on signs\n"));
			assertTrue(told.contains(name + ": §cICONICSRV §7- §3Trying to update to version §6§o2.5\n"));
			assertTrue(told.contains(name + ": §cICONICSPY §7- §3Enabled on version §61.0§3.\n"));
		}
		// bob holds neither op nor ic.spy, so he is told nothing.
		assertFalse(told.contains("bob:"));
		assertEquals("new jar", new String(Files.readAllBytes(Paths.get(plugins.getRoot() + "/update/IconicSpy.jar"))));
	}

	@Test
	public void withNoNewerNumberedVersionAndLoginMessagesOffAnOperatorIsToldNothing() throws Exception {
		// Written before start so saveDefaultConfig finds a file and leaves this setting in place.
		write(plugins.getRoot() + "/IconicSpy/config.yml", "show-login-messages: false");
		spiget("1.0");
		assertEquals("", start("alice:op"));
	}

	@Test
	public void configKeepsAFilePerPlayer() throws Exception {
		start("");
		Config config = Updater.plugin.config;
		Player dave = new Player("dave");
		config.createConfig(dave);
		assertTrue(new File(plugins.getRoot(), "IconicSpy/players/" + dave.getUniqueId() + ".yml").isFile());
		assertTrue(config.exists(dave));
		assertFalse(config.exists(new Player("erin")));
		config.set(dave, "target", "erin");
		assertEquals("erin", config.getString(dave, "target"));
	}
}

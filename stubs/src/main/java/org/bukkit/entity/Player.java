// Stand-in for Bukkit.
package org.bukkit.entity;

import java.util.UUID;

public class Player {
	private final String name;
	private final String permission;

	public Player(String player) {
		String[] parts = player.split(":", 2);
		name = parts[0];
		permission = parts.length > 1 ? parts[1] : "";
	}

	public UUID getUniqueId() {
		// Unlike Bukkit's offline ids, no OfflinePlayer: prefix is hashed.
		return UUID.nameUUIDFromBytes(name.getBytes());
	}

	public boolean isOp() {
		return permission.equals("op");
	}

	public boolean hasPermission(String name) {
		return isOp() || permission.equals(name);
	}

	public void sendMessage(String message) {
		System.out.println(name + ": " + message);
	}
}

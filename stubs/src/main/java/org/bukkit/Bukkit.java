// Stand-in for the Bukkit API, not the real Bukkit: reaches the stand-in server last created.
package org.bukkit;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.entity.Player;

public final class Bukkit {

	static Server server;

	/** The online player of that name, case-insensitively, or null. */
	public static Player getPlayerExact(String name) {
		return server.getPlayer(name);
	}

	/** The UUID comes from the name alone, so it is the one the player of that name logs in with. */
	public static OfflinePlayer getOfflinePlayer(String name) {
		return () -> uniqueId(name);
	}

	static UUID uniqueId(String name) {
		return UUID.nameUUIDFromBytes(name.toLowerCase().getBytes(StandardCharsets.UTF_8));
	}
}

// Stand-in for the Bukkit API, not the real Bukkit.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender, OfflinePlayer {

	boolean hasPermission(String permission);

	void kickPlayer(String message);
}

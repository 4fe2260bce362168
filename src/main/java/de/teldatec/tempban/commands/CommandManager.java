/*
 * Stores timed bans in the plugin's ban YAML config, with each player's UUID string keying a
 * section that holds an EndOfBan epoch-millisecond value and a Reason. Commands calls banPlayer,
 * unbanPlayer and banInfo, which check isBanned first and reply in chat using message templates
 * from the plugin config. The login listener reuses the getters, and every change is saved to the
 * ban file straight away.
 */
package de.teldatec.tempban.commands;

import de.teldatec.tempban.main.TempBan;

import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class CommandManager {

	public TempBan plugin;
	
	public CommandManager(TempBan plugin) {
		this.plugin = plugin;
	}
	
	public void banPlayer(Player p, String name, String uuid, String reason, int time, int multi) {
		YamlConfiguration config = plugin.banFileManager.getConfig();
		long current = System.currentTimeMillis();
		// The cast applies to time before the multiply, so the product is computed in long: 30
		// days is 30 * 86400000 = 2592000000, which would overflow an int.
		long millis = (long) time*multi;
		long endOfBan = current + millis;
		
		// An existing entry is never overwritten; the sender gets the already-banned message
		// instead.
		if(!isBanned(uuid)) {
			config.set(uuid + ".EndOfBan", endOfBan);
			config.set(uuid + ".Reason", reason);
			
			try {
				config.save(plugin.banFileManager.getFile());
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			p.sendMessage(plugin.prefix + ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Messages.Succesfully_Banned")).replace("%name", name));
			p.sendMessage(plugin.prefix + ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Messages.Reason")).replace("%reason", getReason(uuid)));
			p.sendMessage(plugin.prefix + getRemainingTime(uuid));
			
			// Bukkit.getPlayerExact returns null when the player is offline, and kickPlayer skips null.
			kickPlayer(Bukkit.getPlayerExact(name));
		}else {
			p.sendMessage(plugin.prefix + ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Messages.Is_Already_Banned")).replace("%name", name));
		}
	}
	
	public void unbanPlayer(Player p, String name, String uuid) {
		if(isBanned(uuid)) {
			YamlConfiguration config = plugin.banFileManager.getConfig();
			// Setting the UUID key to null drops the whole section, removing both EndOfBan and
			// Reason.
			config.set(uuid, null);
			
			try {
				config.save(plugin.banFileManager.getFile());
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			p.sendMessage(plugin.prefix + ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Messages.Succesfully_UnBanned")).replace("%name", name));
		}else {
			p.sendMessage(plugin.prefix + ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Messages.Is_Not_Banned")).replace("%name", name));
		
		}
	}
	
	public void banInfo(Player p, String name, String uuid) {
		if(isBanned(uuid)) {
			p.sendMessage(plugin.prefix + ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Messages.BanInfo")).replace("%name", name));
			p.sendMessage(plugin.prefix + ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Messages.Reason")).replace("%reason", getReason(uuid)));
			p.sendMessage(plugin.prefix + getRemainingTime(uuid));
		
		}else {
			p.sendMessage(plugin.prefix + ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Messages.Is_Not_Banned")).replace("%name", name));
		
		}
	}
	
	/**
	 * Breaks the time left into days, hours, minutes and seconds by repeated subtraction. For
	 * example, 90061000 ms gives 1 day 1 hour 1 minute 1 second, any remainder under a second is
	 * dropped, and an end already past leaves every field at zero.
	 */
	public String getRemainingTime(String uuid) {
		long current = System.currentTimeMillis();
		long endOfban = getEndOfBan(uuid);
		long millis = endOfban - current;
		int seconds = 0;
		int minutes = 0;
		int hours = 0;
		int days = 0;

		while(millis >= 1000) {
			millis = millis - 1000;
			seconds++;
		}
		while (seconds >= 60) {
			seconds = seconds - 60;
			minutes++;
		}
		while (minutes >= 60) {
			minutes = minutes - 60;
			hours++;
		}
		while (hours >= 24) {
			hours= hours - 24;
			days = days + 1;
		}
		
		return ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Messages.RemainingTime")).replace("%days", days + "").replace("%hours", hours + "").replace("%minutes", minutes + "").replace("%seconds", seconds + "");
	}
	
	public void kickPlayer(Player target) {
		if(target != null) {
			target.kickPlayer(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Messages.Is_Banned_And_Join")).replace("%line", "\n").replace("%reason", getReason(target.getUniqueId().toString())).replace("%remainingTime", getRemainingTime(target.getUniqueId().toString())));
		}
	}
	
	/**
	 * Bukkit's getLong returns 0 when the key is absent, so a UUID with no entry yields 0.
	 */
	public Long getEndOfBan(String uuid) {
		YamlConfiguration config = plugin.banFileManager.getConfig();
		
		return config.getLong(uuid + ".EndOfBan");
	}
	
	public String getReason(String uuid) {
		YamlConfiguration config = plugin.banFileManager.getConfig();
		
		return config.getString(uuid + ".Reason");
	}
	
	/**
	 * Joins args from index start onward, each followed by a space, so the result keeps a trailing
	 * space and is empty when start is at or past the end.
	 */
	public String buildReason(String[]args, int start) {
		String reason = "";

		for (int i = start; i<args.length; i++) {
			reason = reason + args[i] + " ";
		}
		return reason;
	}
	
	/**
	 * A player counts as banned while an EndOfBan long is stored, even if that time has passed;
	 * expired entries stay until removed, as unbanPlayer and the login listener do.
	 */
	public boolean isBanned(String uuid) {
		YamlConfiguration config = plugin.banFileManager.getConfig();
		
		
		return config.isLong(uuid + ".EndOfBan");
	}
}

/*
 * Handles the Ban, Unban and BanInfo commands for player senders only. Each command checks a
 * permission node and the argument count, then passes the target name and its offline-player UUID
 * to CommandManager. Each name is tested with its own if, and onCommand always returns true, so
 * Bukkit never shows its own usage text.
 */
package de.teldatec.tempban.commands;

import de.teldatec.tempban.main.TempBan;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Commands implements CommandExecutor {

	public TempBan plugin;
	
	public Commands(TempBan plugin) {
		this.plugin = plugin;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(sender instanceof Player) {
			Player p = (Player) sender;
			
			//-----------------BAN-----------------
			
			if(cmd.getName().equalsIgnoreCase("Ban")) {
				if(p.hasPermission("tempban.ban")) {
					if(args.length >= 3) {
						// The suffix check accepts only lowercase m, h or d, and the rest must
						// parse as an int; input such as 'xm' or a bare 'm' throws
						// NumberFormatException, which sends the usage line.
						if(args[1].endsWith("m")|| args[1].endsWith("h") || args[1].endsWith("d")) {
							try {
								String unit = args[1].substring(args[1].length()-1);
								int time = Integer.parseInt(args[1].substring(0, args[1].length()-1));
								
								// Multipliers are milliseconds per unit: 60000 per minute, 3600000
								// per hour and 86400000 per day, so '3d' bans for 259200000 ms.
								if(unit.equalsIgnoreCase("m")) {
									// Arguments from index 2 onward form the reason, which is why
									// at least three are required.
									plugin.commandManager.banPlayer(p, args[0], Bukkit.getOfflinePlayer(args[0]).getUniqueId().toString(), plugin.commandManager.buildReason(args, 2), time, 60000);
								}else if(unit.equalsIgnoreCase("h")) {
									plugin.commandManager.banPlayer(p, args[0], Bukkit.getOfflinePlayer(args[0]).getUniqueId().toString(), plugin.commandManager.buildReason(args, 2), time, 3600000);
								}else if(unit.equalsIgnoreCase("d")) {
									plugin.commandManager.banPlayer(p, args[0], Bukkit.getOfflinePlayer(args[0]).getUniqueId().toString(), plugin.commandManager.buildReason(args, 2), time, 86400000);
								}
							}catch (NumberFormatException e) {
								p.sendMessage(plugin.prefix + "§c/Ban <Player> <Time> <Reason>");
							}
							
						}else {
							p.sendMessage(plugin.prefix + "§c/Ban <Player> <Time> <Reason>");
						}
					}else {
						p.sendMessage(plugin.prefix + "§c/Ban <Player> <Time> <Reason>");
					}
				}else {
					p.sendMessage(plugin.prefix + ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Messages.NoPermission")));
				}
			}
			
			//-----------------UNBAN-----------------
			
			if(cmd.getName().equalsIgnoreCase("Unban")) {
				if(p.hasPermission("tempban.unban")) {
					if(args.length == 1) {
						plugin.commandManager.unbanPlayer(p, args[0], Bukkit.getOfflinePlayer(args[0]).getUniqueId().toString());
					}else {
						p.sendMessage(plugin.prefix + "§c/UnBan <Player>");
					}
				}else {
					p.sendMessage(plugin.prefix + ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Messages.NoPermission")));
				}
			}
			
			if(cmd.getName().equalsIgnoreCase("BanInfo")) {
				if(p.hasPermission("tempban.baninfo")) {
					if(args.length == 1) {
						plugin.commandManager.banInfo(p, args[0], Bukkit.getOfflinePlayer(args[0]).getUniqueId().toString());
					}else {
						p.sendMessage(plugin.prefix + "§c/BanInfo <Player>");
					}
				}else {
					p.sendMessage(plugin.prefix + ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Messages.NoPermission")));
				}
			}
		
		}else {
			// Other senders are turned away because the ban actions send their feedback to a
			// Player.
			sender.sendMessage("§cThis Command ist only for Players");
		}
		
		
		
		return true;
	}

}

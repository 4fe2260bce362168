/*
 * Plugin entry point that builds the shared managers, binds the three commands and the login
 * listener, seeds message defaults into the config and creates the ban file. Other classes reach
 * everything through its public fields, so the managers are assigned before any command or
 * listener is registered.
 */
package de.teldatec.tempban.main;

import de.teldatec.tempban.commands.CommandManager;
import de.teldatec.tempban.commands.Commands;
import de.teldatec.tempban.listeners.PlayerLoginListener;
import de.teldatec.tempban.mysql.MySQLManager;

import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

public class TempBan extends JavaPlugin{
	
	public MySQLManager mysqlManager;
	public CommandManager commandManager;
	public BanFileManager banFileManager;
	public String prefix;
	
	public void onEnable() {
		mysqlManager = new MySQLManager(this);
		commandManager = new CommandManager(this);
		banFileManager = new BanFileManager(this);
		
		// Each command gets its own Commands instance; they hold no state beyond the plugin
		// reference.
		getCommand("Ban").setExecutor(new Commands(this));
		getCommand("UnBan").setExecutor(new Commands(this));
		getCommand("BanInfo").setExecutor(new Commands(this));
		
		getServer().getPluginManager().registerEvents(new PlayerLoginListener(this), this);
		
		// copyDefaults makes saveConfig write the added defaults while keeping values already set
		// in the file.
		getConfig().options().copyDefaults(true);
		getConfig().options().header("Plugin developed by PluginAuthor\nCurrent version:" + getDescription().getVersion());
		getConfig().addDefault("Messages.Prefix", "&7[&cBan-Manager&7] ");
		getConfig().addDefault("Messages.NoPermission", "&cYou dont have the permission!");
		getConfig().addDefault("Messages.Is_Already_Banned", "&e%name &cis already banned!");
		getConfig().addDefault("Messages.Is_Not_Banned", "&e%name &cis not banned!");
		getConfig().addDefault("Messages.Succesfully_Banned", "&e%name &asuccesfully banned!");
		getConfig().addDefault("Messages.Succesfully_UnBanned", "&e%name &asuccesfully unbanned!");
		getConfig().addDefault("Messages.BanInfo", "&aBaninfo from &e%name");
		getConfig().addDefault("Messages.RemainingTime", "&eRemaining Time: &a%days Day(s) %hours Hour(s) %minutes Minute(s) %seconds Seconde(s)");
		getConfig().addDefault("Messages.Reason", "&eReason: &a%reason");
		getConfig().addDefault("Messages.Is_Banned_And_Join", "&4You are banned from this server!%line&cReason: %reason%line&c%remainingTime");
		this.saveConfig();
		
		// The prefix is read after the defaults are added, so it resolves even when the file lacks
		// a Prefix entry, and it stays fixed until the next enable.
		prefix = ChatColor.translateAlternateColorCodes('&', getConfig().getString("Messages.Prefix"));

		banFileManager.createBanFile();
		
		
	}

}

/*
 * Checks each login against the ban file. A ban whose end lies in the future refuses the login
 * with the filled-in banned message, while one whose end has passed is deleted and saved so the
 * player gets in.
 */
package de.teldatec.tempban.listeners;

import de.teldatec.tempban.main.TempBan;

import java.io.IOException;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;

public class PlayerLoginListener implements Listener {

	TempBan plugin;
	
	public PlayerLoginListener(TempBan plugin){
		this.plugin = plugin;
	}
	
	@EventHandler
	public void onPlayerLogin(PlayerLoginEvent e) {
		Player p = e.getPlayer();
		long current = System.currentTimeMillis();
		// End is read before the banned check; for a player with no entry it is 0 and goes unused.
		long end = plugin.commandManager.getEndOfBan(p.getUniqueId().toString());
		
		
			if(plugin.commandManager.isBanned(p.getUniqueId().toString())) {
				if(current < end) {
					e.disallow(PlayerLoginEvent.Result.KICK_BANNED, ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Messages.Is_Banned_And_Join")).replace("%line", "\n").replace("%reason", plugin.commandManager.getReason(p.getUniqueId().toString())).replace("%remainingTime", plugin.commandManager.getRemainingTime(p.getUniqueId().toString())));
				}else if(end < current) {
					YamlConfiguration config = plugin.banFileManager.getConfig();
					config.set(p.getUniqueId().toString(), null);
					
					try {
						config.save(plugin.banFileManager.getFile());
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					
				}
			}
	}
	
}

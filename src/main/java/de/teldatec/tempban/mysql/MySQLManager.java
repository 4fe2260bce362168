/*
 * Reads the plugin's "MySQL" boolean setting fresh on every call, so config changes take effect
 * immediately.
 */
package de.teldatec.tempban.mysql;

import de.teldatec.tempban.main.TempBan;

public class MySQLManager {

	public TempBan plugin;

	public MySQLManager(TempBan plugin) {
		this.plugin = plugin;
	}

	public boolean isMySQLEnabled() {
		if (plugin.getConfig().getBoolean("MySQL") == true) {
			return true;
		} else {
			return false;
		}
	}

}

package de.teldatec.tempban.main;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Holds the ban file, bans.yml in the data folder, read once by createBanFile and shared by the
 * commands and the login check.
 */
public class BanFileManager {

	public TempBan plugin;
	private File file;
	private YamlConfiguration config;
	
	public BanFileManager(TempBan plugin) {
		this.plugin = plugin;
	}
	
	public void createBanFile() {
		file = new File(plugin.getDataFolder(), "bans.yml");
		
		if(!file.exists()) {
			file.getParentFile().mkdirs();
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		config = YamlConfiguration.loadConfiguration(file);
	}
	
	public YamlConfiguration getConfig() {
		return config;
	}
	
	public File getFile() {
		return file;
	}
}

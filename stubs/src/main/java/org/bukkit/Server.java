// Stand-in for the Bukkit server, not a real Minecraft server: it loads one plug-in, enables it and
// takes console lines (join, as, or a command), printing what players and the console are sent.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

	private final File root;
	private final PrintStream out;
	private final CommandSender console;
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final Map<String, Player> players = new HashMap<>();

	public Server(File root, PrintStream out) {
		this.root = root;
		this.out = out;
		console = message -> out.println("[console] " + message);
		Bukkit.server = this;
	}

	/** java -jar bukkit-stub-1.0-server.jar PLUGIN.jar, then console lines on standard input. */
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), System.out);
		server.load(new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() }, Server.class.getClassLoader()));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			try {
				server.dispatch(line);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	/** Reads plugin.yml through the loader, makes its commands, and enables its main class with the data folder plugins/NAME. */
	public JavaPlugin load(ClassLoader loader) throws Exception {
		PluginDescriptionFile description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new PluginDescriptionFile(in);
		}
		for (Object name : description.getCommands().keySet()) {
			commands.put(name.toString().toLowerCase(), new PluginCommand(name.toString()));
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(this, description, new File(root, "plugins/" + description.getName()));
		plugin.onEnable();
		return plugin;
	}

	/** One console line: join PLAYER [PERMISSION ...], as PLAYER COMMAND [ARGS ...], or COMMAND [ARGS ...] by the console. */
	public void dispatch(String line) {
		String[] words = line.trim().split("\\s+");
		if (words[0].equals("join") && words.length > 1) {
			join(words[1], Arrays.copyOfRange(words, 2, words.length));
		} else if (words[0].equals("as") && words.length > 2) {
			Player player = getPlayer(words[1]);
			if (player == null) {
				out.println("Unknown player: " + words[1]);
			} else {
				run(player, Arrays.copyOfRange(words, 2, words.length));
			}
		} else if (!words[0].isEmpty()) {
			run(console, words);
		}
	}

	private void run(CommandSender sender, String[] words) {
		PluginCommand command = getCommand(words[0]);
		if (command == null) {
			out.println("Unknown command: " + words[0]);
		} else {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	/** The player logs in unless a listener disallows the login event, which is returned. */
	public PlayerLoginEvent join(String name, String... permissions) {
		List<String> granted = List.of(permissions);
		Player player = new Player() {
			public UUID getUniqueId() {
				return Bukkit.uniqueId(name);
			}

			public void sendMessage(String message) {
				out.println("[" + name + "] " + message);
			}

			public boolean hasPermission(String permission) {
				return granted.contains(permission);
			}

			public void kickPlayer(String message) {
				players.remove(name.toLowerCase());
				out.println(name + " was kicked: " + message);
			}
		};
		PlayerLoginEvent event = new PlayerLoginEvent(player);
		pluginManager.callEvent(event);
		if (event.getResult() == PlayerLoginEvent.Result.ALLOWED) {
			players.put(name.toLowerCase(), player);
			out.println(name + " joined");
		} else {
			out.println(name + " was refused: " + event.getKickMessage());
		}
		return event;
	}

	public Player getPlayer(String name) {
		return players.get(name.toLowerCase());
	}

	public PluginCommand getCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}
}

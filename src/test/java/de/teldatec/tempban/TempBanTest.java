/*
 * Each test enables the plug-in in a fresh temporary folder, with Admin holding the three tempban
 * permissions and Steve online without any. run feeds a batch of lines and returns only the output
 * they caused. Checks then compare the chat lines and reread bans.yml from disk, so they see only
 * what the plug-in saved. Some tests reach into the plug-in's managers directly to shift ban end
 * times or call getRemainingTime.
 */
package de.teldatec.tempban;

import static org.junit.jupiter.api.Assertions.*;

import de.teldatec.tempban.main.TempBan;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.player.PlayerLoginEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

/**
 * Loads the plug-in from plugin.yml through the stand-in server, as the server does, and drives it
 * with console lines.
 */
class TempBanTest {

	/**
	 * JUnit gives each test its own empty folder, so config.yml and bans.yml never carry over
	 * between tests.
	 */
	@TempDir
	File root;
	/**
	 * run resets this buffer before each batch, so earlier output never leaks into a result.
	 */
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * Each Server constructor also sets Bukkit.server, so uuid and player lookups follow the
	 * server made last.
	 */
	Server server;
	TempBan plugin;

	@BeforeEach
	void start() throws Exception {
		plugin = enable(root);
		run("join Admin tempban.ban tempban.unban tempban.baninfo", "join Steve");
	}

	TempBan enable(File folder) throws Exception {
		// Autoflush and UTF-8 let the § colour sign survive the round trip through out.toString.
		server = new Server(folder, new PrintStream(out, true, StandardCharsets.UTF_8));
		return (TempBan) server.load(getClass().getClassLoader());
	}

	List<String> run(String... lines) {
		out.reset();
		for (String line : lines) {
			server.dispatch(line);
		}
		return out.toString(StandardCharsets.UTF_8).lines().toList();
	}

	/**
	 * The UUID is derived from the lower-cased name, so it matches the one the player of that name
	 * logs in with.
	 */
	static String uuid(String name) {
		return Bukkit.getOfflinePlayer(name).getUniqueId().toString();
	}

	/**
	 * The server prints each message sent to Admin behind "[Admin] ".
	 */
	static String admin(String message) {
		return "[Admin] §7[§cBan-Manager§7] " + message;
	}

	static String time(int days, int hours, int minutes, int seconds) {
		return "§eRemaining Time: §a" + days + " Day(s) " + hours + " Hour(s) " + minutes + " Minute(s) " + seconds + " Seconde(s)";
	}

	YamlConfiguration banFile() {
		return YamlConfiguration.loadConfiguration(new File(root, "plugins/TempBan/bans.yml"));
	}

	/**
	 * The end must fall between the start time plus the length and now plus the length. For 2h,
	 * that is before + 7200000 up to now + 7200000, which allows for time spent running the
	 * command.
	 */
	void assertBannedFor(String name, long millis, long before) {
		long end = banFile().getLong(uuid(name) + ".EndOfBan");
		assertTrue(end >= before + millis && end <= System.currentTimeMillis() + millis, name + ": " + end);
	}

	@Test
	void enablingWritesConfigAndBanFile() throws Exception {
		String text = Files.readString(new File(root, "plugins/TempBan/config.yml").toPath());
		assertTrue(text.startsWith("# Plugin developed by PluginAuthor\n# Current version:1.0\n"), text);
		Map<?, ?> messages = (Map<?, ?>) ((Map<?, ?>) new Yaml().load(text)).get("Messages");
		// The saved config.yml must carry ten keys under Messages.
		assertEquals(10, messages.size());
		assertTrue(new File(root, "plugins/TempBan/bans.yml").exists());
	}

	@Test
	void banSavesEntryAndKicksTarget() {
		long before = System.currentTimeMillis();
		List<String> lines = run("as Admin ban Steve 2h spam bot");
		// The reason is expected with a space after each word, so "spam bot" comes back as "spam
		// bot ".
		assertEquals(List.of(admin("§eSteve §asuccesfully banned!"), admin("§eReason: §aspam bot ")), lines.subList(0, 2));
		assertTrue(lines.get(2).startsWith(admin("§eRemaining Time: ")));
		assertEquals(List.of("Steve was kicked: §4You are banned from this server!", "§cReason: spam bot "), lines.subList(3, 5));
		assertTrue(lines.get(5).startsWith("§c§eRemaining Time: "));
		assertBannedFor("Steve", 7200000, before);
		assertEquals("spam bot ", banFile().getString(uuid("Steve") + ".Reason"));
		// Steven stays online when the offline Stev is banned.
		assertEquals(4, run("join Steven", "as Admin ban Stev 1h spam").size());
	}

	@Test
	void unbanRemovesEntry() {
		run("as Admin ban Steve 2h spam");
		assertEquals(List.of(admin("§eSteve §asuccesfully unbanned!")), run("as Admin unban Steve"));
		assertNull(banFile().getString(uuid("Steve")));
	}

	@Test
	void banInfoShowsReasonAndTime() {
		run("as Admin ban Alex 1d spam");
		List<String> lines = run("as Admin baninfo Alex");
		assertEquals(List.of(admin("§aBaninfo from §eAlex"), admin("§eReason: §aspam ")), lines.subList(0, 2));
		assertTrue(lines.get(2).startsWith(admin("§eRemaining Time: ")));
		assertEquals(3, lines.size());
	}

	@Test
	void loginRefusesBannedAndClearsExpired() {
		run("as Admin ban Steve 2h spam");
		PlayerLoginEvent event = server.join("Steve");
		assertEquals(PlayerLoginEvent.Result.KICK_BANNED, event.getResult());
		assertTrue(event.getKickMessage().startsWith("§4You are banned from this server!\n§cReason: spam \n"));

		// The end is moved into the past in the shared in-memory config, without saving. The next
		// login then meets an expired ban, and since banFile reads from disk, the null shows that
		// the removal was saved.
		plugin.banFileManager.getConfig().set(uuid("Steve") + ".EndOfBan", System.currentTimeMillis() - 1000);
		assertEquals(List.of("Steve joined"), run("join Steve"));
		assertNull(banFile().getString(uuid("Steve")));
	}

	@Test
	void mySQLFlagComesFromConfig() throws Exception {
		assertFalse(plugin.mysqlManager.isMySQLEnabled());
		// A second data folder gets its config.yml before enabling, so MySQL: true is read instead
		// of the default.
		File other = new File(root, "other/plugins/TempBan");
		other.mkdirs();
		Files.writeString(new File(other, "config.yml").toPath(), "MySQL: true\n");
		assertTrue(enable(new File(root, "other")).mysqlManager.isMySQLEnabled());
	}

	@Test
	void wrongArgumentsGetUsage() {
		String ban = admin("§c/Ban <Player> <Time> <Reason>");
		// A missing reason, an unknown unit and a non-numeric time each get the ban usage line.
		assertEquals(List.of(ban, ban, ban, admin("§c/UnBan <Player>"), admin("§c/BanInfo <Player>")),
				run("as Admin ban Steve 2h", "as Admin ban Steve 2w spam", "as Admin ban Steve xm spam", "as Admin unban", "as Admin baninfo Steve Alex"));
		assertNull(banFile().getString(uuid("Steve")));
	}

	@Test
	void minuteAndDayMultipliers() {
		long before = System.currentTimeMillis();
		// 10m is 600000 ms. 30d is 2592000000 ms, which exceeds the int range, hence the L suffix.
		run("as Admin ban Steve 10m spam", "as Admin ban Alex 30d spam");
		assertBannedFor("Steve", 600000, before);
		assertBannedFor("Alex", 2592000000L, before);
	}

	@Test
	void refusedWithoutPermissionOrAsConsole() {
		run("join Bob");
		String denied = "[Bob] §7[§cBan-Manager§7] §cYou dont have the permission!";
		assertEquals(List.of(denied, denied, denied, "[console] §cThis Command ist only for Players"),
				run("as Bob ban Steve 2h spam", "as Bob unban Steve", "as Bob baninfo Steve", "ban Steve 2h spam"));
		assertNull(banFile().getString(uuid("Steve")));
	}

	@Test
	void secondBanRefusedAndNotBannedTold() {
		String notBanned = admin("§eAlex §cis not banned!");
		assertEquals(List.of(notBanned, notBanned), run("as Admin unban Alex", "as Admin baninfo Alex"));
		run("as Admin ban Alex 2h first");
		assertEquals(List.of(admin("§eAlex §cis already banned!")), run("as Admin ban Alex 1d second"));
		// The refused second ban leaves the first reason in place.
		assertEquals("first ", banFile().getString(uuid("Alex") + ".Reason"));
	}

	@Test
	void remainingTimeSplitsIntoUnits() {
		YamlConfiguration bans = plugin.banFileManager.getConfig();
		long now = System.currentTimeMillis();
		// 90061500 is 86400000 + 3600000 + 60000 + 1000 + 500, which is 1 day, 1 hour, 1 minute
		// and 1 second. The extra 500 ms absorbs time passing before the call. 86400500 gives
		// exactly 1 day, and an end already past gives all zeros.
		bans.set("a.EndOfBan", now + 90061500);
		bans.set("b.EndOfBan", now + 86400500);
		bans.set("c.EndOfBan", now - 5000);
		assertEquals(time(1, 1, 1, 1), plugin.commandManager.getRemainingTime("a"));
		assertEquals(time(1, 0, 0, 0), plugin.commandManager.getRemainingTime("b"));
		assertEquals(time(0, 0, 0, 0), plugin.commandManager.getRemainingTime("c"));
	}
}

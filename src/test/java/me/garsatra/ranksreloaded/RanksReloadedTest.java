/*
 * Runs the plug-in end to end through Console: each test types the player's lines (permissions,
 * money, statistics, commands, clicks) and checks the text Console.line returns for the last of
 * them. start clears the data folder and hooks a handler onto the RanksReloaded logger before the
 * console is built, so the log lines written while the plug-in starts are captured; stop detaches
 * it and deletes the folder again after each test. item rebuilds one slot block in Console.line's
 * own format, so whole menus can be compared with startsWith. group and balance read the outcome
 * of a rank-up straight from the LuckPerms API and the economy's balances map.
 */
package me.garsatra.ranksreloaded;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.stream.Stream;

import net.luckperms.api.LuckPermsProvider;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Console;
import standin.StandInItemMeta;

// The stand-in server loads the plug-in from target/classes as it loads the jar; the tests play its console's player.
class RanksReloadedTest {
	
	/**
	 * The first test expects the plug-in's files here; the folder is wiped before and after every
	 * test, so each one starts with freshly written files.
	 */
	private final File dataFolder = new File("target/RanksReloaded");
	/**
	 * java.util.logging holds loggers only weakly, so without this field the logger, and the
	 * handler added to it, could be collected.
	 */
	private final Logger pluginLogger = Logger.getLogger("RanksReloaded"); // held, so that the plug-in gets this one
	/**
	 * Copy-on-write because async tasks may log from their own threads while a test is reading the
	 * list.
	 */
	private final List<String> log = new CopyOnWriteArrayList<>();
	private final Handler logHandler = new Handler() {
		// Keeps only the raw message, with no level or formatting, so tests can compare whole
		// lines such as "[RanksReloaded] has been ENABLED!".
		public void publish(LogRecord record) { log.add(record.getMessage()); }
		public void flush() {}
		public void close() {}
	};
	private Console console;
	
	//The data folder is new for each test, and none is left behind for the console.
	@BeforeEach
	void start() throws Exception {
		// Clears whatever an earlier run left, because the plug-in writes its files when it starts
		// and the first test checks that they were written.
		stop();
		// Added before the console is built, because the hook and enable messages are logged while
		// the console starts the plug-in.
		pluginLogger.addHandler(logHandler);
		// Loads the compiled classes instead of a jar; the constructor also runs one tick before
		// it returns.
		console = new Console(new File("target/classes"));
	}
	
	@AfterEach
	void stop() throws IOException {
		pluginLogger.removeHandler(logHandler);
		if (dataFolder.exists()) {
			try (Stream<Path> files = Files.walk(dataFolder.toPath())) {
				// Reverse order puts every file ahead of its folder, since File.delete fails on a
				// folder that still has entries.
				files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
			}
		}
	}
	
	//A filled slot as the console prints it.
	private static String item(int slot, String materialAndName, String... lore) {
		// The slot is padded to two characters and ends with %n, and each lore line gets eight
		// spaces and '\n', exactly as Console.line prints them, so the text matches on any
		// platform.
		StringBuilder block = new StringBuilder(String.format("  %2d: %s%n", slot, materialAndName));
		for (String line : lore) block.append("        ").append(line).append('\n');
		return block.toString();
	}
	
	//Runs the player's lines in the console and returns what the last one printed.
	private String run(String... lines) {
		String out = null;
		// Only the output of the last line is returned, but the earlier lines still change state,
		// for example by leaving a menu open for a later click.
		for (String line : lines) out = console.line(line);
		return out;
	}
	
	private String group() {
		// Asks the API registered in LuckPermsProvider for the console player's primary group,
		// which is the group rankUp replaces.
		return LuckPermsProvider.get().getPlayerAdapter(Player.class).getUser(console.player).getPrimaryGroup();
	}
	
	private double balance() {
		// A player with no balance set counts as 0.0, the same value Console's money line prints.
		return console.server.economy.balances.getOrDefault(console.player, 0.0);
	}
	
	@Test
	void startWritesTheFilesAndHooksVaultAndLuckPerms() {
		for (String file : new String[] {"config.yml", "messages.yml", "gui/display.yml", "ranks/ranks.yml"}) {
			assertTrue(new File(dataFolder, file).isFile(), file);
		}
		// Whole messages are compared, so exact wording and punctuation matter, for example
		// "hooked!" for Vault and "hooked." for LuckPerms.
		assertTrue(log.containsAll(Arrays.asList("[RanksReloaded] Vault has been hooked!", "[RanksReloaded] LuckPerms has been hooked.", "[RanksReloaded] has been ENABLED!")), log.toString());
	}
	
	@Test
	void updateCheckReportsWhatItFound() throws InterruptedException {
		// Waits for every async task, so the update check has logged before the assertion; any of
		// the three outcomes passes, whatever the check finds.
		for (Thread thread : console.server.asyncTasks) thread.join();
		assertTrue(log.stream().anyMatch(line -> line.startsWith("[RanksReloaded] Could not check for updates")
				|| line.equals("[RanksReloaded] No updates available.") || line.startsWith("[RanksReloaded] UPDATE FOUND!")), log.toString());
	}
	
	@Test
	void menuShowsEachPageWithItsRanksProfileAndButtons() {
		String page = run("perm ranksreloaded.rankup", "/ranksreloaded");
		assertTrue(page.startsWith("Menu: Ranks\n" + item(10, "WOODEN_AXE Default", "The starter rank.", "Current Rank!", "", "Requirements:", "", "Cost: 0.0")
				+ item(12, "IRON_INGOT Member", "A player who has settled in.", "", "Requirements:", "- Play for 1 hour.", "- Mine 64 Stone Blocks.", "", "Cost: 100.0")
				+ item(14, "GOLD_INGOT Veteran", "A player who has seen some fights.", "", "Requirements:", "- Craft 1 Furnace.", "- Kill 10 Zombies.", "", "Cost: 500.0")
				+ item(49, "PLAYER_HEAD Profile", "Steve", "Current Rank: Default", "Next Rank: Member")
				+ item(52, "GREEN_STAINED_GLASS_PANE Next Page >>") + item(53, "BARRIER Close Menu")), page);
		
		// Page 2 is the last page, which is shown by the absence of a Next Page button.
		page = run("/ranks 2");
		assertTrue(page.startsWith("Menu: Ranks\n" + item(13, "DIAMOND Elite (glowing)", "The best of the server.", "", "Requirements:", "- Kill 5 players.", "- Walk 1000 blocks", "", "Cost: 1000.0")
				+ item(46, "RED_STAINED_GLASS_PANE << Previous Page")) && !page.contains("Next Page"), page);
	}
	
	@Test
	void commandsAnswerWithOneMessageAndCheckPermissions() {
		// No permission is held yet, so both commands are refused; tab completion lists pages 1 to
		// 3 and adds reload only once ranksreloaded.reload is held, and /ranksreloaded, /ranks and
		// /rank reach the same command.
		assertEquals("Message: [RanksReloaded] You do not have permission to apply rank promotions.\n", run("/ranksreloaded"));
		assertEquals("Message: You do not have permission to use this command.\n", run("/ranks reload"));
		assertEquals("Completions: [1, 2, 3]\n", run("tab /ranksreloaded "));
		assertEquals("Message: [RanksReloaded] Page does not exist.\n", run("perm ranksreloaded.rankup", "/rank 9"));
		assertEquals("Message: The RanksReloaded config file has been reloaded.\n", run("perm ranksreloaded.reload", "/ranks reload"));
		assertEquals("Completions: [1, 2, 3, reload]\n", run("tab /rank "));
	}
	
	@Test
	void menuButtonsTurnPagesAndCloseAndNoClickTakesAnItem() {
		// Slot 52 on page 1 is Next Page and slot 46 on page 2 is Previous Page; each click is
		// cancelled and reopens the menu on the other page.
		assertTrue(run("perm ranksreloaded.rankup", "/ranksreloaded", "click 52").startsWith("Click cancelled.\nMenu: Ranks\n" + item(13, "DIAMOND Elite (glowing)")));
		assertTrue(run("click 46").startsWith("Click cancelled.\nMenu: Ranks\n" + item(10, "WOODEN_AXE Default")));
		// Close Menu leaves no menu open, so only the cancel line is printed.
		assertEquals("Click cancelled.\n", run("click 53"));
	}
	
	@Test
	void clickingTheNextRankPromotesAndChargesUpToTheTopRank() {
		// Gives exactly what Member needs, 72000 play ticks (one hour) and 64 mined stone, plus
		// 2000 money, enough for Member at 100, Veteran at 500 and Elite at 1000.
		String menu = run("perm ranksreloaded.rankup", "money 2000", "stat PLAY_ONE_MINUTE 72000", "stat MINE_BLOCK STONE 64", "/ranksreloaded", "click 12");
		assertTrue(menu.contains("Message: [RanksReloaded] You have ranked up to Member!\n"), menu);
		// The menu reopens on page 1 after the promotion, and Current Rank! has moved to Member.
		assertTrue(menu.contains(item(12, "IRON_INGOT Member", "A player who has settled in.", "Current Rank!")), menu);
		assertEquals(1900.0, balance());
		assertEquals("member", group());
		
		//Every requirement is counted in its statistic.
		run("stat CRAFT_ITEM FURNACE 1", "stat KILL_ENTITY ZOMBIE 10", "click 14", "click 52", "stat PLAYER_KILLS 5", "stat WALK_ONE_CM 100000", "click 13");
		// Veteran is bought at slot 14, then click 52 turns to page 2 for Elite; 100000 cm walked
		// is the 1000 blocks Elite asks for.
		assertEquals("elite", group());
		// 2000 - 100 - 500 - 1000 = 400.
		assertEquals(400.0, balance());
	}
	
	@Test
	void rankUpIsRefusedForRequirementsMoneyOrOrder() {
		// Play time is one tick short of an hour (71999 < 72000), so the requirement check refuses
		// before the price is looked at.
		run("perm ranksreloaded.rankup", "/ranksreloaded", "money 150", "stat PLAY_ONE_MINUTE 71999", "stat MINE_BLOCK STONE 64");
		assertRefused("You do not meet the requirements of this rank.", "click 12");
		// The requirements now pass, but 99 is below Member's price of 100.
		run("stat PLAY_ONE_MINUTE 72000", "money 99");
		assertRefused("You cannot afford this rank.", "click 12");
		run("money 10000");
		// With money to spare, Veteran at slot 14 is still refused because it is not the next
		// order after Default.
		assertRefused("You can only rank up to your next rank.", "click 14");
	}
	
	private void assertRefused(String message, String click) {
		// Every refusal must leave both the balance and the group, still default, unchanged.
		double balance = balance();
		String out = run(click);
		assertTrue(out.contains("Message: [RanksReloaded] " + message + "\n"), out);
		assertEquals(balance, balance());
		assertEquals("default", group());
	}
	
	@Test
	void headDatabaseHeadsAreServedOnceItHasLoaded() throws ReflectiveOperationException {
		// Reaches the class through the server's loader, the copy the running plug-in uses;
		// invoke(null, ...) works because getHead is static.
		ItemStack head = (ItemStack) console.server.loader.loadClass("me.garsatra.ranksreloaded.hdb.HeadDatabaseAPIPlugin").getMethod("getHead", String.class).invoke(null, "1234");
		// "Head #1234" is the name HeadDatabaseAPI.getItemHead gives to id 1234.
		assertEquals("Head #1234", ((StandInItemMeta) head.getItemMeta()).displayName);
	}
	
	private void edit(String file, String from, String to) throws IOException {
		Path path = new File(dataFolder, file).toPath();
		// A plain text replace over the whole file, so from must match the written YAML exactly,
		// indentation and line breaks included; if nothing matches, the file is left unchanged.
		Files.write(path, new String(Files.readAllBytes(path), StandardCharsets.UTF_8).replace(from, to).getBytes(StandardCharsets.UTF_8));
	}
	
	//A left-out profile slot is 45 and a left-out page 1; orders may skip numbers.
	@Test
	void menuTakesDisplayYmlAndRanksYmlAsWritten() throws IOException {
		// Deletes the profile's slot line and changes its material to DIAMOND.
		edit("gui/display.yml", "  slot: 49\n  material: PLAYER_HEAD", "  material: DIAMOND");
		// Every "page: 2" is removed, so the ranks that had it fall back to page 1.
		edit("gui/display.yml", "page: 2", "");
		edit("ranks/ranks.yml", "order: 3", "order: 9");
		String page = run("perm ranksreloaded.rankup", "/ranksreloaded");
		// Elite keeps slot 13, now on page 1, and the profile drops to slot 45 with its new
		// material.
		assertTrue(page.contains(item(13, "DIAMOND Elite (glowing)")) && page.contains(item(45, "DIAMOND Profile")), page);
	}
}

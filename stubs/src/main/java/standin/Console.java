// The stand-in server's console: starts the server with the plug-in jar (or classes folder) and one player, then runs the
// player's lines (verbs in the README) and prints after each what the player was sent and the open menu.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;

import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class Console {
	public final StandInServer server;
	public final StandInPlayer player = new StandInPlayer();

	public Console(File pluginFile) throws Exception {
		server = new StandInServer(pluginFile);
		server.players.add(player);
		server.tick();
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
		Console console = new Console(new File(args[0]));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			System.out.println("> " + line);
			try {
				System.out.print(console.line(line));
			} catch (RuntimeException ex) {
				ex.printStackTrace();
			}
		}
		//Async tasks finish; bStats keeps a thread of its own, so the console ends the process with its input.
		for (Thread thread : console.server.asyncTasks) thread.join();
		System.exit(0);
	}

	// Runs one line, then a tick, and returns what it prints, without colour codes.
	public String line(String line) {
		String[] words = line.trim().split(" ");
		StringBuilder out = new StringBuilder();
		if (line.startsWith("/")) {
			server.command(player, line.substring(1), false);
		} else if (line.startsWith("tab /")) {
			out.append("Completions: ").append(server.command(player, line.substring(5), true)).append('\n');
		} else if (words[0].equals("click") && player.openInventory != null) {
			InventoryClickEvent event = new InventoryClickEvent(player.openInventory, player, player.openInventory.items[Integer.parseInt(words[1])]);
			server.callEvent(event);
			if (event.isCancelled()) out.append("Click cancelled.\n");
		} else if (words[0].equals("perm")) {
			player.permissions.add(words[1]);
		} else if (words[0].equals("money")) {
			if (words.length > 1) server.economy.balances.put(player, Double.valueOf(words[1]));
			out.append("Balance: ").append(server.economy.balances.getOrDefault(player, 0.0)).append('\n');
		} else if (words[0].equals("stat")) {
			player.statistics.put(String.join(" ", Arrays.copyOfRange(words, 1, words.length - 1)), Integer.valueOf(words[words.length - 1]));
		} else {
			out.append("Unknown line, or no menu is open.\n");
		}
		server.tick();
		for (String message : player.messages) out.append("Message: ").append(message).append('\n');
		player.messages.clear();
		if (player.openInventory != null) {
			out.append("Menu: ").append(player.openInventory.getTitle()).append('\n');
			for (int slot = 0; slot < player.openInventory.items.length; slot++) {
				ItemStack item = player.openInventory.items[slot];
				if (item == null) continue;
				StandInItemMeta meta = (StandInItemMeta) item.getItemMeta();
				out.append(String.format("  %2d: %s %s%s%n", slot, item.getType(), meta.displayName, meta.enchants.isEmpty() ? "" : " (glowing)"));
				for (String lore : meta.lore) out.append("        ").append(lore).append('\n');
			}
		}
		return out.toString().replaceAll("\u00A7.", "");
	}
}

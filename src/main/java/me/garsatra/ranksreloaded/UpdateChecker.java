/*
 * Fetches the latest published version of a resource from Spigot's legacy update endpoint and
 * passes it to a callback. The constructor stores the plugin and resource ID, then each getVersion
 * call starts its own background request.
 */
package me.garsatra.ranksreloaded;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Consumer;

public class UpdateChecker {
	
	private Plugin plugin;
	private int resourceID;
	
	// The constructor, used when initializing.
	public UpdateChecker(JavaPlugin plugin, int resourceID) {
		this.plugin = plugin;
		this.resourceID = resourceID;
	}
	
	// Used to grab the plugin version from the resource page.
	public void getVersion(final Consumer<String> consumer) {
		// The request runs on an async task, so the consumer is called off the main server thread.
		Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
	       try (InputStream inputStream = new URL("https://api.spigotmc.org/legacy/update.php?resource="+this.resourceID).openStream();
	            Scanner scanner = new Scanner(inputStream)) {
	           // Only the first whitespace-separated token is passed on; an empty response never
	           // calls the consumer.
	           if (scanner.hasNext()) {
	               consumer.accept(scanner.next());
	           }
	       } catch (IOException exception) {
	           this.plugin.getLogger().warning("[RanksReloaded] Could not check for updates: " + exception.getMessage());
	       }
		});
	}
}

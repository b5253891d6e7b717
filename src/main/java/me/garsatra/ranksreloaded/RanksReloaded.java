package me.garsatra.ranksreloaded;

import java.io.File;
import java.util.logging.Logger;

import me.garsatra.ranksreloaded.commands.RanksReloadedCommand;
import me.garsatra.ranksreloaded.gui.MenuListener;
import me.garsatra.ranksreloaded.hdb.HeadDatabaseAPIPlugin;

import net.luckperms.api.LuckPerms;
import net.milkbowl.vault.economy.Economy;

import org.bstats.bukkit.Metrics;
import org.bukkit.Bukkit;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class RanksReloaded extends JavaPlugin implements Listener {
	
	private static Plugin plugin;
	private static Economy economy;
	private static Logger logger;
	
	/**
	 * SpigotMC resource ID used for the update check; it matches the resource page linked in the
	 * update message, and is separate from the bStats ID 12992 passed to enableMetrics.
	 */
	private int pluginID = 95385;
	
	//Code that runs on plugin activation
	public void onEnable()  {
		// Assigned first because the update task and initConfig read this static field instead of
		// "this".
		plugin = this;
		logger = getLogger();
		
		// Catch block for hooking Economy.
		try {
			hookVault();
			// Runs hookVault a second time and only logs the outcome; the returned Economy is not
			// used here.
			getEconomy();
		} catch (NullPointerException ex) {
			logger.warning("[RanksReloaded] No economy installed. We recommend EssentialsX.");
		}
		
		// Catch block for hooking a permissions plugin.
		try {
			hookPerms();
		} catch (NullPointerException ex) {
			logger.warning("[RanksReloaded] No permissions plugin is installed.");
		}
		
		updateChecker();
		initConfigFiles();
		registerEvents();
		registerCommands();
		registerRunnables();
		enableMetrics(12992);
		enableText();
	}
	
	// Simple console text method for events that should run on plugin enablement.
	public void enableText() {
		logger.info("[RanksReloaded] has been ENABLED!");
	}
	
	// A repeating task that runs every three hours to check for updates.
	public void updateChecker() {
		
		// Runs on the main thread with no initial delay, then every 216000 ticks (216000 / 20 =
		// 10800 s = 3 h). The network request itself is done asynchronously by UpdateChecker.
		Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {

		JavaPlugin upPlugin = (JavaPlugin) plugin;
		
		// The task:
		@Override
		public void run() {
			logger.info("[RanksReloaded] Checking for updates...");
			// This callback runs on the async thread, and only when the response held a token.
			// Versions are compared as exact strings, so any mismatch is reported as an update.
			new UpdateChecker(upPlugin, pluginID).getVersion(version -> {
				String pluginVersion = upPlugin.getDescription().getVersion();
				if (pluginVersion.equals(version)) {
					
					logger.info("[RanksReloaded] No updates available.");
					
				} else {
					
					logger.info("[RanksReloaded] UPDATE FOUND! Version " + version + " is now available!");
					logger.info("[RanksReloaded] https://www.spigotmc.org/resources/95385/");
				}
			});
		}
		
		}, 0L, 216000L); // Time delays are in ticks, not seconds. 20 ticks = 1 second.
		              // 216,000L = 3 hours.
	}
	
	// Plugin hook methods:
	// Vault
	public static boolean hookVault() {
		// True only if Vault is loaded and some plugin has registered an Economy provider with the
		// services manager.
		if (Bukkit.getServer().getPluginManager().getPlugin("Vault") != null) {
			RegisteredServiceProvider<Economy> rsp = Bukkit.getServicesManager().getRegistration(Economy.class);
			if (rsp != null) {
				economy = rsp.getProvider();
				if (economy == null) return false;
			} else return false;
			if (economy != null) {
				return true;
			}
			else {
				return false;
			}
		}
		else return false;
	}
	
	// Hooks the economy if possible and returns it; logs a warning and returns null otherwise.
	private static Economy getEconomy() {
		if(!hookVault()) {
			logger.warning("[RanksReloaded] No economy could be hooked because no economy plugins have been installed.");
			return null;
		}
		else {
			logger.info("[RanksReloaded] Vault has been hooked!");
			return economy;
		}
	}
	
	// Hooks LuckPerms if it is installed and its API is registered.
	public boolean hookPerms() {
		if (Bukkit.getServer().getPluginManager().getPlugin("LuckPerms") != null) {
			// Both the plugin and its registered API must exist; onEnable ignores the returned
			// value.
			if(getLuckPerms() != null) { logger.info("[RanksReloaded] LuckPerms has been hooked."); return true; }
		}
		return false;
	}
	
	public LuckPerms getLuckPerms() {
		RegisteredServiceProvider<LuckPerms> lpProvider = Bukkit.getServicesManager().getRegistration(LuckPerms.class);
		if (lpProvider != null) {
			return lpProvider.getProvider();
		}
		else return null;
	}
	
	public boolean hookHDB() {
		
		if (Bukkit.getServer().getPluginManager().getPlugin("HeadDatabase") != null) {
			return true;
		}
		else return false;
	}
	
	// Initiates the various config files on startup, if they don't already exist.
	public void initConfigFiles() {
		// initConfig runs first because it creates the data folder that the other files live in.
		initConfig();
		initGUI();
		initRanks();
		initMsgs();
	}
	
	// Internal Plugin method used to register event listeners.
	public void registerEvents() {
		Bukkit.getPluginManager().registerEvents(this, this);
		Bukkit.getPluginManager().registerEvents(new MenuListener(this), this);
		// The HeadDatabase listener is added only when that plugin is loaded.
		if (hookHDB()) Bukkit.getPluginManager().registerEvents(new HeadDatabaseAPIPlugin(), this);
	}

	// Internal Plugin method used to register command listeners. Note: For commands other than the default /ranksreloaded, make sure to used the plugin.yml file.
	public void registerCommands() {
		// The command must be declared in plugin.yml, or getCommand returns null here.
		getCommand("ranksreloaded").setExecutor(new RanksReloadedCommand());
	}
	
	public void registerRunnables() {
		
	}
	
	public void enableMetrics(int pluginID) {
		new Metrics(this, pluginID);
	}
	
	// Initiates the main config.yml file, creating the data folder first if needed.
	public void initConfig() {
		if (!plugin.getDataFolder().exists()) {
			logger.info("[RanksReloaded] Generating data folders...");
			plugin.getDataFolder().mkdirs();
		}
		
		plugin.getConfig().options().copyDefaults();
		// Writes the bundled config.yml only when none exists, so edits made by users are kept.
		saveDefaultConfig();
	}
	
	public void initMsgs() {
		File msgsFile = null;
		
		try {
			
			msgsFile = new File(getDataFolder(), "messages.yml");
			if (!msgsFile.exists()) {
				logger.info("[RanksReloaded] Generating message.yml file...");
				msgsFile.getParentFile();
				// With replace set to false, an existing file is never overwritten. The exists
				// check also skips the call on later starts.
				saveResource("messages.yml", false);
			}
			
		} catch (Exception ex) {
			logger.warning("[RanksReloaded] Could not generate messages.yml file.");
		}
	}
	
	public void initGUI() {
		File guiFile = null;
		
		try {
			
			// The folder and name must match the jar resource path "gui/display.yml" passed to
			// saveResource.
			guiFile = new File(getDataFolder().getAbsolutePath() + File.separator + "gui" + File.separator, "display.yml");
			if (!guiFile.exists()) {
				logger.info("[RanksReloaded] Generating gui/display.yml...");
				guiFile.getParentFile().mkdirs();
				saveResource("gui/display.yml", false);
			}
			
		} catch (Exception ex) {
			logger.warning("[RanksReloaded] Could not generate gui.yml file.");
		}
	}
	
	public void initRanks() {
		File ranksFile = null;
		
		try {
			
			ranksFile = new File(getDataFolder().getAbsolutePath() + File.separator + "ranks" + File.separator, "ranks.yml");
			if (!ranksFile.exists()) {
				logger.info("[RanksReloaded] Generating ranks/ranks.yml...");
				ranksFile.getParentFile().mkdirs();
				saveResource("ranks/ranks.yml", false);
			}
			
		} catch (Exception ex) {
			logger.warning("[RanksReloaded] Could not generate ranks.yml file.");
		}
	}
	
	//Getters, incase the plugin itself is needed for something.
	public static Plugin getPlugin() {
		return plugin;
	}
}

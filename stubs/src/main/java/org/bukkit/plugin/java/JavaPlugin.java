// Stand-in for the Spigot API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
	private final PluginClassLoader loader;
	private final Logger logger;
	private FileConfiguration config;
	boolean enabled;

	// Like Bukkit, only the server's own plug-in class loader may create a plug-in.
	public JavaPlugin() {
		if (!(getClass().getClassLoader() instanceof PluginClassLoader)) throw new IllegalStateException("JavaPlugin requires " + PluginClassLoader.class.getName());
		loader = (PluginClassLoader) getClass().getClassLoader();
		logger = Logger.getLogger(loader.name);
	}

	public void onEnable() {}
	public boolean isEnabled() { return enabled; }
	public File getDataFolder() { return loader.dataFolder; }
	public PluginDescriptionFile getDescription() { return loader.description; }
	public Logger getLogger() { return logger; }
	public PluginCommand getCommand(String name) { return loader.commands.get(name.toLowerCase()); }

	public FileConfiguration getConfig() {
		if (config == null) reloadConfig();
		return config;
	}

	/**
	 * Unlike Bukkit, this stub does not add the jar's config.yml as defaults, so keys missing from
	 * the file read as absent.
	 */
	public void reloadConfig() { config = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "config.yml")); }

	public void saveDefaultConfig() { saveResource("config.yml", false); }

	// Copies a file out of the plug-in jar into the data folder, unless it is there already.
	public void saveResource(String resourcePath, boolean replace) {
		File file = new File(getDataFolder(), resourcePath);
		// An existing file is kept silently here, where Bukkit also logs a warning.
		if (file.exists() && !replace) return;
		file.getParentFile().mkdirs();
		try (InputStream in = loader.findResource(resourcePath).openStream()) {
			file.delete();
			Files.copy(in, file.toPath());
		} catch (IOException ex) {
			logger.severe("Could not save " + resourcePath + ": " + ex);
		}
	}
}

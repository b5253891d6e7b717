// Stand-in for the Spigot API.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin {
	File getDataFolder();
	PluginDescriptionFile getDescription();
	FileConfiguration getConfig();
	void reloadConfig();
	Logger getLogger();
}

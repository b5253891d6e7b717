// Stand-in for the Spigot API.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
	boolean copyDefaults;

	public boolean copyDefaults() { return copyDefaults; }
}

// Stand-in for Bukkit's plug-in class loader: reads plugin.yml from the plug-in jar (or classes folder) and creates its main class.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginDescriptionFile;
import org.yaml.snakeyaml.Yaml;

public class PluginClassLoader extends URLClassLoader {
	public final String name;
	public final File dataFolder;
	public final PluginDescriptionFile description;
	public final Map<String, PluginCommand> commands = new HashMap<>();
	public final JavaPlugin plugin;

	@SuppressWarnings("unchecked")
	public PluginClassLoader(File file) throws Exception {
		super(new URL[] {file.toURI().toURL()}, PluginClassLoader.class.getClassLoader());
		Map<String, Object> yml;
		try (InputStream in = findResource("plugin.yml").openStream()) {
			yml = new Yaml().load(in);
		}
		name = (String) yml.get("name");
		dataFolder = new File(file.getAbsoluteFile().getParentFile(), name);
		description = new PluginDescriptionFile(String.valueOf(yml.get("version")));
		//Each command answers to its name and its aliases.
		((Map<String, Map<String, Object>>) yml.get("commands")).forEach((command, entries) -> {
			PluginCommand pluginCommand = new PluginCommand(command, (String) entries.get("usage"));
			commands.put(command, pluginCommand);
			// This stub needs every command to give its aliases as a list, while Bukkit also
			// accepts a single string or none.
			for (Object alias : (List<Object>) entries.get("aliases")) commands.put(alias.toString(), pluginCommand);
		});
		plugin = (JavaPlugin) loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
	}

	public void enable() {
		plugin.onEnable();
		plugin.enabled = true;
	}
}

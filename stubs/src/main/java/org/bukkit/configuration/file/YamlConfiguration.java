// Stand-in for the Spigot API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

@SuppressWarnings("unchecked")
public class YamlConfiguration extends FileConfiguration {
	private final YamlConfigurationOptions options = new YamlConfigurationOptions();
	private final Map<String, Object> defaults = new LinkedHashMap<>();
	private Map<String, Object> root = new LinkedHashMap<>();

	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if (file.isFile()) {
			try (InputStream in = new FileInputStream(file)) {
				// Malformed YAML, or a top level that is not a map, throws here, while Bukkit logs
				// it and returns an empty configuration.
				Map<String, Object> root = new Yaml().load(in);
				if (root != null) config.root = root;
			} catch (IOException ex) {
				Logger.getLogger("Server").severe("Cannot load " + file + ": " + ex);
			}
		}
		return config;
	}

	// A path that is not set falls back to its default.
	private Object get(String path) {
		Object value = root;
		// Keys are looked up as strings, so a number key such as 2: is never found, whereas Bukkit
		// turns every key into a string.
		for (String key : path.split("\\.")) value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		return value != null ? value : defaults.get(path);
	}

	public YamlConfigurationOptions options() { return options; }
	/**
	 * Counts defaults even with copyDefaults off, a case where Bukkit's isSet ignores them.
	 */
	public boolean isSet(String path) { return get(path) != null; }
	public void addDefault(String path, Object value) { defaults.put(path, value); }

	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof Map ? deep -> (Set<String>) ((Map<?, ?>) value).keySet() : null;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) { return getInt(path, 0); }

	public int getInt(String path, int def) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : def;
	}

	public double getDouble(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	public boolean getBoolean(String path) { return getBoolean(path, false); }

	public boolean getBoolean(String path, boolean def) {
		Object value = get(path);
		return value instanceof Boolean ? (Boolean) value : def;
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		Object value = get(path);
		if (value instanceof List) for (Object item : (List<?>) value) list.add(String.valueOf(item));
		return list;
	}

	public void save(File file) throws IOException {
		//The defaults (top-level keys only, as bStats sets them) are copied in when the options ask for it.
		if (options.copyDefaults) defaults.forEach(root::putIfAbsent);
		DumperOptions dumperOptions = new DumperOptions();
		dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		String header = options.header == null ? "" : "# " + options.header.replace("\n", "\n# ") + "\n";
		file.getAbsoluteFile().getParentFile().mkdirs();
		Files.write(file.toPath(), (header + new Yaml(dumperOptions).dump(root)).getBytes(StandardCharsets.UTF_8));
	}
}

// Stand-in for the Bukkit API: a plug-in's settings, the file's values over the bundled defaults.
package org.bukkit.configuration.file;

import java.util.Map;

public class FileConfiguration {
	public final Map<String, Object> defaults, values;
	public boolean copyDefaults;

	public FileConfiguration(Map<String, Object> defaults, Map<String, Object> values) {
		this.defaults = defaults;
		this.values = values;
	}

	public String getString(String path) {
		// The path is one top-level key here; Bukkit follows dotted paths into nested sections.
		Object value = values.containsKey(path) ? values.get(path) : defaults.get(path);
		return value == null ? null : value.toString();
	}

	public FileConfiguration options() {
		return this;
	}

	public void copyDefaults(boolean copy) {
		copyDefaults = copy;
	}
}

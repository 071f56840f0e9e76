// Stand-in for the Bukkit API: the base of a plug-in, its settings kept in its data folder's config.yml.
package org.bukkit.plugin.java;

import java.io.*;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
	public Server server;
	public File dataFolder;
	private FileConfiguration config;

	public void onEnable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public Server getServer() {
		return server;
	}

	public Logger getLogger() {
		return server.logger;
	}

	public FileConfiguration getConfig() {
		if(config == null) try {
			File file = new File(dataFolder, "config.yml");
			// A file that will not parse throws here, whereas Bukkit logs the error and goes on
			// with empty file values.
			config = new FileConfiguration(load(getClass().getResourceAsStream("/config.yml")), load(file.exists() ? new FileInputStream(file) : null));
		} catch(IOException e) {
			throw new UncheckedIOException(e);
		}
		return config;
	}

	private static Map<String, Object> load(InputStream in) {
		Map<String, Object> map = in == null ? null : new Yaml().load(in);
		return map == null ? new LinkedHashMap<>() : map;
	}

	public void saveConfig() {
		Map<String, Object> map = new LinkedHashMap<>(getConfig().copyDefaults ? config.defaults : Map.of());
		map.putAll(config.values);
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		dataFolder.mkdirs();
		// A failed write throws, whereas Bukkit's saveConfig only logs it.
		try(Writer out = new FileWriter(new File(dataFolder, "config.yml"))) {
			new Yaml(options).dump(map, out);
		} catch(IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}

// Stand-in for a Bukkit server: loads the plug-in that plugin.yml names, then reads "NAME TEXT" lines
// from its console as that player's chat or, when TEXT starts with "/", command.
package org.bukkit;

import java.io.*;
import java.lang.reflect.Method;
import java.util.*;
import java.util.logging.*;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	public final PrintStream out;
	public final Logger logger = Logger.getAnonymousLogger();
	public final Map<String, Player> online = new HashMap<>();
	public final Set<String> banned = new HashSet<>();
	private final List<Listener> listeners = new ArrayList<>();
	private final Map<String, Object> commands;
	private final JavaPlugin plugin;

	public Server(File plugins, PrintStream out) throws Exception {
		this.out = out;
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			public void publish(LogRecord record) {
				out.println("[" + record.getLevel() + "] " + record.getMessage());
			}
			public void flush() {
			}
			public void close() {
			}
		});
		Map<String, Object> yml = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		commands = (Map<String, Object>) yml.getOrDefault("commands", Map.of());
		plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
		plugin.server = this;
		plugin.dataFolder = new File(plugins, (String) yml.get("name"));
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"), System.out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for(String line; (line = in.readLine()) != null;) server.line(line);
	}

	public Server getPluginManager() {
		return this;
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.add(listener);
	}

	public Player getPlayer(String name) {
		return online.get(name);
	}

	public void line(String line) throws Exception {
		String[] word = line.split(" ", 2);
		if(word.length < 2) return;
		if(banned.contains(word[0])) {
			out.println(word[0] + " is banned");
			return;
		}
		Player player = online.get(word[0]);
		if(player == null) {
			online.put(word[0], player = new Player(this, word[0]));
			out.println(word[0] + " joined");
		}
		if(word[1].startsWith("/")) {
			String[] arg = word[1].substring(1).split(" ");
			// The result of onCommand is ignored, whereas Bukkit shows the command's usage when it
			// is false.
			if(commands.containsKey(arg[0])) plugin.onCommand(player, new Command(arg[0]), arg[0], Arrays.copyOfRange(arg, 1, arg.length));
			else out.println("Unknown command");
			return;
		}
		PlayerChatEvent event = new PlayerChatEvent(player, word[1]);
		for(Listener listener : listeners)
			for(Method method : listener.getClass().getMethods())
				if(method.isAnnotationPresent(EventHandler.class)) method.invoke(listener, event);
		if(!event.cancelled) out.println("<" + word[0] + "> " + word[1]);
	}
}

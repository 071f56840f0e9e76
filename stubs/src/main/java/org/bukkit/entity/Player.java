// Stand-in for the Bukkit API: a player on the stand-in server, whose messages go to its console.
package org.bukkit.entity;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	private final Server server;
	private final String name;

	public Player(Server server, String name) {
		this.server = server;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		// Prints to the console rather than to the player's client.
		server.out.println("[to " + name + "] " + message);
	}

	public void kickPlayer(String message) {
		server.online.remove(name);
		server.out.println(name + " kicked: " + message);
	}

	public void setBanned(boolean banned) {
		if(banned) server.banned.add(name);
		else server.banned.remove(name);
	}
}

/*
 * Enabling the plugin registers the chat listener, creates the mute holder, saves the default
 * config and, if data logging is on, reports the plugin name and version through DataLogging. The
 * /asp command only acts on "/asp verify <code>" from a player, which unmutes them when the code
 * matches the one Mute stored. gP looks up an online player by name.
 */
package com.telvito.AntiSpamPlus;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class AntiSpamPlus extends JavaPlugin {
	@Override
	public void onEnable() {
		new ChatListener(this);
		new Mute(this);
		this.loadConfiguration();
		String log = this.getConfig().getString("data-logging");
		// Only the exact lowercase string "true" turns reporting on; any other text leaves it off.
		if(log.equals("true")){
			Map<String , String> m = new HashMap<String , String>();
			m.put("plugin", "AntiSpamPlus");
			m.put("version", "0.1.4");
			try {
				getLogger().info(DataLogging.logData("http://data.example/data", m));
		    }
			catch(Exception e) {
				// Any failure while reporting is caught here, so enabling still completes.
				getLogger().info("Something has gone wrong! You may safely ignore this error");
			}
		}
	}
	
	public void loadConfiguration() {
		this.getConfig().options().copyDefaults(true);
		this.saveConfig();
	}

	@Override	  
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)  
	{
		if(cmd.getName().equalsIgnoreCase("asp")) 
		{
			if(!(sender instanceof Player)){
				sender.sendMessage(ChatColor.RED + "ASP: You may not use this command");
				return true;
			}
			Player p = (Player) sender;
			// Zero or one argument always gets the refusal. More than two arguments reach no
			// branch and are silently accepted.
			if(args.length == 0 || args.length == 1){
				p.sendMessage(ChatColor.RED + "ASP: You may not use this command");
				return true;
			}
		    if(args.length == 2){
		    	if(args[0].equals("verify")){
		    		// On success verifyPlayer sends the unmute message itself, so only a failure
		    		// is reported here.
		    		if(Mute.verifyPlayer(p, args[1]) == false){
		    			p.sendMessage(ChatColor.RED + "ASP: Wrong Code! Please try again");
		    		}
		    	} else {
		    		p.sendMessage(ChatColor.RED + "ASP: You may not use this command");
		    	}
		    }
		    return true;
		}
		// Returning false lets Bukkit show the usage text for commands this method does not
		// handle.
		return false;  
	}
	
	public Player gP(String p){
		return getServer().getPlayer(p);
	}
}

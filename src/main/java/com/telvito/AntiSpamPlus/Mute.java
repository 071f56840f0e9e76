/*
 * Keeps static mute state shared by the whole plugin: the muted player names and each one's unmute
 * code. mutePlayer adds both together, and verifyPlayer removes both when the code matches.
 */
package com.telvito.AntiSpamPlus;

import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Mute {
	public static long muteTime;
	
	public Mute(AntiSpamPlus plugin){}
	
	public static HashMap<String, String> verification = new HashMap<String, String>();
	public static HashMap<String, Boolean> muted = new HashMap<String, Boolean>();
	
	public static boolean verifyPlayer(Player p, String code){
		// With no stored code the lookup is null, and equals returns false, so a player who is not
		// muted cannot verify.
		if(code.equals(verification.get(p.getName()))){
			verification.remove(p.getName());
			muted.remove(p.getName());
			p.sendMessage(ChatColor.RED + "ASP: You have been unmuted");
			return true;
		} else {
			return false;
		}
	}
	
	public static void mutePlayer(String p){
		// Muting a player who is already muted keeps the first code, so the code already shown to
		// them stays valid.
		if(!muted.containsKey(p)){
			muted.put(p, true);
			verification.put(p, RandomGenerator.generateCode());
		}
	}
	
	/**
	 * Returns the live map, so any change a caller makes changes Mute's state.
	 */
	public static HashMap<String, String> getVerification(){
		return verification;
	}
	
	public static HashMap<String, Boolean> getMuted(){
		return muted;
	}
}

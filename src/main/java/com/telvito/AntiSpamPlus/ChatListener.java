/*
 * Catches repeated chat by comparing each new message with recent messages stored under increasing
 * ids, counting matches per id, and muting, kicking or banning once a count reaches the configured
 * thresholds. chat maps id to text, offenses maps id to match count, offenseData maps id to the
 * last match time in seconds, and players maps a name to the id it last matched. Mutes go through
 * Mute's static maps.
 */
package com.telvito.AntiSpamPlus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatEvent;

public class ChatListener implements Listener {
	
	/**
	 * Minimum Spam.checkSpam score that counts as a repeat; a score of 100 is treated as an
	 * identical message.
	 */
	public int match;
	public long difference;
	/**
	 * Match counts where punishment starts: mute covers counts from mi up to ki, kick from ki up
	 * to bi, and ban from bi upward.
	 */
	public int mi;
	public int ki;
	public int bi;
	
	public HashMap<String, Long> players = new HashMap<String, Long>();
	public HashMap<Long, String> chat = new HashMap<Long, String>();
	public HashMap<Long, Integer> offenses = new HashMap<Long, Integer>();
	public HashMap<Long, Long> offenseData = new HashMap<Long, Long>();
	
	public long offenseID;
	// Only ever grows, so each new message is stored under a key that no message held before.
	public long chatSize;
	
	/**
	 * This is the same map object Mute writes codes into, so codes created by mutePlayer can be
	 * read here.
	 */
	public HashMap<String, String> verification = Mute.getVerification();
		
	public ChatListener(AntiSpamPlus plugin){
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
		// Settings are read as strings and parsed, so a non-numeric value makes this constructor
		// throw NumberFormatException.
		match = Integer.parseInt(plugin.getConfig().getString("match"));
		difference = Long.parseLong(plugin.getConfig().getString("message-interval"));
		mi = Integer.parseInt(plugin.getConfig().getString("spam-mute-interval"));
		ki = Integer.parseInt(plugin.getConfig().getString("kick-interval"));
		bi = Integer.parseInt(plugin.getConfig().getString("ban-interval"));
	}
	
	public boolean isMuted(Player p){
		if(Mute.getMuted().containsKey(p.getName())){
			return true;
		} else {
			return false;
		}
	}
    
	@EventHandler
	public void chatEvent(PlayerChatEvent e) {
		boolean inMap = false;
		// Seconds, the same unit as message-interval.
		long chatTime = System.currentTimeMillis() / 1000;
		Player p = e.getPlayer();
		String pl = p.getName();
		String m = e.getMessage();
		if(isMuted(p)){
			e.setCancelled(true);
			p.sendMessage(ChatColor.RED + "ASP: You have been flagged as spamming and muted.");
			p.sendMessage(ChatColor.RED + "ASP: " + ChatColor.GREEN + "Type /asp verify " + verification.get(pl) + " to unmute yourself");
			return;
		}
		Iterator it = chat.entrySet().iterator();
	    while (it.hasNext()) {
	        Map.Entry pairs = (Map.Entry)it.next();
	        offenseID = (Long) pairs.getKey();
	        String sM = (String) pairs.getValue();
	        // Example with mi 3: the first "hi" is stored as id 0. The second "hi" scores 100,
	        // making offenses[0] 1 and blocking a new entry. The fourth "hi" within the interval
	        // brings the count to 3 and mutes.
	        if(Spam.checkSpam(m, sM) >= match){
	        	if(Spam.checkSpam(m, sM) == 100){ inMap = true;}
	        	int offenseN;
	        	//Add offense variables and increment offense allowance plus check for time.
        		if(offenses.containsKey(offenseID)){
        			offenseN = offenses.get(offenseID);
        			offenseN++;
        			offenses.remove(offenseID);
        			offenses.put(offenseID, offenseN);
        			offenseData.remove(offenseID);
        			offenseData.put(offenseID, chatTime);
        		} else {
        			offenses.put(offenseID, 1);
        			offenseData.put(offenseID, chatTime);
        		}
	        	// Remembers the last id this player matched, so everyone repeating that message
	        	// can be muted together.
	        	if(players.containsKey(pl)){
	        		players.remove(pl);
	        		players.put(pl, offenseID);
	        	} else {
	        		players.put(pl, offenseID);
	        	}
	        	// Start punishment
	        	if(offenses.get(offenseID) >= mi && offenses.get(offenseID) < ki){
	        		//MUTED
	        		Iterator ite = players.entrySet().iterator();
	        		while(ite.hasNext()){
	        		    Map.Entry et = (Map.Entry)ite.next();
	        		    if(et.getValue().equals(offenseID)){
	        		    	Mute.mutePlayer((String) et.getKey());
	        		    }
	        		}
	        		Mute.mutePlayer(p.getName());
	        		e.setCancelled(true);
	        		return;
	        	} else if(offenses.get(offenseID) >= ki && offenses.get(offenseID) < bi) {
	        		//KICK
	        		p.kickPlayer(ChatColor.RED + "ASP: Kicked for spamming");
	        		e.setCancelled(true);
	        		return;
	        	} else if(offenses.get(offenseID) >= bi){
	        		//BAN
	        		offenses.remove(offenseID);
	        		offenseData.remove(offenseID);
	        		p.setBanned(true);
	        		p.kickPlayer(ChatColor.RED + "ASP: You have been banned for spamming");
	        		e.setCancelled(true);
	        		return;
	        	}
	        	//END PUNISHMENT
	        }
	    }
	    // Messages below an exact match are stored as new entries too, so later messages can be
	    // matched against them.
	    if(inMap == false){
	    	// The new id needs a time, or the expiry loop below would never remove it.
	    	offenseData.put(chatSize, chatTime);
	    	chat.put(chatSize++, m);
	    }
	    	
	    // Entries last sent at least message-interval seconds ago lose their count, their time and
	    // their stored message.
	    Iterator it2 = offenseData.entrySet().iterator();
	    while(it2.hasNext()){
	    	Map.Entry pairs2 = (Map.Entry)it2.next();
	    	long currentTime = System.currentTimeMillis() / 1000;
	    	long offenseTime = (Long) pairs2.getValue();
	    	long offenseID = (Long) pairs2.getKey();
	    	long df = currentTime - offenseTime;
	    	if(df >= difference){ //CLEAR OFFENSE TIME
	    		offenses.remove(offenseID);
	    		// Times are refreshed on every match, so an entry that keeps being repeated stays
	    		// alive. Removing through the iterator is the only safe way to delete while
	    		// iterating.
	    		it2.remove();
	    		chat.remove(offenseID);
	    	}
	    }
	}
}

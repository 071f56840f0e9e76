/*
 * Scores how alike two messages are as a percentage, using an edit distance kept in one rolling
 * array.
 */
package com.telvito.AntiSpamPlus;

public class Spam {
	/**
	 * How alike message m is to the stored message sM, from 0 to 100, by the count of characters
	 * to insert, delete or change to turn one into the other. Only the same message scores 100.
	 */
	public static int checkSpam(String m, String sM){
		// After pass i, d[j] holds the edits needed to turn m's first i chars into sM's first j,
		// and diagonal keeps the old d[j-1].
		int[] d = new int[sM.length() + 1];
		for(int j = 0; j < d.length; j++){ d[j] = j;}
		for(int i = 1; i <= m.length(); i++){
			int diagonal = d[0];
			d[0] = i;
			for(int j = 1; j < d.length; j++){
				int above = d[j];
				d[j] = Math.min(Math.min(above, d[j - 1]) + 1, diagonal + (m.charAt(i - 1) == sM.charAt(j - 1) ? 0 : 1));
				diagonal = above;
			}
		}
		int length = Math.max(m.length(), sM.length());
		if(length == 0){ return 100;}
		// The result is the distance taken from the longer length, then truncated: "buy cheap
		// gold" vs "buy cheap gold!!" is 2 edits over 16 chars, so 1400/16 = 87.
		return (length - d[sM.length()]) * 100 / length;
	}
}

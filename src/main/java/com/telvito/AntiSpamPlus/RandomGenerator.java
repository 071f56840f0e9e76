/*
 * Makes a six-character code of lowercase letters and digits, each drawn by SecureRandom, which
 * gives 36^6 possible codes.
 */
package com.telvito.AntiSpamPlus;

import java.security.SecureRandom;

public class RandomGenerator {
	public static String generateCode(){
		String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
		SecureRandom random = new SecureRandom();
		StringBuilder code = new StringBuilder();
		for(int i = 0; i < 6; i++){
			code.append(chars.charAt(random.nextInt(chars.length())));
		}
		return code.toString();
	}
}

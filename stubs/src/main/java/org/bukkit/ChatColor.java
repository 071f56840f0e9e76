// Stand-in for the Bukkit API.
package org.bukkit;

public enum ChatColor {
	/**
	 * Only RED and GREEN exist here, unlike Bukkit's full colour set.
	 */
	RED("\u00a7c"), GREEN("\u00a7a");

	private final String code;

	ChatColor(String code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return code;
	}
}

// Stand-in for the Spigot API.
package org.bukkit;

public enum Material {
	BARRIER, DIAMOND, FURNACE, GOLD_INGOT, GREEN_STAINED_GLASS_PANE, IRON_INGOT, PLAYER_HEAD, RED_STAINED_GLASS_PANE, STONE, WOODEN_AXE;

	/**
	 * Only upper-cases and turns spaces into underscores; Bukkit also strips a "minecraft:" prefix
	 * and non-word characters.
	 */
	public static Material matchMaterial(String name) {
		try {
			return valueOf(name.toUpperCase().replace(' ', '_'));
		} catch (IllegalArgumentException ex) {
			return null;
		}
	}
}

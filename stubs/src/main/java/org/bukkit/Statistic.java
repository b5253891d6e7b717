// Stand-in for the Spigot API.
package org.bukkit;

public enum Statistic {
	CRAFT_ITEM, KILL_ENTITY, MINE_BLOCK, PLAYER_KILLS, PLAY_ONE_MINUTE, WALK_ONE_CM
}

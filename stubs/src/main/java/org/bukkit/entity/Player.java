// Stand-in for the Spigot API.
package org.bukkit.entity;

import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Statistic;

public interface Player extends HumanEntity, OfflinePlayer {
	String getDisplayName();
	int getStatistic(Statistic statistic);
	int getStatistic(Statistic statistic, Material material);
	int getStatistic(Statistic statistic, EntityType entityType);
}

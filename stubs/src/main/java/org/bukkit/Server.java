// Stand-in for the Spigot API.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
	PluginManager getPluginManager();
	BukkitScheduler getScheduler();
	ServicesManager getServicesManager();
	Inventory createInventory(InventoryHolder owner, int size, String title);
	boolean getOnlineMode();
	String getVersion();
	String getName();
	Collection<? extends Player> getOnlinePlayers();
}

// Stand-in for the Spigot API.
package org.bukkit.inventory;

public interface Inventory {
	void setItem(int index, ItemStack item);
}

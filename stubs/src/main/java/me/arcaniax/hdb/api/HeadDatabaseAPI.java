// Stand-in for the HeadDatabase API.
package me.arcaniax.hdb.api;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class HeadDatabaseAPI {
	// There is no head database here: a head is a player head whose name carries its id.
	public ItemStack getItemHead(String id) {
		ItemStack head = new ItemStack(Material.PLAYER_HEAD);
		ItemMeta meta = head.getItemMeta();
		meta.setDisplayName("Head #" + id);
		head.setItemMeta(meta);
		return head;
	}
}

// Stand-in for the Spigot API.
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

public interface ItemMeta {
	void setDisplayName(String name);
	void setLore(List<String> lore);
	String getLocalizedName();
	void setLocalizedName(String name);
	boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction);
	void addItemFlags(ItemFlag... itemFlags);
}

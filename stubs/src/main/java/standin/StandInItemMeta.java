// The stand-in server's item meta: keeps what the plug-in sets, for the console and the tests to read.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.ItemMeta;

public class StandInItemMeta implements ItemMeta {
	public String displayName;
	public String localizedName;
	public List<String> lore = new ArrayList<>();
	public final Map<Enchantment, Integer> enchants = new HashMap<>();

	public void setDisplayName(String name) { displayName = name; }
	public void setLore(List<String> lore) { this.lore = lore; }
	public String getLocalizedName() { return localizedName; }
	public void setLocalizedName(String name) { localizedName = name; }
	public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) { return enchants.put(enchantment, level) == null; }
	/**
	 * Flags are dropped in this stub, where Bukkit's item meta stores them.
	 */
	public void addItemFlags(ItemFlag... flags) {}
}

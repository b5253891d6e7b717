// The stand-in server's player: the permissions and statistics that the console gives it, what it is sent and its open menu.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.Statistic;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class StandInPlayer implements Player {
	public final Set<String> permissions = new HashSet<>();
	//Statistics by "STATISTIC" or "STATISTIC MATERIAL|ENTITY".
	public final Map<String, Integer> statistics = new HashMap<>();
	public final List<String> messages = new ArrayList<>();
	public StandInInventory openInventory;

	public void sendMessage(String message) { messages.add(message); }
	/**
	 * Only names in the set count here, while Bukkit also grants permissions by their registered
	 * defaults.
	 */
	public boolean hasPermission(String permission) { return permissions.contains(permission); }
	/**
	 * Every player gets this fixed name, unlike Bukkit.
	 */
	public String getDisplayName() { return "Steve"; }
	public InventoryView openInventory(Inventory inventory) { return openInventory = (StandInInventory) inventory; }
	public void closeInventory() { openInventory = null; }
	public int getStatistic(Statistic statistic) { return statistics.getOrDefault(statistic.name(), 0); }
	public int getStatistic(Statistic statistic, Material material) { return statistics.getOrDefault(statistic + " " + material, 0); }
	public int getStatistic(Statistic statistic, EntityType entityType) { return statistics.getOrDefault(statistic + " " + entityType, 0); }
}

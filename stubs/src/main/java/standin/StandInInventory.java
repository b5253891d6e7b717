// The stand-in server's chest inventory, which is also its own view: a title and its slots.
package standin;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class StandInInventory extends InventoryView implements Inventory {
	public final ItemStack[] items;
	private final String title;

	public StandInInventory(int size, String title) {
		items = new ItemStack[size];
		this.title = title;
	}

	public void setItem(int index, ItemStack item) { items[index] = item; }
	public String getTitle() { return title; }
}

package me.garsatra.ranksreloaded.gui;

import java.io.File;

import me.garsatra.ranksreloaded.RanksReloaded;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.model.user.User;
import net.luckperms.api.node.NodeType;
import net.luckperms.api.node.types.InheritanceNode;
import net.milkbowl.vault.economy.Economy;

import org.apache.commons.lang.WordUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Statistic;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.RegisteredServiceProvider;

/**
 * This listener acts only on clicks in the rank menu. Clicks in any other inventory pass through
 * untouched.
 */
public class MenuListener implements Listener {
	
	private RanksReloaded plugin;
	
	public MenuListener(RanksReloaded plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * display.yml and ranks.yml are read again on every click, so edits take effect at once.
	 */
	@EventHandler
	public void onMenuClick(InventoryClickEvent event) {
		
		//Get and load GUI display.yml file.
		YamlConfiguration guiFileConfig = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "gui/display.yml"));
		
		//Recognise the menu by its title, set as openRankUpGUI sets it.
		String GUITitle = guiFileConfig.getString("gui_title");
		// This must equal the menu's title exactly, colour codes included, or every click passes
		// through.
		GUITitle = GUITitle == null ? ChatColor.DARK_PURPLE + "Ranks" : ChatColor.translateAlternateColorCodes('&', GUITitle);
		if (!event.getView().getTitle().equals(GUITitle)) {
			return;
		}
		
		//Nothing can be taken out of the menu.
		event.setCancelled(true);
		
		Player player = (Player) event.getWhoClicked();
		ItemStack item = event.getCurrentItem();
		// Empty slots and items without meta do nothing, though the click stays cancelled.
		if (item == null || !item.hasItemMeta()) {
			return;
		}
		
		//Page buttons and ranks keep their page or rank key in the localized name.
		String itemKey = item.getItemMeta().getLocalizedName();
		
		if (item.getType() == Material.BARRIER) {
			player.closeInventory();
		} else if (item.getType() == Material.RED_STAINED_GLASS_PANE) {
			// A pane keyed "page_2" opens page 1. A key with no number after "page_" throws.
			new openRankUpGUI(player, Integer.parseInt(itemKey.substring("page_".length())) - 1);
		} else if (item.getType() == Material.GREEN_STAINED_GLASS_PANE) {
			new openRankUpGUI(player, Integer.parseInt(itemKey.substring("page_".length())) + 1);
		} else {
			// Other items act only when ranks.yml has a rank under their key.
			YamlConfiguration rankFileConfig = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "ranks/ranks.yml"));
			if (rankFileConfig.isSet("ranks." + itemKey)) {
				rankUp(player, itemKey, rankFileConfig, guiFileConfig.getInt("ranks." + itemKey + ".page", 1));
			}
		}
	}
	
	//Promotes the player to the rank when it is the next one, its requirements are met and its price is paid,
	//then opens the menu again at the rank's page.
	private void rankUp(Player player, String rank, YamlConfiguration rankFileConfig, int page) {
		
		LuckPerms lpPlugin = plugin.getLuckPerms();
		if (lpPlugin == null) {
			player.sendMessage(ChatColor.RED + "[RanksReloaded] No permissions plugin is installed.");
			return;
		}
		User user = lpPlugin.getPlayerAdapter(Player.class).getUser(player);
		
		//Check that it is the next rank.
		int currentRankOrder = rankFileConfig.getInt("ranks." + user.getPrimaryGroup().toLowerCase() + ".order");
		// From order 2, only order 3 passes. A group or rank without an order counts as 0.
		if (rankFileConfig.getInt("ranks." + rank + ".order") != currentRankOrder + 1) {
			player.sendMessage(ChatColor.RED + "[RanksReloaded] You can only rank up to your next rank.");
			return;
		}
		
		//Check the requirements against the player's statistics.
		for (String req : rankFileConfig.getStringList("ranks." + rank + ".requirements")) {
			
			// Entries are "key:amount". One without a colon throws, and an unknown key leaves done
			// at 0.
			String[] getReqs = req.split(":");
			double needed = Double.parseDouble(getReqs[1]);
			int done = 0;
			if (getReqs[0].startsWith("crafted_")) {
				done = player.getStatistic(Statistic.CRAFT_ITEM, Material.matchMaterial(getReqs[0].substring("crafted_".length())));
			} else if (getReqs[0].startsWith("killed_mob_")) {
				done = player.getStatistic(Statistic.KILL_ENTITY, EntityType.valueOf(getReqs[0].substring("killed_mob_".length()).toUpperCase()));
			} else if (getReqs[0].equals("killed_players")) {
				done = player.getStatistic(Statistic.PLAYER_KILLS);
			} else if (getReqs[0].startsWith("mined_")) {
				done = player.getStatistic(Statistic.MINE_BLOCK, Material.matchMaterial(getReqs[0].substring("mined_".length())));
			} else if (getReqs[0].equals("online")) {
				// PLAY_ONE_MINUTE counts ticks, 20 a second, so 1.5 hours needs 108000.
				needed *= 72000; // Hours in ticks.
				done = player.getStatistic(Statistic.PLAY_ONE_MINUTE);
			} else if (getReqs[0].equals("walked")) {
				needed *= 100; // Blocks in centimetres.
				done = player.getStatistic(Statistic.WALK_ONE_CM);
			}
			
			// done is a whole number, so a fractional amount rounds up: 2.5 needs 3.
			if (done < needed) {
				player.sendMessage(ChatColor.RED + "[RanksReloaded] You do not meet the requirements of this rank.");
				return;
			}
		}
		
		//Check that the price can be paid.
		double rankPrice = rankFileConfig.getDouble("ranks." + rank + ".price");
		RegisteredServiceProvider<Economy> rsp = Bukkit.getServicesManager().getRegistration(Economy.class);
		Economy economy = rsp == null ? null : rsp.getProvider();
		// A price of 0 or less skips the economy, so free ranks need no Vault.
		if (rankPrice > 0 && (economy == null || !economy.has(player, rankPrice))) {
			player.sendMessage(ChatColor.RED + "[RanksReloaded] You cannot afford this rank.");
			return;
		}
		
		//Move the player into the rank's group, then take the price.
		user.data().clear(NodeType.INHERITANCE::matches);
		user.data().add(InheritanceNode.builder(rank).build());
		lpPlugin.getUserManager().saveUser(user);
		if (rankPrice > 0) {
			economy.withdrawPlayer(player, rankPrice);
		}
		
		player.sendMessage(ChatColor.GREEN + "[RanksReloaded] You have ranked up to " + WordUtils.capitalize(rank) + "!");
		new openRankUpGUI(player, page);
	}
}

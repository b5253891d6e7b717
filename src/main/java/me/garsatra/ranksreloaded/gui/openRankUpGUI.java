/*
 * Builds and opens a paged 54-slot chest menu that lists the ranks defined in ranks/ranks.yml,
 * with gui/display.yml supplying page numbers, slots, the title and the profile item. All the work
 * runs in the constructor: it loads both YAML files, finds the highest page in use, rejects a page
 * outside that range, then fills the inventory with one item per rank on the requested page, a
 * profile item, page buttons and a close button before opening it for the player. The current and
 * next rank come from LuckPerms through Bukkit's services manager, and the next rank is found by
 * each rank's order value in ranks.yml. The only state kept between calls is the LuckPerms field,
 * which each rank lookup overwrites.
 */
package me.garsatra.ranksreloaded.gui;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import me.garsatra.ranksreloaded.RanksReloaded;

import net.luckperms.api.LuckPerms;

import org.apache.commons.lang.WordUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.RegisteredServiceProvider;

/**
 * Creating an instance is what opens the menu; the object holds no result afterwards.
 */
public class openRankUpGUI {
	
	Logger logger = RanksReloaded.getPlugin().getLogger();
	/**
	 * Reassigned by getPlayerRank and getNextPlayerRank on every call, and null when LuckPerms is
	 * not present.
	 */
	LuckPerms lpPlugin = null;
	
	/**
	 * page is 1-based and must lie between 1 and the highest page set in display.yml, otherwise
	 * the player only gets a message.
	 */
	public openRankUpGUI(Player player, int page) {
		
		File ranksFile = null;
		File guiFile = null;
        
        YamlConfiguration rankFileConfig = null;
        YamlConfiguration guiFileConfig = null;
        
        
        
        try {
        	
        	//Get and load ranks.yml file.
        	ranksFile = new File(RanksReloaded.getPlugin().getDataFolder(), "ranks/ranks.yml");
        	
        	//Get and load GUI display.yml file.
        	guiFile = new File(RanksReloaded.getPlugin().getDataFolder(), "gui/display.yml");
        	
        	//Load files into YAML configs.
        	rankFileConfig = YamlConfiguration.loadConfiguration(ranksFile);
        	guiFileConfig = YamlConfiguration.loadConfiguration(guiFile);
        	
        } catch (Exception ex) {
        		
        	logger.severe("[RanksReload] Could not fetch ranks.yml file.");
        	player.sendMessage(ChatColor.RED
    			+ "[RanksReloaded] Could not open GUI.");
        	 
        }
        
        List<String> getRanksList = new ArrayList<String>();
        // The page range comes from display.yml's rank keys, not ranks.yml, so a rank listed only
        // in ranks.yml can't raise the highest page.
        Set<String> rankList = guiFileConfig.getConfigurationSection("ranks").getKeys(false);
        int highestPage = 0;
        
        //Loop through ranks.
        for (String rank : rankList) {
        	
        	//Get page number.
	        Integer getPage = guiFileConfig.getInt("ranks." + rank + ".page");
        	if (getPage == null) {
	        	getPage = 1;
	        } else {
	        	// Re-reading with default 1 makes a rank that has no page setting count as page 1.
	        	getPage = guiFileConfig.getInt("ranks." + rank + ".page", 1);
	        }
	        
	        if (getPage > highestPage) {
	        	
	        	highestPage = getPage;
	        	
	        }
	        
        }
        
        // Example: ranks on pages 1 and 3 give highestPage 3, so page 2 passes and simply shows no
        // rank items; an empty ranks section leaves highestPage 0 and rejects every page.
        if (page > highestPage || page < 1) {
        	
        	player.sendMessage(ChatColor.YELLOW
        			+ "[RanksReloaded] Page does not exist.");
        	return;
        	
        }
        
        
        //Set title of GUI.
        String GUITitle = guiFileConfig.getString("gui_title"); 
        if (GUITitle == null) {
        	
        	GUITitle = ChatColor.DARK_PURPLE + "Ranks";
        	
        } else {
        	
        	// & colour codes in the configured title are translated into Minecraft colour codes.
        	GUITitle = ChatColor.translateAlternateColorCodes('&', guiFileConfig.getString("gui_title"));
        	
        }
        
        //Create GUI.
        Inventory rankUpGUI = Bukkit.createInventory(player, 54, GUITitle);
		
		String playerRank = getPlayerRank(player);
		if (playerRank == null) {
			playerRank = "Unavailable";
		}
		
		// Without LuckPerms getNextPlayerRank returns null, and this check turns it into
		// Unavailable so the placeholders below always get text.
		String nextPlayerRank = getNextPlayerRank(player);
		if (nextPlayerRank == null) {
			nextPlayerRank = "Unavailable";
		}
		
		
		//Default lore.
		List<String> defaultPlayerHeadLore = new ArrayList<String>();
		// Used only when profile.lore is missing or empty; the rank names are already filled in,
		// so these lines need no placeholder replacement.
		defaultPlayerHeadLore.add("");
		defaultPlayerHeadLore.add(ChatColor.DARK_AQUA + "Current Rank: " + playerRank);
		defaultPlayerHeadLore.add("");
		defaultPlayerHeadLore.add(ChatColor.DARK_PURPLE + "Next Rank: " + nextPlayerRank);
		
		//Get head title.
		String	playerHeadTitle= guiFileConfig.getString("profile.title");
		if (playerHeadTitle == null) {
			
			playerHeadTitle = "PROFILE";
			
		} else {
			
			playerHeadTitle = guiFileConfig.getString("profile.title");
			
		}
		
		// getStringList gives an empty list for a missing key, which the isEmpty check turns into
		// the default lore.
		List<String> playerHeadLoreList = guiFileConfig.getStringList("profile.lore");
		if (playerHeadLoreList == null || playerHeadLoreList.isEmpty() 
				|| playerHeadLoreList.size() < 1) {
			
			playerHeadLoreList = defaultPlayerHeadLore;
			
		}
		
		Integer playerHeadSlot = guiFileConfig.getInt("profile.slot");
		if (playerHeadSlot == null) {
			
			playerHeadSlot = 45;
			
		} else {
			
			// The default 45 applies when profile.slot is missing; it is the bottom-left slot of
			// the six-row menu.
			playerHeadSlot = guiFileConfig.getInt("profile.slot", 45);
			
		}
		
		Material playerHeadMaterial;
		if (guiFileConfig.getString("profile.material") == null) {
			
			playerHeadMaterial = Material.PLAYER_HEAD;
					
		} else {
			
			// matchMaterial resolves the configured name case-insensitively, so diamond_block and
			// DIAMOND_BLOCK both work.
			playerHeadMaterial = Material.matchMaterial(guiFileConfig.getString("profile.material"));
					
		}
		
		//Create player head.
		ItemStack playerHead = new ItemStack(playerHeadMaterial);
		
		//Set player head item meta.
		ItemMeta playerHeadMeta = playerHead.getItemMeta();
		
		//Put lore in format to work.
		List<String> playerHeadLore = new ArrayList<String>();
		// Placeholders are replaced before colour translation, so & codes inside rank names are
		// translated too; e.g. "&7Rank: %current_rank%" with rank Vip becomes a grey "Rank: Vip".
		for (String lore : playerHeadLoreList) {

			if (lore.contains("%current_rank%")) {
				lore = lore.replace("%current_rank%", playerRank);
			}

			if (lore.contains("%next_rank%")) {
				lore = lore.replace("%next_rank%", nextPlayerRank);
			}
			
			if (lore.contains("%player%")) {
				lore = lore.replace("%player%", player.getDisplayName());
			}
			

			playerHeadLore.add(ChatColor.translateAlternateColorCodes('&', lore));

		}
		
		//Set title and lore.
		playerHeadMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', playerHeadTitle));
		playerHeadMeta.setLore(playerHeadLore);
		
		
		//Set the player head lore.
		playerHead.setItemMeta(playerHeadMeta);
		
		// Rank items come from the ranks.yml keys, while each one's page and slot are looked up in
		// display.yml under the same key.
		Set<String> getRanks = rankFileConfig.getConfigurationSection("ranks").getKeys(false);
		
		//Setup ranks in GUI.
        for (String rank : getRanks) {
        	
        	//Get page number.
	        Integer getPage = guiFileConfig.getInt("ranks." + rank + ".page");
        	if (getPage == null) {
	        	getPage = 1;
	        } else {
	        	getPage = guiFileConfig.getInt("ranks." + rank + ".page", 1);
	        }
	        
	        if (getPage.intValue() == page) {
	        	
	        	getRanksList.add(rank);
	        	
	        }
	        
        }
           
        if (getRanksList.size() > 0) {
        
	        for (String rank : getRanksList) {
	        	
	        	// A missing slot reads as 0, the top-left slot; ranks sharing a slot overwrite
	        	// each other, with the later key in iteration order winning.
	        	Integer rankSlot = guiFileConfig.getInt("ranks." + rank + ".slot");
	        	if (rankSlot == null) {
        			rankSlot = 0;
	        	} else {
	        		rankSlot = guiFileConfig.getInt("ranks." + rank + ".slot");
	        	}
	        	
	        	//Get and set nice name for rank.
	        	String rankDisplayName = rankFileConfig.getString("ranks." + rank + ".name");
	        	if (rankDisplayName == null) {
	        		rankDisplayName = "Default Rank";
	        	} else {
	        		rankDisplayName = ChatColor.translateAlternateColorCodes('&', rankFileConfig.getString("ranks." + rank + ".name"));
	        	}
	        	
	        	//Get default lore.
	        	List<String> defaultRankLore = new ArrayList<String>();
	        	defaultRankLore.add("The starter rank.");
	        	
	        	List<String> rankLore = rankFileConfig.getStringList("ranks." + rank + ".lore");
	        	if (rankLore == null || rankLore.isEmpty() 
	        			|| rankLore.size() < 1) {
	        		rankLore = defaultRankLore;
	        	}
	        	
	        	// getPlayerRank returns the capitalized primary group, so the case-insensitive
	        	// match lets the key vip match the group Vip.
	        	if (getPlayerRank(player).equalsIgnoreCase(rank)) {
	        		
	        		// The marker is appended to the lore list itself, before colour translation
	        		// and above the requirements block.
	        		rankLore.add(ChatColor.YELLOW + "" + ChatColor.ITALIC + "Current Rank!");
	        		
	        	}
	        	
	        	List<String> setRankLore = new ArrayList<>();
	        	for (String lore : rankLore) {
	        		setRankLore.add(ChatColor.translateAlternateColorCodes('&', lore));
	        	}
	        	
	        	//Get material.
	        	Material rankMaterial;
	        	if (rankFileConfig.getString("ranks." + rank + ".material") == null) {
	        		rankMaterial = Material.WOODEN_AXE;
	        	} else {
	        		rankMaterial = Material.matchMaterial(rankFileConfig.getString("ranks." + rank + ".material"));
	        	}
	        	
	        	//Create item.
	        	ItemStack rankItem = new ItemStack(rankMaterial);
	        	
	        	//Get item meta.
	        	ItemMeta rankItemMeta = rankItem.getItemMeta(); 
	        	
	        	List<String> rankReqs = rankFileConfig.getStringList("ranks." + rank + ".requirements");
	        	if (rankReqs == null || rankReqs.isEmpty() 
	        			|| rankReqs.size() < 1) {
	        		rankReqs = new ArrayList<String>();
	        	}
	        	
        		// The Requirements heading is added even when the rank lists no requirements.
        		setRankLore.add("");
        		setRankLore.add(ChatColor.YELLOW + "" + ChatColor.BOLD + "Requirements:");
	        	
	        	//Loop through and set requirements.
	        	for (String req : rankReqs) {
	        		
	        		// Each entry has the form key:count, e.g. crafted_diamond:5 becomes "- Craft 5
	        		// Diamond."; only the piece after the first underscore names the item.
	        		String[] getReqs = req.split(":");
	        		
	        		String addReq = "- ";
	        		// The checks run in this order with contains on the lowercased key, so the
	        		// first matching word decides, and a key matching none leaves just "- ".
	        		if (getReqs[0].toLowerCase().contains("crafted")) {
	        			
	        			String[] getCrafted = getReqs[0].split("_");
	        			String itemCrafted = getCrafted[1];
	        			
	        			addReq += "Craft " + getReqs[1] + " " 
	        					+ WordUtils.capitalize(itemCrafted.replace("_", " ") + ".");
	        			
	        		} else if (getReqs[0].toLowerCase().contains("killed_mob")) {
	        			
	        			String[] getMob = getReqs[0].split("_");
	        			// The mob is the third underscore piece, so killed_mob_zombie:10 gives "-
	        			// Kill 10 Zombies."
	        			String mobKilled = getMob[2];
	        			
	        			addReq += "Kill " + getReqs[1] + " " 
	        					+ WordUtils.capitalize(mobKilled.replace("_", " ") + "s.");
	        			
	        		} else if (getReqs[0].toLowerCase().contains("killed_players")) {
	        			
	        			addReq += "Kill " + getReqs[1] + " players.";
	        			
	        		} else if (getReqs[0].toLowerCase().contains("mined")) {
	        			
	        			// Example: mined_stone:64 gives "- Mine 64 Stone blocks."
	        			String[] getMined = getReqs[0].split("_");
	        			String blockMined = getMined[1];
	        			
	        			addReq += "Mine " + getReqs[1] + " " 
	        					+ WordUtils.capitalize(blockMined.replace("_", " ") + " blocks.");
	        			
	        		} else if (getReqs[0].toLowerCase().contains("online")) {
	        			
	        			String hours = "hour";
	        			// Only the exact text 1 keeps the singular: online:1 gives "Play for 1
	        			// hour." and online:2 gives "Play for 2 hours."
	        			if (!getReqs[1].equals("1")) {
	        				hours = "hours";
	        			}
	        			
	        			addReq += "Play for " + getReqs[1] + " " + hours + ".";
	        			
	        		} else if (getReqs[0].toLowerCase().contains("walked")) {
	        			
	        			addReq += "Walk " + getReqs[1] + " blocks";
	        			
	        		} 
	        		
	        		setRankLore.add(ChatColor.translateAlternateColorCodes('&', addReq));
	        		
	        	}
	        	
	        	// A missing price reads as 0.0, and the value prints through Double's toString, so
	        	// 1500 shows as "Cost: 1500.0".
	        	Double rankPrice = rankFileConfig.getDouble("ranks." + rank + ".price");
	        	if (rankPrice == null) {
	        		rankPrice = 0.00;
	        	} else {
	        		rankPrice = rankFileConfig.getDouble("ranks." + rank + ".price");
	        	}
	        	
	        	setRankLore.add("");
	        	setRankLore.add(ChatColor.WHITE + "Cost: " + rankPrice);
	        	
	        	//Set item meta.
	        	//Set item display name.
	        	rankItemMeta.setDisplayName(rankDisplayName);
	        	
	        	//Store the rank key in the localized name.
	        	rankItemMeta.setLocalizedName(rank);
	        	
	        	//Set item lore.
	        	rankItemMeta.setLore(setRankLore);
	        	
	        	//Set item glow.
	        	Boolean itemGlow = rankFileConfig.getBoolean("ranks." + rank + ".glow");
	        	if (itemGlow == null) {
	        		itemGlow = false;
	        	} else {
	        		itemGlow = rankFileConfig.getBoolean("ranks." + rank + ".glow");
	        	}
	        	
	        	if (itemGlow) {
	        		// A hidden enchantment makes the item glow; passing false keeps the level
	        		// check, which level 1 of Unbreaking passes.
	        		rankItemMeta.addEnchant(Enchantment.DURABILITY, 1, false);
	        		rankItemMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
	        	}
	        	
	        	// Attribute lines, such as the attack stats of the default wooden axe, are hidden
	        	// on every rank item.
	        	rankItemMeta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES); 
	        	
	        	//Add meta to rankItem.
	        	rankItem.setItemMeta(rankItemMeta);
	        	
	        	//Add item to GUI.
	        	rankUpGUI.setItem(rankSlot, rankItem);
	        	
	        }
	        
        }
        
        //Inventory Buttons.
        //Create close button.
        ItemStack closeButton = new ItemStack(Material.BARRIER);
        
        //Set item meta.
        ItemMeta closeBtnMeta = closeButton.getItemMeta();
        closeBtnMeta.setDisplayName("Close Menu");
        
        //Save item meta.
        closeButton.setItemMeta(closeBtnMeta); 
        
        // The previous-page button appears only from page 2 on, in slot 46.
        if (page > 1) {
        	
        	//Set last button.
            ItemStack lastPage = new ItemStack(Material.RED_STAINED_GLASS_PANE);
            
            //Set item meta.
            ItemMeta lastPageMeta = lastPage.getItemMeta();
            lastPageMeta.setDisplayName("<< Previous Page");
            // Both page buttons are tagged with page_ plus the current page rather than the target
            // page, e.g. on page 2 both carry page_2.
            lastPageMeta.setLocalizedName("page_" + page);
            
            lastPage.setItemMeta(lastPageMeta);
            
            //Add buttons to GUI.
            rankUpGUI.setItem(46, lastPage);
        	
        }
        
        // The next-page button shows on every page below highestPage, in slot 52; the earlier
        // range check keeps page from ever exceeding it.
        if (page != highestPage) {
        	
        	//Set next button.
            ItemStack nextPage = new ItemStack(Material.GREEN_STAINED_GLASS_PANE);
            
            //Set item meta.
            ItemMeta nextPageMeta = nextPage.getItemMeta();
            nextPageMeta.setDisplayName("Next Page >>");
            nextPageMeta.setLocalizedName("page_" + page);
            
            nextPage.setItemMeta(nextPageMeta);
            
            //Add buttons to GUI.
            rankUpGUI.setItem(52, nextPage);
        
        }
        
        //Add menu items to GUI.
        rankUpGUI.setItem(playerHeadSlot, playerHead);
        // The profile item and close button are placed last, so they replace any rank or page item
        // configured for the profile slot or slot 53.
        rankUpGUI.setItem(53, closeButton);
        
        //Show player the inventory.
        player.openInventory(rankUpGUI);
		
	}
	
	/**
	 * Asks LuckPerms on each call for the player's primary group and capitalizes it, e.g. vip
	 * becomes Vip; without LuckPerms it returns Unavailable.
	 */
	public String getPlayerRank(Player player) {
		
        lpPlugin = getLuckPerms(); 
        if(lpPlugin != null) { 
        	return WordUtils.capitalize(lpPlugin.getPlayerAdapter(Player.class).getUser(player).getPrimaryGroup());
        }
        
        return "Unavailable"; 
        
    }
	
	/**
	 * Finds the rank whose order in ranks.yml is one above the order of the player's primary
	 * group; returns null when LuckPerms is missing and the highest-rank message when no such
	 * order exists.
	 */
	public String getNextPlayerRank(Player player) {
        
		lpPlugin = getLuckPerms();
        if (lpPlugin != null) {
        	
        	File ranksFile = null;
            File msgsFile = null;

            
            YamlConfiguration rankFileConfig = null;
            YamlConfiguration msgsFileConfig = null;
            
            try {
            	
            	//Get and load ranks.yml and messages.yml files.
            	ranksFile = new File(RanksReloaded.getPlugin().getDataFolder(), "ranks/ranks.yml");
            	// messages.yml only supplies the Highest_Rank text used below.
            	msgsFile = new File(RanksReloaded.getPlugin().getDataFolder(), "messages.yml");
            	
            	//Load files into YAML configs.
            	rankFileConfig = YamlConfiguration.loadConfiguration(ranksFile);
            	msgsFileConfig = YamlConfiguration.loadConfiguration(msgsFile);
            
            } catch (Exception ex) {
            		
            	logger.severe("[RanksReload] Could not load ranks.yml or messages.yml file.");
            	player.sendMessage(ChatColor.RED
        			+ "[RanksReloaded] Could not open GUI.");
            	 
            }
            
            //Fetch config ranks and set them to list for easier usage.
            String currentRank = lpPlugin.getPlayerAdapter(Player.class).getUser(player).getPrimaryGroup().toLowerCase();
            // A primary group with no matching key or no order reads as order 0, so the next rank
            // is then the one with order 1.
            int currentRankOrder = rankFileConfig.getInt("ranks." + currentRank + ".order");
            int nextRankOrder = currentRankOrder + 1;
            String nextRank = null;
            
            Set<String> getConfigRanks = rankFileConfig.getConfigurationSection("ranks").getKeys(false);
            List<String> getRanks = new ArrayList<String>();
            
            for (String rank : getConfigRanks) {
            	
            	int getIndex = rankFileConfig.getInt("ranks." + rank + ".order");
            	
            	//Set wanted rank to this position in array list.
            	while (getRanks.size() <= getIndex) getRanks.add(null);
            	// Padding with nulls puts each rank at the index equal to its order; orders 0, 1
            	// and 3 give [r0, r1, null, r3], and two ranks with the same order leave the later
            	// key.
            	getRanks.set(getIndex, rank.toLowerCase());
            	
            }   
            
			try {
				
				// An order past the end of the list throws IndexOutOfBoundsException, which the
				// catch turns into the highest-rank message; a gap yields null, which capitalize
				// passes through and the constructor shows as Unavailable.
				nextRank = getRanks.get(nextRankOrder);
				rankFileConfig.getString("ranks." + nextRank + ".name"); 
            	return WordUtils.capitalize(nextRank);
				
			} catch (Exception ex) {
				
				String HRMsg = ChatColor.DARK_RED + "You're at the highest rank.";
            	// When Highest_Rank is set, it replaces the built-in default after & codes are
            	// translated.
            	if (msgsFileConfig.getString("Highest_Rank") != null) {
            		
            		HRMsg = ChatColor.translateAlternateColorCodes('&', msgsFileConfig.getString("Highest_Rank"));
            		
            	}
        
        		return HRMsg;
				
			}
            
        }

        return null;
		
	}
	
	/**
	 * Returns the LuckPerms API from Bukkit's services manager, or null if the plugin or its
	 * service registration is absent.
	 */
	public LuckPerms getLuckPerms() { 
		
        if(LuckPermsIsEnabled()) { 
            RegisteredServiceProvider<LuckPerms> provider = Bukkit.getServicesManager().getRegistration(LuckPerms.class); 
            if(provider != null) { 
                return provider.getProvider(); 
            } 
        } 
        return null; 
    } 
	
	/**
	 * True when the plugin manager has a plugin registered under the name LuckPerms.
	 */
	public boolean LuckPermsIsEnabled() { 
        if(Bukkit.getServer().getPluginManager().getPlugin("LuckPerms") != null) { 
            return true; 
        } else { 
            return false; 
        } 
    } 

}

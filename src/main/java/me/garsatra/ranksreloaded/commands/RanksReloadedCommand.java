/*
 * Handles the ranksreloaded, ranks and rank commands for players only. With no argument, or any
 * argument other than "reload", it opens the rank-up GUI at a page. With "reload" it re-reads the
 * plugin config. Each path checks a specific permission or the ranksreloaded.* wildcard. Tab
 * completion suggests page numbers and, where permitted, "reload".
 */
package me.garsatra.ranksreloaded.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import me.garsatra.ranksreloaded.RanksReloaded;
import me.garsatra.ranksreloaded.gui.openRankUpGUI;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;

public class RanksReloadedCommand implements CommandExecutor, TabExecutor {
	
	/**
	 * Resolved when the command object is created, so the plugin instance must already exist at
	 * that point.
	 */
	Logger logger = RanksReloaded.getPlugin().getLogger();
	

	// Normal command execution:
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		// Exempts the console from using these commands do to its lack of a player object.
		if (sender instanceof Player) {
			Player player = (Player)sender;
			
			// Only these three names are acted on; any other command routed here falls through to
			// return true without a message.
			if (cmd.getName().equalsIgnoreCase("ranksreloaded") || cmd.getName().equalsIgnoreCase("ranks") || cmd.getName().equalsIgnoreCase("rank")) {
				
				// if /ranksreloaded with no extra arguments
				if(args.length == 0) {
					
					if (player.hasPermission("ranksreloaded.*") || player.hasPermission("ranksreloaded.rankup")) {
						new openRankUpGUI(player, 1);
					}
					else player.sendMessage(ChatColor.RED + "[RanksReloaded] You do not have permission to apply rank promotions.");
				}
				// if /ranksreloaded has arguments.
				else if (args.length >= 1 && args[0].equalsIgnoreCase("reload")) {
					if (player.hasPermission("ranksreloaded.reload") || player.hasPermission("ranksreloaded.*")) {
						RanksReloaded.getPlugin().reloadConfig();
						player.sendMessage("The RanksReloaded config file has been reloaded.");
					}
				else {
					player.sendMessage("You do not have permission to use this command.");
					}
				}
				else if (args.length >= 1 && !(args[0].equalsIgnoreCase("reload"))) {
					if (player.hasPermission("ranksreloaded.*") || player.hasPermission("ranksreloaded.rankup")) {
						int getPage = 1; // This integer stores the value of the current page during the command.
						try {
							// A non-numeric argument such as "abc" throws, the exception is
							// swallowed, and the page stays 1; "2" opens page 2. Zero or negative
							// numbers are passed on to the GUI as given.
							getPage = Integer.valueOf(args[0]); // Attempts to store a new value.
						} catch(Exception ex) {}
						new openRankUpGUI(player, getPage);
					}
					else player.sendMessage(ChatColor.RED + "[RanksReloaded] You do not have permission to apply rank promotions.");
				}
			}
		}
		// Returning true in every case keeps Bukkit from printing the usage text, even for console
		// or denied senders.
		return true;
	}

	// Tab-completion:
	@Override
	public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
		if (sender instanceof Player) {
			Player player = (Player)sender;
			List<String> subCmds = new ArrayList<>();
			
			// For /ranksreloaded
			if (args.length == 1) {
				// Pages 1 to 3 are offered either way; only "reload" depends on permission, and
				// suggestions are not filtered by what has been typed.
				if (!player.hasPermission("ranksreloaded.*") && !player.hasPermission("ranksreloaded.reload")) { subCmds.add("1"); subCmds.add("2"); subCmds.add("3");}
				else {
					subCmds.add("1"); subCmds.add("2"); subCmds.add("3"); subCmds.add("reload");
				}
			}
			// Beyond the first argument this list stays empty, so nothing is suggested.
			return subCmds;
		}
		else return null;
	}
}

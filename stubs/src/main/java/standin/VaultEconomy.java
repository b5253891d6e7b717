// Stand-in for a Vault economy plug-in: a balance per player.
package standin;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.OfflinePlayer;

public class VaultEconomy implements Economy {
	public final Map<OfflinePlayer, Double> balances = new HashMap<>();

	public boolean has(OfflinePlayer player, double amount) { return balances.getOrDefault(player, 0.0) >= amount; }

	public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
		if (has(player, amount)) balances.merge(player, -amount, Double::sum);
		// The response is blank whether or not funds were taken; real economies report success or
		// failure.
		return new EconomyResponse();
	}
}

/*
 * Holds a shared head-database handle that is created once the database finishes loading, and
 * looks up head items by ID through it, logging and returning null when the lookup throws a
 * NullPointerException.
 */
package me.garsatra.ranksreloaded.hdb;

import java.util.Arrays;
import java.util.logging.Logger;

import me.arcaniax.hdb.api.DatabaseLoadEvent;
import me.arcaniax.hdb.api.HeadDatabaseAPI;
import me.garsatra.ranksreloaded.RanksReloaded;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;

@SuppressWarnings("FieldMayBeFinal")
public class HeadDatabaseAPIPlugin implements Listener {
    static HeadDatabaseAPI api;
    static Logger logger = RanksReloaded.getPlugin().getLogger();
    
    @EventHandler
    public void onDatabaseLoad(DatabaseLoadEvent e) {
        // Until this event fires, api stays null.
        api = new HeadDatabaseAPI();
    }
    public static ItemStack getHead(String HeadID) {
        try {
            return api.getItemHead(HeadID);
            } catch (NullPointerException ex) {
                logger.info("Head not found.");
                logger.info(Arrays.toString(ex.getStackTrace()));
                return null;
            }
    }
}

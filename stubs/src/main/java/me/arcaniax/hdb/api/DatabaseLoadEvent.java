// Stand-in for the HeadDatabase API.
package me.arcaniax.hdb.api;

import org.bukkit.event.Event;

public class DatabaseLoadEvent extends Event {
}

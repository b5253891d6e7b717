// Stand-in for the Spigot API.
package org.bukkit.entity;

public enum EntityType {
	ZOMBIE
}

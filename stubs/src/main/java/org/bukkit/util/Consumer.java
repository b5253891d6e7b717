// Stand-in for the Spigot API.
package org.bukkit.util;

public interface Consumer<T> {
	void accept(T t);
}

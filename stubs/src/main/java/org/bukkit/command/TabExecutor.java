// Stand-in for the Spigot API.
package org.bukkit.command;

public interface TabExecutor extends TabCompleter, CommandExecutor {
}

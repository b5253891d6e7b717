// Stand-in for the Spigot API.
package org.bukkit.command;

public final class PluginCommand extends Command {
	private final String usage;
	private CommandExecutor executor;

	public PluginCommand(String name, String usage) {
		super(name);
		this.usage = usage;
	}

	public String getUsage() { return usage; }
	/**
	 * Null until setExecutor is called; Bukkit's PluginCommand starts with its owning plugin as
	 * the executor.
	 */
	public CommandExecutor getExecutor() { return executor; }
	public void setExecutor(CommandExecutor executor) { this.executor = executor; }
}

// The stand-in Spigot server: loads the plug-in beside stand-ins for Vault, LuckPerms and HeadDatabase, then runs its
// commands, events and tasks (sync ones on the console's ticks).
package standin;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import me.arcaniax.hdb.api.DatabaseLoadEvent;

import net.luckperms.api.LuckPerms;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.PluginClassLoader;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInServer implements Server, PluginManager, BukkitScheduler, ServicesManager {
	public final List<Player> players = new ArrayList<>();
	public final VaultEconomy economy = new VaultEconomy();
	public final List<Thread> asyncTasks = new CopyOnWriteArrayList<>();
	public final PluginClassLoader loader;
	private final Map<String, Plugin> plugins = new HashMap<>();
	private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();
	private final Map<Class<?>, RegisteredServiceProvider<?>> services = new HashMap<>();
	private final List<Task> tasks = new CopyOnWriteArrayList<>();
	private long currentTick;

	// A sync task, due on the next tick at the earliest.
	private class Task implements BukkitTask {
		long due;
		final long period;
		final Runnable runnable;

		Task(long delay, long period, Runnable runnable) {
			this.due = currentTick + Math.max(1, delay);
			this.period = period;
			this.runnable = runnable;
			tasks.add(this);
		}
	}

	public StandInServer(File pluginFile) throws Exception {
		Bukkit.setServer(this);
		plugins.put("Vault", standInPlugin());
		services.put(Economy.class, new RegisteredServiceProvider<>(economy));
		plugins.put("LuckPerms", standInPlugin());
		services.put(LuckPerms.class, new RegisteredServiceProvider<>(LuckPermsStandIn.create()));
		plugins.put("HeadDatabase", standInPlugin());
		loader = new PluginClassLoader(pluginFile);
		plugins.put(loader.name, loader.plugin);
		loader.enable();
		//HeadDatabase has loaded its heads.
		callEvent(new DatabaseLoadEvent());
	}

	// The stand-in plug-ins are there only by name.
	private static Plugin standInPlugin() {
		return (Plugin) Proxy.newProxyInstance(Plugin.class.getClassLoader(), new Class<?>[] {Plugin.class}, (proxy, method, args) -> null);
	}

	// Runs a command line (without its slash), or with tab gives its completions; false sends the usage, as in Bukkit.
	public List<String> command(CommandSender sender, String commandLine, boolean tab) {
		String[] words = commandLine.split(" ", tab ? -1 : 0);
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		PluginCommand command = loader.commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command.");
		} else if (tab) {
			return command.getExecutor() instanceof TabCompleter ? ((TabCompleter) command.getExecutor()).onTabComplete(sender, command, words[0], args) : null;
		} else if (!command.getExecutor().onCommand(sender, command, words[0], args) && command.getUsage() != null) {
			sender.sendMessage(command.getUsage().replace("<command>", words[0]));
		}
		return null;
	}

	// Runs the sync tasks that are due.
	public void tick() {
		currentTick++;
		for (Task task : tasks) {
			if (task.due > currentTick) continue;
			if (task.period > 0) task.due += task.period;
			else tasks.remove(task);
			task.runnable.run();
		}
	}

	public PluginManager getPluginManager() { return this; }
	public BukkitScheduler getScheduler() { return this; }
	public ServicesManager getServicesManager() { return this; }
	public Inventory createInventory(InventoryHolder owner, int size, String title) { return new StandInInventory(size, title); }
	public boolean getOnlineMode() { return false; }
	public String getVersion() { return "stand-in (MC: 1.16.5)"; }
	public String getName() { return "StandInServer"; }
	public Collection<? extends Player> getOnlinePlayers() { return players; }
	public Plugin getPlugin(String name) { return plugins.get(name); }

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			// Only public methods are found and priority is ignored, so handlers run in
			// registration order; Bukkit also registers non-public handlers and sorts them by
			// EventPriority.
			if (method.isAnnotationPresent(EventHandler.class)) handlers.add(new SimpleEntry<>(listener, method));
		}
	}

	public void callEvent(Event event) {
		for (Map.Entry<Listener, Method> handler : handlers) {
			if (!handler.getValue().getParameterTypes()[0].isInstance(event)) continue;
			try {
				handler.getValue().invoke(handler.getKey(), event);
			} catch (ReflectiveOperationException ex) {
				// A failing handler stops the event here, while Bukkit logs the error and goes on
				// to the next handler.
				throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName(), ex);
			}
		}
	}

	@SuppressWarnings("unchecked")
	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) { return (RegisteredServiceProvider<T>) services.get(service); }

	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		new Task(delay, period, task);
		// The result is the task count, not a unique id as in Bukkit, and it can repeat once
		// one-shot tasks are removed.
		return tasks.size();
	}

	public BukkitTask runTask(Plugin plugin, Runnable task) { return new Task(0, 0, task); }

	public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
		// Each call starts its own thread at once, where Bukkit runs the task on its async worker
		// pool.
		Thread thread = new Thread(task);
		asyncTasks.add(thread);
		thread.start();
		return new BukkitTask() {};
	}
}

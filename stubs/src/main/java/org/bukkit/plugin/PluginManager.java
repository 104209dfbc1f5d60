/*
 * Stand-in for Bukkit's PluginManager: the enabled plug-ins by name, and the listeners'
 * @EventHandler methods, run by priority.
 */
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
	private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();

	public JavaPlugin getPlugin(String name) {
		return plugins.get(name);
	}

	public void enablePlugin(JavaPlugin plugin) {
		plugins.put(plugin.getName(), plugin);
		plugin.onEnable();
	}

	public void disablePlugins() {
		for (JavaPlugin plugin : plugins.values()) {
			// Runs in enable order; Bukkit disables in reverse.
			plugin.onDisable();
		}
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		// The plugin argument is ignored here; Bukkit rejects a plug-in that is not enabled.
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) {
				handlers.add(new SimpleEntry<>(listener, method));
			}
		}
		handlers.sort(Comparator.comparing(h -> h.getValue().getAnnotation(EventHandler.class).priority()));
	}

	/** Handlers marked ignoreCancelled are skipped once the event is cancelled. */
	public void callEvent(Event event) {
		for (Map.Entry<Listener, Method> handler : handlers) {
			Method method = handler.getValue();
			if (method.getParameterTypes()[0].isInstance(event)
					&& !(event.isCancelled() && method.getAnnotation(EventHandler.class).ignoreCancelled())) {
				try {
					method.invoke(handler.getKey(), event);
				} catch (InvocationTargetException e) {
					// Bukkit logs a failing handler and goes on; this stub throws.
					throw new IllegalStateException("in " + method, e.getCause());
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}
}

/*
 * Stand-in for Bukkit's static entry point: hands each call on to the stand-in game server.
 */
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
	static Server server;

	public static Server getServer() {
		return server;
	}

	public static String getVersion() {
		return server.getVersion();
	}

	public static PluginManager getPluginManager() {
		return server.getPluginManager();
	}

	public static Inventory createInventory(Object holder, int size, String title) {
		return new Inventory(size, title);
	}

	/** Everyone who ever joined keeps their player; any other name has never played. */
	public static OfflinePlayer getOfflinePlayer(String name) {
		Player player = server.players.get(name);
		return player != null ? player : new Player(name);
	}

	public static Collection<? extends Player> getOnlinePlayers() {
		List<Player> online = new ArrayList<>();
		for (Player player : server.players.values()) {
			if (player.online) {
				online.add(player);
			}
		}
		return online;
	}

	public static Player getPlayerExact(String name) {
		for (Player player : getOnlinePlayers()) {
			if (player.getName().equalsIgnoreCase(name)) {
				return player;
			}
		}
		return null;
	}

	/** The exact name first, else the first online player whose name starts with it. */
	public static Player getPlayer(String name) {
		Player exact = getPlayerExact(name);
		if (exact != null) {
			return exact;
		}
		for (Player player : getOnlinePlayers()) {
			if (player.getName().toLowerCase().startsWith(name.toLowerCase())) {
				return player;
			}
		}
		return null;
	}
}

/*
 * Stand-in for Bukkit's Player: what the stand-in server knows of someone who joined. Messages
 * print as "[NAME] text".
 */
package org.bukkit.entity;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;

public class Player implements HumanEntity, CommandSender, OfflinePlayer {
	private final String name;
	public boolean online, op;
	/** Each permission set, given or denied; one not set is held by ops alone. */
	public final Map<String, Boolean> permissions = new HashMap<>();
	public Location location = new Location(0, 64, 0);
	/** The chest this player has open, or null. */
	public Inventory open;

	public Player(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public boolean hasPlayedBefore() {
		return Bukkit.getOfflinePlayer(name) == this;
	}

	@Override
	public void sendMessage(String message) {
		Bukkit.getServer().print("[" + name + "] " + message);
	}

	@Override
	public boolean hasPermission(String permission) {
		return permissions.getOrDefault(permission, op);
	}

	@Override
	public boolean isOp() {
		return op;
	}

	/** The open event runs first; a cancelled one leaves the chest closed. */
	@Override
	public void openInventory(Inventory inventory) {
		InventoryOpenEvent event = new InventoryOpenEvent(this, inventory);
		Bukkit.getPluginManager().callEvent(event);
		if (!event.isCancelled()) {
			open = inventory;
		}
	}

	@Override
	public void closeInventory() {
		open = null;
	}

	public boolean performCommand(String line) {
		return Bukkit.getServer().dispatchCommand(this, line);
	}

	/** The stand-in has no client whose view could lag behind. */
	public void updateInventory() {
	}

	public Location getLocation() {
		return location;
	}
}

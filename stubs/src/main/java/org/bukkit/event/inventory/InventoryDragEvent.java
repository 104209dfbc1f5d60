/*
 * Stand-in for Bukkit's InventoryDragEvent.
 */
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

public class InventoryDragEvent extends Event {
	private final Inventory inventory;

	/**
	 * Holds only the inventory; Bukkit's event also carries a view, cursors and slots.
	 */
	public InventoryDragEvent(Inventory inventory) {
		this.inventory = inventory;
	}

	public Inventory getInventory() {
		return inventory;
	}
}

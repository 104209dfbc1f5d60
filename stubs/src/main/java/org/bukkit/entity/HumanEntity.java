/*
 * Stand-in for Bukkit's HumanEntity.
 */
package org.bukkit.entity;

import org.bukkit.inventory.Inventory;

public interface HumanEntity {
	String getName();

	/**
	 * Returns nothing here; Bukkit returns an InventoryView.
	 */
	void openInventory(Inventory inventory);

	void closeInventory();
}

/*
 * Stand-in for Bukkit's Material: the item types that ResGui uses.
 */
package org.bukkit;

public enum Material {
	WOOD_DOOR, BED, STAINED_GLASS_PANE, PAPER, SKULL_ITEM
}

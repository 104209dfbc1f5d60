/*
 * Stand-in for Bukkit's ItemStack: a type (a Material or a numeric id), a data value and its meta.
 * toString gives what the console's show prints.
 */
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStack {
	private final Object type;
	private final short data;
	private ItemMeta meta;
	private final List<Integer> enchantments = new ArrayList<>();

	public ItemStack(Material type) {
		this(type, 1, (short) 0);
	}

	public ItemStack(Material type, int amount, short data) {
		this.type = type;
		this.data = data;
		meta = type == Material.SKULL_ITEM ? new SkullMeta() : new ItemMeta();
	}

	public ItemStack(int id, int amount, short data) {
		this.type = id;
		this.data = data;
		meta = new ItemMeta();
	}

	public ItemMeta getItemMeta() {
		return meta;
	}

	public boolean setItemMeta(ItemMeta meta) {
		this.meta = meta;
		return true;
	}

	public void addUnsafeEnchantment(Enchantment enchantment, int level) {
		enchantments.add(enchantment.getId());
	}

	@Override
	public String toString() {
		return type + ":" + data + " " + meta + (enchantments.isEmpty() ? "" : " enchanted" + enchantments);
	}
}

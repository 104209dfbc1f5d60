/*
 * Stand-in for Residence's selection manager: each player's last "res select".
 */
package com.bekvon.bukkit.residence;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

import com.bekvon.bukkit.residence.protection.CuboidArea;

public class SelectionManager {
	final Map<String, CuboidArea> selections = new HashMap<>();

	/** A player who selected nothing gets a selection without corners. */
	public CuboidArea getSelection(Player player) {
		CuboidArea selection = selections.get(player.getName());
		return selection != null ? selection : new CuboidArea(null, null);
	}
}

/*
 * Stand-in for Residence's player manager: every player may own up to MAX_RESIDENCES.
 */
package com.bekvon.bukkit.residence;

public class PlayerManager {
	public static final int MAX_RESIDENCES = 50;

	public int getMaxResidences(String player) {
		return MAX_RESIDENCES;
	}
}

/*
 * Stand-in for Residence's CuboidArea: the box between two corners, as selected.
 */
package com.bekvon.bukkit.residence.protection;

import org.bukkit.Location;

public class CuboidArea {
	private final Location loc1, loc2;

	public CuboidArea(Location loc1, Location loc2) {
		this.loc1 = loc1;
		this.loc2 = loc2;
	}

	public Location getBaseLoc1() {
		return loc1;
	}

	public Location getBaseLoc2() {
		return loc2;
	}

	public Location getHighLoc() {
		return new Location(Math.max(loc1.getBlockX(), loc2.getBlockX()), Math.max(loc1.getBlockY(), loc2.getBlockY()),
				Math.max(loc1.getBlockZ(), loc2.getBlockZ()));
	}

	public Location getLowLoc() {
		return new Location(Math.min(loc1.getBlockX(), loc2.getBlockX()), Math.min(loc1.getBlockY(), loc2.getBlockY()),
				Math.min(loc1.getBlockZ(), loc2.getBlockZ()));
	}

	/** The number of blocks inside, corners included. */
	public long getSize() {
		Location high = getHighLoc(), low = getLowLoc();
		return (high.getBlockX() - low.getBlockX() + 1L) * (high.getBlockY() - low.getBlockY() + 1L)
				* (high.getBlockZ() - low.getBlockZ() + 1L);
	}

	/**
	 * Only block coordinates are compared: this stub's Location has no world, unlike Bukkit's.
	 */
	public boolean contains(Location at) {
		Location high = getHighLoc(), low = getLowLoc();
		return at.getBlockX() >= low.getBlockX() && at.getBlockX() <= high.getBlockX() && at.getBlockY() >= low.getBlockY()
				&& at.getBlockY() <= high.getBlockY() && at.getBlockZ() >= low.getBlockZ() && at.getBlockZ() <= high.getBlockZ();
	}
}

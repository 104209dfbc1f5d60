/*
 * Stand-in for Residence's ClaimedResidence: a named, owned area.
 */
package com.bekvon.bukkit.residence.protection;

public class ClaimedResidence {
	private String name;
	private final String owner;
	private final CuboidArea area;
	private final long createTime = System.currentTimeMillis();

	public ClaimedResidence(String name, String owner, CuboidArea area) {
		this.name = name;
		this.owner = owner;
		this.area = area;
	}

	public String getName() {
		return name;
	}

	void setName(String name) {
		this.name = name;
	}

	public String getOwner() {
		return owner;
	}

	public long getCreateTime() {
		return createTime;
	}

	public long getTotalSize() {
		return area.getSize();
	}

	/**
	 * Only one area, in a new array; Residence allows several areas per residence.
	 */
	public CuboidArea[] getAreaArray() {
		return new CuboidArea[] { area };
	}
}

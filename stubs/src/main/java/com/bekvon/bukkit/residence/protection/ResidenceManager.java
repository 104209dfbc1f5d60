/*
 * Stand-in for Residence's ResidenceManager: the residences by name, in the order they were made.
 */
package com.bekvon.bukkit.residence.protection;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Location;

public class ResidenceManager {
	private final Map<String, ClaimedResidence> residences = new LinkedHashMap<>();

	public int getResidenceCount() {
		return residences.size();
	}

	public String[] getResidenceList() {
		return residences.keySet().toArray(new String[0]);
	}

	/** The stand-in has neither hidden residences nor subzones, so both flags change nothing. */
	public ArrayList<String> getResidenceList(String owner, boolean showHidden, boolean showSubzones) {
		ArrayList<String> owned = new ArrayList<>();
		for (ClaimedResidence res : residences.values()) {
			if (res.getOwner().equals(owner)) {
				owned.add(res.getName());
			}
		}
		return owned;
	}

	public ClaimedResidence getByName(String name) {
		return residences.get(name);
	}

	/**
	 * The first match in creation order wins; overlaps, which Residence refuses, can occur here.
	 */
	public ClaimedResidence getByLoc(Location at) {
		for (ClaimedResidence res : residences.values()) {
			if (res.getAreaArray()[0].contains(at)) {
				return res;
			}
		}
		return null;
	}

	public void add(ClaimedResidence res) {
		residences.put(res.getName(), res);
	}

	public void remove(String name) {
		residences.remove(name);
	}

	public void rename(String oldName, String newName) {
		ClaimedResidence res = residences.remove(oldName);
		res.setName(newName);
		residences.put(newName, res);
	}
}

/*
 * Stand-in for Residence's ResidenceRenameEvent, fired before a residence is renamed.
 */
package com.bekvon.bukkit.residence.event;

import org.bukkit.event.Event;

public class ResidenceRenameEvent extends Event {
	private final String oldName, newName;

	public ResidenceRenameEvent(String oldName, String newName) {
		this.oldName = oldName;
		this.newName = newName;
	}

	public String getOldResidenceName() {
		return oldName;
	}

	public String getNewResidenceName() {
		return newName;
	}
}

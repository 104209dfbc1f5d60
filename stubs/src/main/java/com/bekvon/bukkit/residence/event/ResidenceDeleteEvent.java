/*
 * Stand-in for Residence's ResidenceDeleteEvent, fired before a residence is removed.
 */
package com.bekvon.bukkit.residence.event;

import org.bukkit.event.Event;

import com.bekvon.bukkit.residence.protection.ClaimedResidence;

public class ResidenceDeleteEvent extends Event {
	private final ClaimedResidence residence;

	public ResidenceDeleteEvent(ClaimedResidence residence) {
		this.residence = residence;
	}

	public ClaimedResidence getResidence() {
		return residence;
	}
}

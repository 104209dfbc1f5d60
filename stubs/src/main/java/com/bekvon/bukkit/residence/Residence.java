/*
 * Stand-in for the Residence plug-in: residences are cuboids held in memory, made and changed by
 * its "res" command: select X1 Y1 Z1 X2 Y2 Z2, create NAME, remove NAME, rename OLD NEW, tp NAME.
 */
package com.bekvon.bukkit.residence;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.plugin.java.JavaPlugin;

import com.bekvon.bukkit.residence.event.ResidenceDeleteEvent;
import com.bekvon.bukkit.residence.event.ResidenceRenameEvent;
import com.bekvon.bukkit.residence.protection.ClaimedResidence;
import com.bekvon.bukkit.residence.protection.CuboidArea;
import com.bekvon.bukkit.residence.protection.ResidenceManager;

public class Residence extends JavaPlugin {
	private final ResidenceManager residenceManager = new ResidenceManager();
	private final PlayerManager playerManager = new PlayerManager();
	private final SelectionManager selectionManager = new SelectionManager();

	public ResidenceManager getResidenceManager() {
		return residenceManager;
	}

	public PlayerManager getPlayerManagerAPI() {
		return playerManager;
	}

	public SelectionManager getSelectionManager() {
		return selectionManager;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (!(sender instanceof Player) || args.length < 2) {
			return false;
		}
		Player player = (Player) sender;
		ClaimedResidence res = residenceManager.getByName(args[1]);
		if (args[0].equals("select") && args.length == 7) {
			selectionManager.selections.put(player.getName(), new CuboidArea(at(args, 1), at(args, 4)));
			sender.sendMessage("Selected " + args[1] + " " + args[2] + " " + args[3] + " to " + args[4] + " " + args[5] + " " + args[6]);
		} else if (args[0].equals("create")) {
			CuboidArea area = selectionManager.selections.get(player.getName());
			if (area == null || res != null) {
				sender.sendMessage(area == null ? "Select an area first" : args[1] + " already exists");
			} else if (residenceManager.getResidenceList(player.getName(), true, true).size() >= playerManager.getMaxResidences(player.getName())) {
				sender.sendMessage("You can't own more than " + playerManager.getMaxResidences(player.getName()) + " residences");
			} else {
				residenceManager.add(new ClaimedResidence(args[1], player.getName(), area));
				sender.sendMessage("Created " + args[1]);
			}
		} else if (res == null) {
			sender.sendMessage("No residence " + args[1]);
		} else if (args[0].equals("remove")) {
			if (!called(new ResidenceDeleteEvent(res))) {
				residenceManager.remove(args[1]);
				sender.sendMessage("Removed " + args[1]);
			}
		} else if (args[0].equals("rename") && args.length == 3) {
			if (residenceManager.getByName(args[2]) != null) {
				sender.sendMessage(args[2] + " already exists");
			} else if (!called(new ResidenceRenameEvent(args[1], args[2]))) {
				residenceManager.rename(args[1], args[2]);
				sender.sendMessage("Renamed " + args[1] + " to " + args[2]);
			}
		} else if (args[0].equals("tp")) {
			player.location = res.getAreaArray()[0].getLowLoc();
			sender.sendMessage("Teleported to " + args[1]);
		} else {
			return false;
		}
		return true;
	}

	private static Location at(String[] args, int from) {
		return new Location(Integer.parseInt(args[from]), Integer.parseInt(args[from + 1]), Integer.parseInt(args[from + 2]));
	}

	/** Runs the event through the plug-ins; true when one cancelled it. */
	private static boolean called(Event event) {
		Bukkit.getPluginManager().callEvent(event);
		return event.isCancelled();
	}
}

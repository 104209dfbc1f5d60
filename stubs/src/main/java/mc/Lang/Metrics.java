/*
 * Stand-in for the bStats client that Main starts: the statistics service can't be reached from
 * here, so it sends nothing.
 */
package mc.Lang;

import org.bukkit.plugin.java.JavaPlugin;

public class Metrics {
	public Metrics(JavaPlugin plugin) {
	}
}

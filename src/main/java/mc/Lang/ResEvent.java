/*
 * Keeps Config's per-residence entries in step with Residence by removing them on deletion and
 * moving them on rename. MONITOR priority with ignoreCancelled means only events that survive
 * every other handler change the stored data.
 */
package mc.Lang;

import com.bekvon.bukkit.residence.event.ResidenceDeleteEvent;
import com.bekvon.bukkit.residence.event.ResidenceRenameEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class ResEvent implements Listener {
	private Config config;

	public ResEvent(Config config) {
		this.config = config;
	}
	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onResidenceDelete(ResidenceDeleteEvent e) {
		// 配置删除领地
		config.removeRes(e.getResidence().getName());
    }
	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onResidenceRename(ResidenceRenameEvent e) {
		// 配置重命名领地
		config.renameRes(e.getOldResidenceName(), e.getNewResidenceName());
    }
}

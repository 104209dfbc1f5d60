/*
 * Wraps the Residence plugin API, looked up by name from the plugin manager on every call, so each
 * method reads live residence data rather than a cache. Main uses isRes before getResOwner, so the
 * owner lookup runs only for names known to exist; other methods give counts, lists, creation
 * time, size, bounds and selection points for residences and players.
 */
package mc.Lang;

import com.bekvon.bukkit.residence.Residence;
import com.bekvon.bukkit.residence.protection.ClaimedResidence;
import com.bekvon.bukkit.residence.protection.ResidenceManager;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class ResApi {
    public Residence getRes() {
        // 获取Residence插件
        return (Residence) Bukkit.getPluginManager().getPlugin("Residence");
    }

    public ResidenceManager getResManager() {
        // 获取Residence插件领地管理器
        return getRes().getResidenceManager();
    }

    /**
     * Linear scan over every residence name with exact, case-sensitive equality, so cost grows
     * with the total number of residences.
     */
    public boolean isRes(String resname) {
        // 检查输入的领地名是否存在于所有领地中
        String allres[] = getAllRes();
        for (int x = 0; x < allres.length; x++) {
            if (allres[x].equals(resname)) {
                return true;
            }
        }
        return false;
    }

    public int getAllResAmount() {
        // 获取领地总数
        return getResManager().getResidenceCount();
    }

    public String[] getAllRes() {
        // 获取所有领地
        return getResManager().getResidenceList();
    }

    public String getResOwner(String name) {
        // 获取指定领地名的拥有者名称
        return getResManager().getByName(name).getOwner();
    }

    public int getPlayerResAmount(String name) {
        // 获取指定玩家的领地总数
        return getResManager().getResidenceList(name, true, true).size();
    }

    /**
     * Calls getResidenceList with the same arguments as getPlayerResAmount, so the array length
     * matches that count.
     */
    public String[] getPlayerRes(String name) {
        // 获取指定玩家的所有领地
        ArrayList<String> arraylist = getResManager().getResidenceList(name, true, true);
        String[] playerallres = new String[arraylist.size()];
        for (int i = 0; i < arraylist.size(); i++) {
            playerallres[i] = arraylist.get(i);
        }
        return playerallres;
    }

    public long getCreateTime(String name) {
        // 获取领地创建时间
        return getResManager().getByName(name).getCreateTime();
    }

    public long getTotalSize(String name) {
        // 获取领地体积大小
        return getResManager().getByName(name).getTotalSize();
    }

    /**
     * Counts online players whose current location resolves to a residence with exactly this name;
     * players standing outside any residence are skipped. For example, three online players with
     * two inside "home" gives 2.
     */
    public int getResPlayerAmount(String res) {
        // 默认为0
        int playerAmount = 0;

        // 循环所有在线玩家
        for (Player player : Bukkit.getOnlinePlayers()) {
            // 玩家当前位置所在的领地
            ClaimedResidence locres = getResManager().getByLoc(player.getLocation());
            if (locres != null) {
                // 领地信息不为空，检查是否与想要统计的领地名称相符
                if (locres.getName().equals(res)) {
                    // 符合来添玩家值
                    playerAmount = playerAmount + 1;
                }
            }
        }
        // 输出人数
        return playerAmount;
    }

    /**
     * Only the first area of the residence is used, so for multi-area residences the other areas'
     * bounds are ignored.
     */
    public Location getResHigh(String name) {
        // 获取第一个区域的最高点
        return getResManager().getByName(name).getAreaArray()[0].getHighLoc();
    }

    public Location getResLow(String name) {
        // 获取第一个区域的最低点
        return getResManager().getByName(name).getAreaArray()[0].getLowLoc();
    }

    public int getMaxRes(String name) {
        return getRes().getPlayerManagerAPI().getMaxResidences(name);
    }

    /**
     * The String overloads look up an online player by name and pass it on to the Player
     * overloads.
     */
    public Location getPlayerLoc1(String name)
    {
    	return getPlayerLoc1(Bukkit.getPlayer(name));
    }

    public Location getPlayerLoc1(Player player)
    {
    	return getRes().getSelectionManager().getSelection(player).getBaseLoc1();
    }

    public Location getPlayerLoc2(String name)
    {
    	return getPlayerLoc2(Bukkit.getPlayer(name));
    }

    public Location getPlayerLoc2(Player player)
    {
    	return getRes().getSelectionManager().getSelection(player).getBaseLoc2();
    }
}

/*
 * Reads display settings and message texts from the plugin's main config, and keeps custom lore
 * lines for each residence in the data configuration held by Main. Each lore getter copies a
 * configured string list into an array and passes it through replaceAll. replaceAll turns & into §
 * and fills %...% placeholders with facts taken from a ResApi instance. Lore edits read the stored
 * "<name>.lore" list, build a new list and write it back. Removing or renaming a residence
 * rebuilds the top-level keys into a fresh YamlConfiguration and hands it to Main.setData.
 */
package mc.Lang;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;

//配置文件处理类
public class Config {

	private Main main;
	/**
	 * Source of the owner, size, creation time, corner locations and player count that replaceAll
	 * puts into placeholders.
	 */
	private ResApi api = new ResApi();

	public Config(Main main) {
		this.main = main;

	}

	// 获得配置中 uplore 的展示介绍.
	public String[] getUpLore(String resname) {
		List<String> lore = main.getConfig().getStringList("Puginconfig.uplore");
		String[] array = null;
		if (lore != null) {
			// The list is copied into a new array, so replaceAll rewrites the array and leaves the
			// configured list as it is.
			array = new String[lore.size()];
			lore.toArray(array);
			array = replaceAll(resname, array);
		}
		return array;
	}

	// 获得配置中 myuplore 的展示介绍.
	public String[] getMyUpLore(String resname) {
		List<String> lore = main.getConfig().getStringList("Puginconfig.myuplore");
		String[] array = null;
		if (lore != null) {
			array = new String[lore.size()];
			lore.toArray(array);
			array = replaceAll(resname, array);
		}
		return array;
	}

	// 获得配置中 downlore 的展示介绍.
	public String[] getDownLore(String resname) {
		List<String> lore = main.getConfig().getStringList("Puginconfig.downlore");
		String[] array = null;
		if (lore != null) {
			array = new String[lore.size()];
			lore.toArray(array);
			array = replaceAll(resname, array);
		}
		return array;
	}

	// 获得配置中 mydownlore 的展示介绍.
	public String[] getMyDownLore(String resname) {
		List<String> lore = main.getConfig().getStringList("Puginconfig.mydownlore");
		String[] array = new String[lore.size()];
		lore.toArray(array);
		array = replaceAll(resname, array);
		return array;
	}

	// 获得插件是否开启了 uplore 介绍.
	public boolean isUpLore() {
		return main.getConfig().getBoolean("Puginconfig.isuplore");
	}

	// 获得插件是否开启了 downlore 介绍.
	public boolean isDownLore() {
		return main.getConfig().getBoolean("Puginconfig.isdownlore");
	}

	// 获得插件是否开启自定义展示介绍功能.
	public boolean isCustomLore() {
		return main.getConfig().getBoolean("Puginconfig.iscustomlore");
	}

	// 获得自定义展示介绍中，在线领地主人的样式.
	public String getResOwnerOnline() {
		// The & to § swap turns config colour codes into Minecraft formatting codes, so "&aOnline"
		// becomes "§aOnline".
		return main.getConfig().getString("Puginconfig.resOwnerOnline").replace("&", "§");
	}

	// 获得自定义展示介绍中，离线领地主人的样式.
	public String getResOwnerOffline() {
		return main.getConfig().getString("Puginconfig.resOwnerOffline").replace("&", "§");
	}

	// 获得不允许展示介绍时的文本.
	public String getNotAllowLore() {
		return main.getConfig().getString("Puginconfig.notallowlore");
	}

	// 获得单个领地自定义展示介绍的总上限.
	public int getMaxCustomLore() {
		return main.getConfig().getInt("Puginconfig.maxcustomlore");
	}

	// 按领地名称获得某个领地自定义展示介绍.
	public String[] getCustomLore(String resname) {
		// Null is returned only when this top-level check fails; otherwise the result comes from
		// "<resname>.lore".
		if (main.getData().getStringList(resname) == null) {
			return null;
		} else {
			List<String> lore = main.getData().getStringList(resname + ".lore");
			String[] array;
			if (lore == null) {
				array = null;
			} else {
				array = new String[lore.size()];
				lore.toArray(array);
				// The returned lines have placeholders filled, but the stored lines keep their raw
				// & codes and placeholders.
				array = replaceAll(resname, array);
			}
			return array;
		}
	}

	// 读取自动保存间隔
	public long getAutoSaveTime() {
		return main.getConfig().getLong("Puginconfig.AutoSaveTime");
	}

	// 按领地名称添加某个领地自定义展示介绍.
	public void addCustomLore(String resname, String data) {
		if (main.getData().getStringList(resname) == null) {
			main.getData().set(resname, null);
		}
		if (main.getData().getStringList(resname + ".lore") == null) {
			List<String> lore = new ArrayList<>();
			lore.add(data);
			main.getData().set(resname + ".lore", lore);
		} else {
			// The new line is appended raw at the end, so a residence with two lines gets data as
			// line three.
			List<String> lore = main.getData().getStringList(resname + ".lore");
			lore.add(data);
			main.getData().set(resname + ".lore", lore);
		}
	}

	// 按领地名称删除领地
	public void removeRes(String resname) {
		YamlConfiguration newdata = new YamlConfiguration();
		// Only top-level keys are walked, and each one except an exact match of resname is copied
		// with its whole nested value.
		for (String key : main.getData().getKeys(false)) {
			if (!key.equals(resname)) {
				newdata.set(key, main.getData().get(key));
			}
		}
		main.setData(newdata);
	}

	//按领地名称重命名领地
	public void renameRes(String oldname, String newname) {
		YamlConfiguration newdata = new YamlConfiguration();
		for (String key : main.getData().getKeys(false)) {
			// Key order is kept; if newname already exists as another key, whichever of the two is
			// set later wins.
			if (key.equals(oldname)) {
				newdata.set(newname, main.getData().get(key));
			} else {
				newdata.set(key, main.getData().get(key));
			}
		}
		main.setData(newdata);
	}


	// 按领地名称还有行数删除某个领地自定义展示介绍.
	public boolean removeCustomLore(String resname, int linenumber) {
		// linenumber counts from 1, so with three lines, linenumber 2 drops index 1 and keeps
		// lines one and three. A linenumber below 1 matches no index, so the list is written back
		// unchanged and true is returned.
		if (getCustomLore(resname).length >= linenumber) {
			List<String> lore = new ArrayList<>();
			// The kept lines are taken as stored, so their placeholders and & codes stay.
			List<String> stored = main.getData().getStringList(resname + ".lore");
			for (int x = 0; x < stored.size(); x++) {
				if (x != linenumber - 1) {
					lore.add(stored.get(x));
				}
			}
			main.getData().set(resname + ".lore", lore);
			return true;
		} else {
			return false;
		}
	}

	// 按领地名称还有行数设置某个领地自定义展示介绍.
	public boolean setCustomLore(String resname, int linenumber, String data) {
		// Line linenumber is replaced by raw data: with three lines, 3 replaces the last and 4
		// returns false.
		if (getCustomLore(resname).length >= linenumber) {
			List<String> lore = new ArrayList<>();
			List<String> stored = main.getData().getStringList(resname + ".lore");
			for (int x = 0; x < stored.size(); x++) {
				if (x == linenumber - 1) {
					lore.add(data);
				} else {
					lore.add(stored.get(x));
				}
			}
			main.getData().set(resname + ".lore", lore);
			return true;
		} else {
			return false;
		}
	}

	// 获得未注册领地展示物的品名.
	public String getNoResSlotName() {
		return main.getConfig().getString("NoResSlot.name").replace("&", "§");
	}

	// 获得未注册领地展示物的展示介绍.
	public String[] getNoResSlotLore() {
		List<String> lore = main.getConfig().getStringList("NoResSlot.lore");
		String[] loreArr;
		if (lore == null) {
			loreArr = null;
		} else {
			loreArr = new String[lore.size()];
			lore.toArray(loreArr);
		}

		// Each lore line gets the same & to § swap as the name.
		for (int i = 0; i < loreArr.length; i++) {
			loreArr[i] = loreArr[i].replace("&", "§");
		}
		return loreArr;
	}

	// 获取文本中提示语的文本.
	public String getLanguage(String name) {
		// Looks up "Language.<name>" and translates its colour codes.
		return main.getConfig().getString("Language." + name).replace("&", "§");
	}

	// 解析PlaceHolder文本.
	public String[] replaceAll(String resname, String[] string) {
		// 领地主人
		String resowner = api.getResOwner(resname);
		// 领地主人在线状态转换
		String resowneronline;
		// The owner counts as online only if a player with exactly that name is online;
		// getPlayerExact gives null otherwise.
		if (Bukkit.getPlayerExact(resowner) == null) {
			resowneronline = getResOwnerOffline();
		} else {
			resowneronline = getResOwnerOnline();
		}

		// 领地总大小
		long ressize = api.getTotalSize(resname);
		// 领地创建时间转换
		SimpleDateFormat time = new SimpleDateFormat("yyyy年MM月dd日HH:mm:ss");
		// HH gives a 24-hour clock, so a 2:05:09 pm creation time ends in "14:05:09".
		String rescreate = time.format(api.getCreateTime(resname));
		// 领地高点
		Location reshigh = api.getResHigh(resname);
		// 领地低点
		Location reslow = api.getResLow(resname);

		// The array is changed in place and also returned. & is swapped before the placeholders
		// are filled, so an & inside a residence or owner name stays as it is. The player count is
		// fetched again for each line.
		for (int x = 0; x < string.length; x++) {
			// 转换颜色代码并解析领地名称
			string[x] = string[x].replace("&", "§");
			string[x] = string[x].replace("%ResName%", resname);
			// 解析领地主人
			string[x] = string[x].replace("%ResOwner%", resowner);
			// 解析领地主人在线状态
			string[x] = string[x].replace("%ResOwneronline%", resowneronline);
			// 解析领地总大小
			string[x] = string[x].replace("%ResSize%", ressize + "");
			// 解析领地创建时间
			string[x] = string[x].replace("%ResCreate%", rescreate);
			// 解析领地高点X
			string[x] = string[x].replace("%ResHighX%", reshigh.getBlockX() + "");
			// 解析领地高点Y
			string[x] = string[x].replace("%ResHighY%", reshigh.getBlockY() + "");
			// 解析领地高点Z
			string[x] = string[x].replace("%ResHighZ%", reshigh.getBlockZ() + "");
			// 解析领地低点X
			string[x] = string[x].replace("%ResLowX%", reslow.getBlockX() + "");
			// 解析领地低点Y
			string[x] = string[x].replace("%ResLowY%", reslow.getBlockY() + "");
			// 解析领地低点Z
			string[x] = string[x].replace("%ResLowZ%", reslow.getBlockZ() + "");
			// 解析领地人数
			string[x] = string[x].replace("%PlayerAmount%", api.getResPlayerAmount(resname) + "");
		}
		return string;
	}
}

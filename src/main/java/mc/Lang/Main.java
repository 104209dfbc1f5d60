/*
 * Registers the Gui and ResEvent listeners, keeps a data.yml file beside the plugin config, and
 * handles the /resgui command for players. data.yml is copied from the bundled resource if absent,
 * loaded lazily on the first getData call with the bundled copy as defaults, and written back by
 * saveData on the load subcommand and on disable. Commands are dispatched by argument count: help,
 * open, reload, load, open my, seek, and addlore, removelore and setlore on a named residence,
 * which check ownership through ResApi and store lore through Config.
 */
package mc.Lang;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.logging.Level;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point. The fields are built when the plugin instance is constructed, before
 * onEnable runs, and resEvent shares the same Config instance that the commands use.
 */
public class Main extends JavaPlugin {
	private Gui gui = new Gui(this);
	private ResApi api = new ResApi();
	private Config config = new Config(this);
	private ResEvent resEvent = new ResEvent(config);
	/**
	 * Both stay null until saveDefaultData or reloadData sets them, so saveData does nothing
	 * before the data is first loaded.
	 */
	private FileConfiguration data = null;
	private File dataFile = null;

	@Override
	public void onEnable() {
		// 提示
		getLogger().info("领地GUI列表已加载！ 作者：ExampleDev");
		// 注册监听者Event
		getServer().getPluginManager().registerEvents(gui, this);
		// ResEvent holds the same Config object the commands write lore into, so deletions and
		// renames act on that shared state.
		getServer().getPluginManager().registerEvents(resEvent, this);
		// 保存默认配置和数据文件
		saveDefaultConfig();
		// This only sets dataFile and copies the bundled file; the YAML itself is not read until
		// getData is first called.
		saveDefaultData();
		// 注册 Metrics
		new Metrics(this);
	}

	/**
	 * A missing or empty data.yml yields an empty configuration, and keys absent from it then fall
	 * back to the bundled data.yml set as defaults.
	 */
	public void reloadData() {
		if (dataFile == null) {
			dataFile = new File(getDataFolder(), "data.yml");
		}
		data = YamlConfiguration.loadConfiguration(dataFile);

		// 从插件内置资源加载默认数据
		Reader defConfigStream = null;
		try {
			// The catch covers only an unsupported charset name; any other failure here is not
			// caught.
			defConfigStream = new InputStreamReader(this.getResource("data.yml"), "UTF8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		if (defConfigStream != null) {
			YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
			data.setDefaults(defConfig);
		}
	}

	public FileConfiguration getData() {
		if (data == null) {
			this.reloadData();
		}
		return data;
	}

	/**
	 * Passing false to saveResource keeps an existing file, so edits on disk survive restarts.
	 */
	public void saveDefaultData() {
		if (dataFile == null) {
			dataFile = new File(getDataFolder(), "data.yml");
		}
		if (!dataFile.exists()) {
			this.saveResource("data.yml", false);
		}
	}

	/**
	 * Data that was never loaded is not saved, which avoids overwriting the file with an empty
	 * configuration; a failed write is logged, not thrown.
	 */
	public void saveData() {
		if (data == null || dataFile == null) {
			return;
		}

		try {
			getData().save(dataFile);
		} catch (IOException ex) {
			getLogger().log(Level.SEVERE, "无法将配置文件保存到" + dataFile, ex);
		}
	}

	public File getDataFile() {
		return dataFile;
	}

	public void setDataFile(File newdata) {
		dataFile = newdata;
	}

	/**
	 * Replaces the in-memory data; it reaches disk only on the next saveData, which writes to
	 * whatever dataFile holds then.
	 */
	public void setData(YamlConfiguration data) {
		this.data = data;
	}

	/**
	 * Only players using the resgui label are handled; anything else returns false so the server
	 * shows the command usage, while every handled path returns true.
	 */
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// resgui
		if (sender instanceof Player && label.equalsIgnoreCase("resgui")) {
			// 加入到Player
			Player player = (Player) sender;
			// 权限检查
			if (!sender.hasPermission("resgui.use") && !sender.isOp()
					&& !sender.hasPermission("resgui.admin")) {
				sender.sendMessage(config.getLanguage("noPermission"));
				return true;
			} else {
				if (args.length == 0) {
					// Help lines come from the plugin config, with & turned into § so colour codes
					// show in chat.
					List<String> list = this.getConfig().getStringList("Language.help");
					for (String l : list) {
						sender.sendMessage(l.replace("&", "§"));
					}
					return true;
				} else if (args.length == 1) {
					if (args[0].equals("open")) {
						player.closeInventory();
						player.openInventory(gui.getInv());
						return true;
					} else if (args[0].equals("reload")) {
						if (sender.isOp() || sender.hasPermission("resgui.reload")) {
							// This reloads only the plugin config; data.yml stays as loaded.
							this.reloadConfig();
							sender.sendMessage(config.getLanguage("reload"));
							return true;
						} else {
							sender.sendMessage(config.getLanguage("noPermission"));
							return true;
						}
					} else if (args[0].equals("load")) {
						if (sender.isOp() || sender.hasPermission("resgui.load")) {
							// The load subcommand writes the in-memory data out to data.yml.
							this.saveData();
							sender.sendMessage(config.getLanguage("load"));
							return true;
						} else {
							sender.sendMessage(config.getLanguage("noPermission"));
							return true;
						}
					} else {
						sender.sendMessage(config.getLanguage("noCommand"));
						return true;
					}
				} else if (args.length == 2) {
					// A two-argument form not matched below, such as open with anything but my,
					// falls through to the noCommand reply.
					if (args[0].equals("open")) {
						if (args[1].equals("my")) {
							player.closeInventory();
							player.openInventory(gui.getPlayerInv());
							return true;
						}
					} else if (args[0].equals("seek")) {
						if (args[1].equals(sender.getName())) {
							player.closeInventory();
							player.openInventory(gui.getPlayerInv());
							return true;
						} else {
							// 是否玩过
							if (Bukkit.getOfflinePlayer(args[1]).hasPlayedBefore()) {
								player.closeInventory();
								player.openInventory(gui.getPlayerInv(Bukkit.getOfflinePlayer(args[1])));
								return true;
							} else {
								player.sendMessage(config.getLanguage("noPlayer"));
								return true;
							}
						}
					}
					sender.sendMessage(config.getLanguage("noCommand"));
					return true;
				} else if (args.length == 3) {
					// Form is resgui <residence> addlore <text>; the text is one argument, so it
					// cannot contain spaces.
					if (args[1].equals("addlore")) {
						if (api.isRes(args[0])) {
							if (api.getResOwner(args[0]).equals(sender.getName()) || sender.isOp()
									|| sender.hasPermission("resgui.admin")) {
								String customlore[] = config.getCustomLore(args[0]);
								int maxcustomLore = config.getMaxCustomLore();
								// Walks from the configured maximum down, so the highest
								// resgui.lore.x node the sender holds decides. With max 5, a
								// sender holding resgui.lore.3 and 2 existing lines passes at x=3
								// and adds; with 3 lines every x fails and addLoreCome is sent,
								// unless the sender is op or admin. If the maximum is 0 the loop
								// never runs.
								for (int x = maxcustomLore; x > 0; x--) {
									if (sender.hasPermission("resgui.lore." + x)) {
										if (customlore.length < x || sender.isOp()
												|| sender.hasPermission("resgui.admin")) {
											// 防作弊
											String setArray[] = config.getNotAllowLore().split(",");
											if (!sender.isOp() && !sender.hasPermission("resgui.admin")) {
												for (String notString : setArray) {
													if (notString.equals(args[2])) {
														sender.sendMessage(config.getLanguage("notallowlore"));
														return true;
													}
												}
											}

											// 正式操作
											config.addCustomLore(args[0], args[2]);
											sender.sendMessage(config.getLanguage("addLoreSucceed"));
											return true;
										}
									}
								}
								sender.sendMessage(config.getLanguage("addLoreCome"));
								return true;
							} else {
								sender.sendMessage(config.getLanguage("noResOwner"));
								return true;
							}
						} else {
							sender.sendMessage(config.getLanguage("noResName"));
							return true;
						}
					} else if (args[1].equals("removelore")) {
						if (api.isRes(args[0])) {
							if (api.getResOwner(args[0]).equals(sender.getName()) || sender.isOp()
									|| sender.hasPermission("resgui.admin")) {
								// The number must be an optional sign followed by one to nine digits,
								// so that it fits an int, before it is parsed.
								Pattern pattern = Pattern.compile("^[-\\+]?[\\d]{1,9}$");
								if (pattern.matcher(args[2]).find()) {
									// The pattern admits a sign, so "+3" parses to 3 and "-1" to
									// -1; Config decides whether the line exists and returns false
									// otherwise.
									if (config.removeCustomLore(args[0], Integer.parseInt(args[2]))) {
										sender.sendMessage(config.getLanguage("removeLoreSucceed"));
										return true;
									} else {
										sender.sendMessage(config.getLanguage("removeLoreCome"));
										return true;
									}
								} else {
									sender.sendMessage(config.getLanguage("noLineNumber"));
									return true;
								}
							} else {
								sender.sendMessage(config.getLanguage("noResOwner"));
								return true;
							}
						} else {
							sender.sendMessage(config.getLanguage("noResName"));
							return true;
						}
					} else {
						sender.sendMessage(config.getLanguage("noCommand"));
						return true;
					}
				} else if (args.length == 4) {
					if (args[1].equals("setlore")) {
						if (api.isRes(args[0])) {
							if (api.getResOwner(args[0]).equals(sender.getName()) || sender.isOp()
									|| sender.hasPermission("resgui.admin")) {
								// Same line-number check as removelore; "1234567890" has ten
								// digits and gets noLineNumber.
								Pattern pattern = Pattern.compile("^[-\\+]?[\\d]{1,9}$");
								if (pattern.matcher(args[2]).find()) {
									// The blacklist is checked against the new text, args[3], only
									// after the line number is valid.
									String setArray[] = config.getNotAllowLore().split(",");
									if (!sender.isOp() && !sender.hasPermission("resgui.admin")) {
										for (String notString : setArray) {
											if (notString.equals(args[3])) {
												sender.sendMessage(config.getLanguage("notallowlore"));
												return true;
											}
										}
									}
									if (config.setCustomLore(args[0], Integer.parseInt(args[2]), args[3])) {
										sender.sendMessage(config.getLanguage("setLoreSucceed"));
										return true;
									} else {
										sender.sendMessage(config.getLanguage("setLoreCome"));
										return true;
									}
								} else {
									sender.sendMessage(config.getLanguage("noLineNumber"));
									return true;
								}
							} else {
								sender.sendMessage(config.getLanguage("noResOwner"));
								return true;
							}
						} else {
							sender.sendMessage(config.getLanguage("noResName"));
							return true;
						}
					} else {
						sender.sendMessage(config.getLanguage("noCommand"));
						return true;
					}
				} else {
					// Five or more arguments, for example lore text split by spaces, end here.
					sender.sendMessage(config.getLanguage("noCommand"));
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void onDisable() {
		// 提示
		getLogger().info("领地GUI列表已卸载！ 作者：ExampleDev");
		// Writes data.yml on shutdown, but only if it was loaded during this run.
		saveData();
	}
}

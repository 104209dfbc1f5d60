/*
 * Stand-in for the game server that hosts Bukkit plug-ins, not a Minecraft server: it enables the
 * Residence stand-in, then each plug-in whose plugin.yml is on the classpath, and reads typed
 * console lines until "stop" or the end of input (the verbs are in README.md).
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

import com.bekvon.bukkit.residence.Residence;

public class Server {
	/** Everyone who ever joined, online or not. */
	final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<String, Command> commands = new HashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final File pluginFolder;
	private final PrintStream out;
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			print(message);
		}

		public boolean hasPermission(String name) {
			return true;
		}

		public boolean isOp() {
			return true;
		}

		public String getName() {
			return "CONSOLE";
		}
	};

	public Server(File pluginFolder, PrintStream out) {
		this.pluginFolder = pluginFolder;
		this.out = out;
		Bukkit.server = this;
	}

	/** The one argument, if given, is the plug-ins' folder; else ./plugins. */
	public static void main(String[] args) throws IOException {
		PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
		new Server(new File(args.length > 0 ? args[0] : "plugins"), out)
				.run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
	}

	/**
	 * A fixed string, whatever is hosted; a Bukkit server builds this string from its own build
	 * and game version.
	 */
	public String getVersion() {
		return "stand-in (MC: 1.12.2)";
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public void print(String line) {
		out.println(line);
	}

	public void run(BufferedReader in) throws IOException {
		enable(new Residence(), "Residence",
				Collections.singletonMap("res", Collections.singletonMap("usage", "/res select|create|remove|rename|tp")));
		Enumeration<URL> ymls = Server.class.getClassLoader().getResources("plugin.yml");
		while (ymls.hasMoreElements()) {
			try (InputStream yml = ymls.nextElement().openStream()) {
				Map<?, ?> info = new Yaml().load(yml);
				// Plug-ins are found through each plugin.yml on the classpath and built with a
				// no-argument constructor, unlike Bukkit, which loads jars from the plug-ins
				// folder and orders them by their dependencies.
				enable((JavaPlugin) Class.forName((String) info.get("main")).getDeclaredConstructor().newInstance(),
						(String) info.get("name"), (Map<?, ?>) info.get("commands"));
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			try {
				type(line.trim());
			} catch (RuntimeException e) {
				print("error: " + e);
			}
		}
		pluginManager.disablePlugins();
	}

	private void enable(JavaPlugin plugin, String name, Map<?, ?> declared) {
		plugin.init(name, new File(pluginFolder, name));
		if (declared != null) {
			for (Map.Entry<?, ?> command : declared.entrySet()) {
				Object usage = command.getValue() instanceof Map ? ((Map<?, ?>) command.getValue()).get("usage") : null;
				commands.put((String) command.getKey(), new Command(usage == null ? "/<command>" : (String) usage, plugin));
			}
		}
		pluginManager.enablePlugin(plugin);
	}

	private void type(String line) {
		String[] words = line.split(" +");
		switch (words[0]) {
		case "":
			return;
		case "join":
			Player joined = players.computeIfAbsent(words[1], Player::new);
			joined.online = true;
			joined.op = words.length > 2 && words[2].equals("op");
			return;
		case "quit":
			Player leaving = player(words[1]);
			leaving.closeInventory();
			leaving.online = false;
			return;
		case "perm":
			player(words[1]).permissions.put(words[2], words.length < 4 || !words[3].equals("false"));
			return;
		case "click":
		case "drag":
			Player player = chestOf(words[1]);
			Event event = words[0].equals("click") ? new InventoryClickEvent(player, player.open, Integer.parseInt(words[2]))
					: new InventoryDragEvent(player.open);
			pluginManager.callEvent(event);
			print(event.isCancelled() ? "cancelled" : "not cancelled");
			return;
		case "show":
			Inventory chest = chestOf(words[1]).open;
			ItemStack[] slots = chest.getContents();
			print("chest " + chest.getTitle());
			for (int slot = 0; slot < slots.length; slot++) {
				if (slots[slot] != null) {
					print(slot + ": " + slots[slot]);
				}
			}
			return;
		default:
			if (line.startsWith("/")) {
				dispatchCommand(console, line.substring(1));
			} else if (words.length > 1 && words[1].startsWith("/")) {
				player(words[0]).performCommand(line.substring(line.indexOf('/') + 1));
			} else {
				print("unknown console line: " + line);
			}
		}
	}

	private Player player(String name) {
		Player player = Bukkit.getPlayerExact(name);
		if (player == null) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return player;
	}

	private Player chestOf(String name) {
		Player player = player(name);
		if (player.open == null) {
			throw new IllegalArgumentException(name + " has no chest open");
		}
		return player;
	}

	/** A false answer from the plug-in sends the command's usage. */
	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.trim().split(" +");
		Command command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command: /" + words[0]);
			return false;
		}
		// Unlike Bukkit, this checks neither command aliases nor the permission declared in
		// plugin.yml; onCommand alone decides.
		if (!command.getPlugin().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
			sender.sendMessage(command.getUsage().replace("<command>", words[0]));
		}
		return true;
	}
}

package mc.Lang;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test starts the stand-in server with ResGui, as the README's start command does, and types
 * console lines. A Runnable among the lines runs when the server reaches it.
 */
class ResGuiTest {
	/**
	 * JUnit gives each test method a fresh folder, so config.yml and data.yml start absent in
	 * every test.
	 */
	@TempDir
	File dir;

	/**
	 * Returns all output as UTF-8 text. The session ends on a "stop" line or when readLine gives
	 * null, and in both cases the server disables its plug-ins before returning.
	 */
	private String run(Object... lines) throws IOException {
		Iterator<Object> next = Arrays.asList(lines).iterator();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Autoflush and UTF-8 keep the § codes and Chinese text intact. The empty StringReader is
		// never read, because the server only calls readLine.
		new Server(new File(dir, "plugins"), new PrintStream(out, true, "UTF-8")).run(new BufferedReader(new StringReader("")) {
			@Override
			public String readLine() {
				// Every non-String item must be a Runnable. Any other type fails the cast, and
				// since the server calls readLine outside its per-line catch, that ends the
				// session with a ClassCastException.
				while (next.hasNext()) {
					Object line = next.next();
					if (line instanceof String) {
						return (String) line;
					}
					((Runnable) line).run();
				}
				// Null means end of input, which stops the server's loop just as "stop" would.
				return null;
			}
		});
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	/**
	 * Paths are relative to the data folder that the server gives the plug-in: plugins/<name>
	 * under the temporary folder.
	 */
	private File file(String name) {
		return new File(dir, "plugins/ResGui/" + name);
	}

	/**
	 * Wraps IOException as unchecked so that the Runnables, which can't throw checked exceptions,
	 * can call it.
	 */
	private String read(String name) {
		try {
			return new String(Files.readAllBytes(file(name).toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Alice (resgui.use, standing outside) owns home, Bob (offline) owns farm. */
	private static final String[] HOMES = { "join Alice", "perm Alice resgui.use", "Alice /res select 10 60 10 19 70 19",
			"Alice /res create home", "join Bob", "Bob /res select 20 60 20 25 65 25", "Bob /res create farm", "quit Bob" };

	/**
	 * Counts output lines equal to the whole given line, so the same text inside a longer line
	 * isn't counted.
	 */
	private static long count(String out, String line) {
		return Arrays.stream(out.split("\n")).filter(line::equals).count();
	}

	private String runWithHomes(Object... lines) throws IOException {
		// Copying with Object[].class makes an Object array; a plain copy of HOMES would be a
		// String[], and storing a Runnable in it would throw ArrayStoreException.
		Object[] all = Arrays.copyOf(HOMES, HOMES.length + lines.length, Object[].class);
		System.arraycopy(lines, 0, all, HOMES.length, lines.length);
		return run(all);
	}

	@Test
	void startHelpAndStop() throws IOException {
		// Bob's permission is stored as false because of the fourth word; any other fourth word,
		// or none, grants it. The bare /resgui from the console gets its help without the "[Name]"
		// prefix that player lines carry.
		String out = run("join Alice", "perm Alice resgui.use", "Alice /resgui", "join Bob", "perm Bob resgui.use false", "Bob /resgui",
				"/resgui", "stop");
		assertTrue(out.contains("[Alice] §6====== §b领地GUI列表 §6======\n[Alice] §a/resgui open §7打开全部领地列表"));
		assertTrue(out.contains("[Bob] §c你没有权限这样做！"));
		assertTrue(out.contains("\n/resgui [open [my]"));
		assertTrue(file("config.yml").isFile() && file("data.yml").isFile());
	}

	@Test
	void openAllFillsItemsAndPlaceholders() throws IOException {
		// The sizes in the expected lore follow from the HOMES corners: home spans 10 x 11 x 10 =
		// 1100 blocks, and farm spans 6 x 6 x 6 = 216. Bob shows as offline in the first listing
		// and online after "join Bob", and the button of the open view carries the enchanted mark.
		String out = runWithHomes("Alice /res tp home", "Alice /resgui open", "show Alice", "join Bob", "Alice /resgui open", "show Alice");
		assertTrue(out.contains("chest §b§l全部领地\n0: STAINED_GLASS_PANE:11 §1\n1: SKULL_ITEM:3 §a§lhome [§a我的领地 §fhome, "
				+ "§7大小: §f1100 §7人数: §f1, §7范围: §f10,60,10 ~ 19,70,19, §7创建于 §f"));
		assertTrue(out.contains("§e点击传送到我的领地] head=Alice\n2: SKULL_ITEM:3 §b§lfarm [§7领主: §fBob §7[离线], §7大小: §f216 §7人数: §f0"));
		assertTrue(out.contains("§b§lfarm [§7领主: §fBob §a[在线]"));
		assertTrue(out.contains("8: STAINED_GLASS_PANE:14 §c关闭\n"));
		assertTrue(out.contains("46: PAPER:0 §f§l上一页 §e§l1/1\n47: STAINED_GLASS_PANE:11 §1\n48: WOOD_DOOR:0 §f§l全部领地：2 enchanted[34]\n"
				+ "49: STAINED_GLASS_PANE:11 §1\n50: BED:14 §f§l我的领地：1\n51: STAINED_GLASS_PANE:11 §1\n52: PAPER:0 §f§l下一页 §e§l1/1"));
	}

	@Test
	void openMyShowsOwnResidences() throws IOException {
		// The my view lists only Alice's residences, and its filler panes and enchanted button
		// differ from those of the all view.
		String out = runWithHomes("Alice /resgui open my", "show Alice");
		assertTrue(out.contains("chest §a§l我的领地\n0: STAINED_GLASS_PANE:5 §1\n1: SKULL_ITEM:3 §a§lhome ["));
		assertFalse(out.contains("farm ["));
		assertTrue(out.contains("48: WOOD_DOOR:0 §f§l全部领地：2\n49: STAINED_GLASS_PANE:5 §1\n50: BED:14 §f§l我的领地：1 enchanted[34]"));
	}

	@Test
	void seekOpensThatPlayersResidences() throws IOException {
		// Seeking Bob puts his name in the chest title and lists his farm; seeking oneself opens
		// the my view; a name that never joined gets an error line.
		String out = runWithHomes("Alice /resgui seek Bob", "show Alice", "Alice /resgui seek Alice", "show Alice",
				"Alice /resgui seek Nobody");
		assertTrue(out.contains("chest §a§lBob的领地\n0: STAINED_GLASS_PANE:5 §1\n1: SKULL_ITEM:3 §b§lfarm ["));
		assertTrue(out.contains("chest §a§l我的领地\n"));
		assertTrue(out.contains("[Alice] §c这个玩家从未进入过服务器！"));
	}

	/** reload also shows that iscustomlore switches the custom lore apart from the down lore. */
	@Test
	void reloadNeedsItsPermissionAndRereadsConfig() throws IOException {
		// The first reload fails for lack of resgui.reload. The Runnable then turns iscustomlore
		// off in config.yml, but the next open still uses the setting already loaded, until the
		// second reload succeeds.
		String out = runWithHomes("perm Alice resgui.lore.1", "Alice /resgui home addlore 自定义", "Alice /resgui reload", (Runnable) () -> {
			try {
				Files.write(file("config.yml").toPath(), read("config.yml").replace("iscustomlore: true", "iscustomlore: false")
						.getBytes(StandardCharsets.UTF_8));
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}, "perm Alice resgui.reload", "Alice /resgui open", "show Alice", "Alice /resgui reload", "Alice /resgui open", "show Alice");
		assertTrue(out.contains("[Alice] §c你没有权限这样做！"));
		// The text before the reload message holds the first chest, with the custom line; the text
		// after it holds the second chest, without that line.
		String[] shows = out.split("\\[Alice\\] §a配置文件已重载！");
		assertTrue(shows[0].contains("§7人数: §f0, 自定义, §7范围"));
		assertTrue(shows[1].contains("§7人数: §f0, §7范围"));
		assertFalse(shows[1].contains("自定义"));
	}

	@Test
	void loadNeedsItsPermissionAndWritesData() throws IOException {
		// Each Runnable checks data.yml at the moment it runs: before resgui.load is granted there
		// is no home entry, and after the granted load it has been written.
		String out = runWithHomes("perm Alice resgui.lore.1", "Alice /resgui home addlore 自定义", "Alice /resgui load",
				(Runnable) () -> assertFalse(read("data.yml").contains("home:")), "perm Alice resgui.load", "Alice /resgui load",
				(Runnable) () -> assertTrue(read("data.yml").contains("home:\n  lore:\n  - 自定义")));
		assertTrue(out.contains("[Alice] §c你没有权限这样做！\n[Alice] §a数据文件已保存！"));
	}

	@Test
	void addLoreShowsInTheChestAndIsSavedOnStop() throws IOException {
		// In the chest, %ResOwner% becomes the owner's name and & codes become §, while data.yml
		// keeps the raw text. snakeyaml quotes that text because & starts a YAML anchor.
		String out = runWithHomes("perm Alice resgui.lore.1", "Alice /resgui home addlore &e欢迎%ResOwner%", "Alice /resgui open",
				"show Alice", "stop");
		assertTrue(out.contains("[Alice] §a自定义介绍添加成功！"));
		assertTrue(out.contains("§7人数: §f0, §e欢迎Alice, §7范围"));
		assertTrue(read("data.yml").contains("home:\n  lore:\n  - '&e欢迎%ResOwner%'"));
	}

	/** The kept lines stay as stored, placeholders and & included. */
	@Test
	void removeAndSetLoreKeepTheOtherLinesAsStored() throws IOException {
		// Stored lines go from 一, &a%ResOwneronline%, 三 to &a%ResOwneronline%, 三 after removelore
		// 1, and setlore 2 then replaces 三 with 新, so the kept line is saved exactly as typed.
		String out = runWithHomes("perm Alice resgui.lore.3", "Alice /resgui home addlore 一", "Alice /resgui home addlore &a%ResOwneronline%",
				"Alice /resgui home addlore 三", "Alice /resgui home removelore 1", "Alice /resgui home setlore 2 新", "stop");
		assertTrue(out.contains("[Alice] §a自定义介绍删除成功！\n[Alice] §a自定义介绍修改成功！"));
		assertTrue(read("data.yml").contains("home:\n  lore:\n  - '&a%ResOwneronline%'\n  - 新\n"));
	}

	@Test
	void otherFormsGetNoCommand() throws IOException {
		// Each of the five forms gets the unknown-command line once, hence the count of 5.
		String out = runWithHomes("Alice /resgui foo", "Alice /resgui open all", "Alice /resgui home foo 1",
				"Alice /resgui home foo 1 2", "Alice /resgui a b c d e");
		assertEquals(5, count(out, "[Alice] §c未知的指令，输入 /resgui 查看帮助"));
	}

	@Test
	void clicksAreCancelledAndSwitchCloseAndTeleport() throws IOException {
		// Slot 50 switches to the my view and 48 back to the all view. Slot 2 is farm's head,
		// since home sits in slot 1, and clicking it teleports; 8 closes the chest. All four
		// clicks are cancelled, and the last show fails because no chest is open, which the server
		// prints as an error line.
		String out = runWithHomes("Alice /resgui open", "click Alice 50", "show Alice", "click Alice 48", "show Alice",
				"click Alice 2", "click Alice 8", "show Alice");
		assertEquals(4, count(out, "cancelled"));
		assertTrue(out.contains("cancelled\nchest §a§l我的领地\n"));
		assertTrue(out.contains("cancelled\nchest §b§l全部领地\n"));
		assertTrue(out.contains("[Alice] Teleported to farm"));
		assertTrue(out.endsWith("error: java.lang.IllegalArgumentException: Alice has no chest open\n"));
	}

	@Test
	void dragsInTheListsAreCancelled() throws IOException {
		// One drag in each view, and both are cancelled.
		String out = runWithHomes("Alice /resgui open", "drag Alice", "Alice /resgui open my", "drag Alice");
		assertEquals(2, count(out, "cancelled"));
	}

	@Test
	void residenceDeleteAndRenameMoveTheLore() throws IOException {
		// Bob must join again because HOMES ends with quit Bob. Renaming home moves its lore to
		// house, removing farm drops its lore, and shed, made later, keeps its own lore.
		runWithHomes("join Bob", "perm Alice resgui.lore.1", "perm Bob resgui.use", "perm Bob resgui.lore.1",
				"Alice /resgui home addlore 家", "Bob /resgui farm addlore 农场", "Alice /res select 30 60 30 31 61 31",
				"Alice /res create shed", "Alice /resgui shed addlore 棚", "Alice /res rename home house", "Bob /res remove farm", "stop");
		String data = read("data.yml");
		assertTrue(data.contains("house:\n  lore:\n  - 家\n") && data.contains("shed:\n  lore:\n  - 棚\n"));
		assertFalse(data.contains("home:") || data.contains("farm:") || data.contains("农场"));
	}

	@Test
	void resApiAnswersFromResidence() throws IOException {
		// Nothing is created here. The test expects ResApi to give the selection corners as typed,
		// so loc1 x is 5 and loc2 z is 3 even though the box's low corner is 1,60,3; the maximum
		// is the stub PlayerManager's 50.
		run("join Alice", "Alice /res select 5 60 7 1 70 3");
		ResApi api = new ResApi();
		assertEquals(50, api.getMaxRes("Alice"));
		assertEquals(5, api.getPlayerLoc1("Alice").getBlockX());
		assertEquals(3, api.getPlayerLoc2("Alice").getBlockZ());
	}

	@Test
	void ownerAdminAndOpPassTheOwnerCheck() throws IOException {
		// Without resgui.admin, Bob fails the owner check on Alice's home and gets the
		// no-residence line for a missing name. After resgui.admin he passes, and Carol, who
		// joined as op, passes too.
		String out = runWithHomes("join Bob", "perm Bob resgui.use", "Bob /resgui home addlore x", "Bob /resgui nowhere addlore x",
				"Bob /resgui home removelore 1", "Bob /resgui home setlore 1 x", "perm Bob resgui.admin", "perm Bob resgui.lore.1",
				"Bob /resgui home addlore b", "join Carol op", "perm Carol resgui.lore.5", "Carol /resgui home addlore c");
		assertTrue(out.contains("[Bob] §c你不是这个领地的主人！\n[Bob] §c没有这个领地！\n[Bob] §c你不是这个领地的主人！\n[Bob] §c你不是这个领地的主人！\n"));
		assertTrue(out.contains("[Bob] §a自定义介绍添加成功！\n[Carol] §a自定义介绍添加成功！"));
	}

	@Test
	void loreRulesLimitWordsAndLineNumbers() throws IOException {
		String out = runWithHomes("perm Alice resgui.lore.1", "Alice /resgui home addlore 广告", "Alice /resgui home addlore 一",
				"Alice /resgui home addlore 二", "Alice /resgui home setlore 1 外挂", "Alice /resgui home removelore x",
				"Alice /resgui home setlore x y", "Alice /resgui home removelore 2", "Alice /resgui home setlore 2 y");
		assertTrue(out.contains("[Alice] §c介绍中含有不允许使用的文本！\n[Alice] §a自定义介绍添加成功！\n[Alice] §c自定义介绍已达到你的上限！\n"
				+ "[Alice] §c介绍中含有不允许使用的文本！\n[Alice] §c请输入正确的行数！\n[Alice] §c请输入正确的行数！\n"
				+ "[Alice] §c没有这一行自定义介绍！\n[Alice] §c没有这一行自定义介绍！"));
	}

	/**
	 * Bob owns one residence and Alice 36: her own and a seek view page with her list alone, and
	 * Bob opening a chest leaves Alice on her page.
	 */
	@Test
	void pagingUsesTheViewsOwnList() throws IOException {
		List<Object> lines = new ArrayList<>(Arrays.asList("join Bob", "Bob /res select 0 0 0 1 1 1", "Bob /res create b",
				"join Alice", "perm Alice resgui.use", "perm Bob resgui.use", "Alice /res select 0 0 0 1 1 1"));
		for (int i = 1; i <= 36; i++) {
			lines.add("Alice /res create a" + i);
		}
		// shows[n] is the n-th listing: page 1 of 2, then page 2 holding only a36, which means a
		// page holds 35 residences. Bob opening his view in between must leave Alice's page alone,
		// so her click on slot 1 still teleports to a36 and 46 returns to page 1; Bob's seek view
		// then pages through Alice's list alone.
		lines.addAll(Arrays.asList("Alice /resgui open my", "show Alice", "click Alice 52", "show Alice", "Bob /resgui open my",
				"click Alice 1", "click Alice 46", "show Alice", "Bob /resgui seek Alice", "click Bob 52", "show Bob"));
		String[] shows = run(lines.toArray()).split("chest ");
		assertTrue(shows[1].contains("1: SKULL_ITEM:3 §a§la1 [") && shows[1].contains("52: PAPER:0 §f§l下一页 §e§l1/2"));
		assertTrue(shows[2].contains("1: SKULL_ITEM:3 §a§la36 [") && !shows[2].contains("2: SKULL") && shows[2].contains("§e§l2/2"));
		assertTrue(shows[2].contains("[Alice] Teleported to a36"));
		assertTrue(shows[3].contains("1: SKULL_ITEM:3 §a§la1 [") && shows[3].contains("§e§l1/2"));
		assertTrue(shows[4].startsWith("§a§lAlice的领地\n") && shows[4].contains("1: SKULL_ITEM:3 §b§la36 [") && !shows[4].contains("2: SKULL"));
	}

	@Test
	void compareVersionRanksParts() {
		// Constructing a Server sets the static server that Bukkit's calls go to; run isn't needed
		// here.
		new Server(dir, System.out);
		Gui gui = new Gui(null);
		// The asserts expect the parts to be ranked as numbers: 1.12.2 is above 1.12 because of
		// its extra part, and 1.8.8 is below 1.12 since 8 < 12, though "8" sorts after "12" as
		// text.
		assertTrue(gui.compareVersion("1.12.2", "1.12") > 0);
		assertTrue(gui.compareVersion("1.8.8", "1.12") < 0);
	}
}

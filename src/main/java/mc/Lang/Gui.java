/*
 * Builds and drives 54-slot chest menus that list residences 35 to a page: all residences, the
 * viewer's own, or a named player's. When one of these menus opens, onInventoryOpen recognises it
 * by its title. It then counts the pages, draws the frame, the view-switch buttons and the page
 * buttons through setItemDefault and setItem, and stores the viewer's page state in pages.
 * onInventoryClick cancels clicks in those menus and reads that state back to turn pages, to
 * switch views by opening a fresh menu, or to make the player run "res tp" for the residence in
 * the clicked slot. Residence data comes from ResApi, and names and lore come from Config and the
 * plugin configuration.
 */
package mc.Lang;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.enchantments.EnchantmentWrapper;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class Gui implements Listener {
	private ResApi api = new ResApi();
	private Config config;
	/**
	 * The 35 content slots in display order: columns 1 to 7 of rows 0 to 4 (slot = row*9 +
	 * column). Index x on page P shows residence (P-1)*35 + x.
	 */
	private int[] invSite= {1,2,3,4,5,6,7,10,11,12,13,14,15,16,19,20,21,22,23,24,25,28,29,30,31,32,33,34,37,38,39,40,41,42,43};
    private int PageAmount=1;
    /**
     * Page and PageAmount hold the values of the viewer whose event is being handled; each viewer's
     * own pair is kept in pages. Every open resets the viewer's page to 1 and the page buttons move it.
     */
    private int Page=1;
    private Map<String,int[]> pages = new HashMap<>(); // 每个玩家自己的 {Page, PageAmount}
    /**
     * Sign of the server version compared with "1.12". Zero or more selects the bed item with data
     * value 14, and so does a server string without a three-part version.
     */
    private int compareVersion;
    private Main main;
    /**
     * The listeners identify every menu only by these exact titles, so a title changed here must
     * also be changed in the equality checks and the regex below.
     */
    public Inventory getInv() {
        return Bukkit.createInventory(null, 54, "§b§l全部领地");
    }
    public Inventory getPlayerInv() {
        return Bukkit.createInventory(null, 54, "§a§l我的领地");
    }
    /**
     * The title's text between the colour prefix and "的领地" is read back by the open and click
     * handlers as the name whose residences are listed.
     */
    public Inventory getPlayerInv(OfflinePlayer p) {
        return Bukkit.createInventory(null, 54, "§a§l"+p.getName()+"的领地");
    }
    /**
     * Config is built once from the plugin here and is shared by all menus this listener draws.
     */
    public Gui(Main main) {
    	this.main = main;
    	config = new Config(main);
    	Pattern pattern = Pattern.compile("(\\d+)\\.(\\d+)\\.(\\d+)"); // 取出版本号
    	Matcher version = pattern.matcher(Bukkit.getVersion());
    	// Only the first x.y.z match found in the server version string is compared. Two-part
    	// versions do not match the pattern.
    	if(version.find()) {
    		compareVersion = compareVersion(version.group(0),"1.12"); 
    	}else {
    		compareVersion = 0;
    	}
    }

    /**
     * Fills a menu only when it opens, so switching views opens a new inventory instead of
     * redrawing the current one.
     */
    @EventHandler
    public void onInventoryOpen(InventoryOpenEvent e) {
    	// Group 2 is the text between the prefix and "的领地". The "我的领地" title matches too, with
    	// name "我", so the exact-title checks below must come before the playerTitle branch.
    	Pattern r = Pattern.compile("(§a§l)([^\\]]+)(的领地)");
    	Matcher m = r.matcher(e.getInventory().getTitle());
    	boolean playerTitle;
    	String name = null;
        if(m.find())
        {
        	playerTitle = true;
        	name = m.group(2);
        }else {
        	playerTitle = false;
        }
        if (e.getInventory().getTitle().equals("§b§l全部领地")) {
            HumanEntity p = e.getPlayer();
            int allamount = api.getAllResAmount();
            int myamount = api.getPlayerResAmount(p.getName());
            // Page count is the ceiling of amount/35. For example, 35 gives 1, 70 gives 70/35 = 2,
            // 71 gives 2 + 1 = 3, and 0 gives 1.
            if (allamount > 35) {
                if ((allamount % 35) > 0) {
                    PageAmount = (allamount / 35) + 1;
                } else {
                    PageAmount = (allamount / 35);
                }
            } else {
                PageAmount = 1;
            }
            // Type 0 draws the frame in data value 11; both player views pass 1 and get data value
            // 5.
            setItemDefault(e.getInventory(),0);
            ItemStack allRes = new ItemStack(Material.WOOD_DOOR);
            ItemStack myRes;
            // With compareVersion at 1.12 or later the bed carries data value 14; older servers
            // get the plain bed.
            if(compareVersion >= 0) { // 兼容
            	myRes = new ItemStack(Material.BED,1,(short) 14);
            }else {
            	myRes = new ItemStack(Material.BED);
            }
            ItemMeta allResM = allRes.getItemMeta();
            allResM.setDisplayName("§f§l全部领地：" + allamount);
            allRes.setItemMeta(allResM);
            Enchantment myEnchantment = new EnchantmentWrapper(34);
            // In this view the enchantment goes on the door, and in the own view it goes on the
            // bed, so the enchanted switch button marks the view that is open.
            allRes.addUnsafeEnchantment(myEnchantment, 1);
            ItemMeta myResM = myRes.getItemMeta();
            myResM.setDisplayName("§f§l我的领地：" + myamount);
            myRes.setItemMeta(myResM);
            // Slots 48 and 50 are the switch buttons: the click handler opens the own view from 50
            // and the all view from 48.
            e.getInventory().setItem(48, allRes);
            e.getInventory().setItem(50, myRes);
            setItem(1,e.getInventory(),api.getAllRes(),p.getName());
        } else if (e.getInventory().getTitle().equals("§a§l我的领地")) {
            Player p = (Player) e.getPlayer();
            int allamount = api.getAllResAmount();
            int myamount = api.getPlayerResAmount(p.getName());
            if (myamount > 35) {
                if ((myamount % 35) > 0) {
                    PageAmount = (myamount / 35) + 1;
                } else {
                    PageAmount = (myamount / 35);
                }
            } else {
                PageAmount = 1;
            }
            setItemDefault(e.getInventory(),1);
            ItemStack allRes = new ItemStack(Material.WOOD_DOOR);
            ItemStack myRes;
            if(compareVersion >= 0) { // 兼容
            	myRes = new ItemStack(Material.BED,1,(short) 14);
            }else {
            	myRes = new ItemStack(Material.BED);
            }
            ItemMeta allResM = allRes.getItemMeta();
            allResM.setDisplayName("§f§l全部领地：" + allamount);
            allRes.setItemMeta(allResM);
            Enchantment myEnchantment = new EnchantmentWrapper(34);
            myRes.addUnsafeEnchantment(myEnchantment, 1);
            ItemMeta myResM = myRes.getItemMeta();
            myResM.setDisplayName("§f§l我的领地：" + myamount);
            myRes.setItemMeta(myResM);
            e.getInventory().setItem(48, allRes);
            e.getInventory().setItem(50, myRes);
            if(api.getPlayerRes(p.getName()).length > 0 || m.find()) {
            setItem(1,e.getInventory(),api.getPlayerRes(p.getName()),p.getName());
            }
        }else if(playerTitle) {
        	int myamount = api.getPlayerResAmount(name);
            if (myamount > 35) {
                if ((myamount % 35) > 0) {
                    PageAmount = (myamount / 35) + 1;
                } else {
                    PageAmount = (myamount / 35);
                }
            } else {
                PageAmount = 1;
            }
            setItemDefault(e.getInventory(),1);
            // A named player's view has no switch buttons; both slots get the green border pane,
            // and the click handler has no action for them in this view.
            ItemStack border = new ItemStack(Material.STAINED_GLASS_PANE,1,(short) 5);
            e.getInventory().setItem(48, border);
            e.getInventory().setItem(50, border);
            if(api.getPlayerRes(name).length > 0) { // 没有领地时不填充
            setItem(1,e.getInventory(),api.getPlayerRes(name),e.getPlayer().getName());
            }
        }
        // Every open resets the viewer's stored page to 1 with the freshly computed page count.
        // The page buttons at 46 and 52 show "current/total" in their names.
        if(e.getInventory().getTitle().equals("§b§l全部领地") | e.getInventory().getTitle().equals("§a§l我的领地") | playerTitle){
            Page=1;
            pages.put(e.getPlayer().getName(), new int[] {Page, PageAmount});
            ItemStack prev = new ItemStack(Material.PAPER);
            ItemMeta prevM = prev.getItemMeta();
            prevM.setDisplayName("§f§l上一页 §e§l" +Page+"/"+PageAmount);
            prev.setItemMeta(prevM);
            ItemStack next = new ItemStack(Material.PAPER);
            ItemMeta nextM = next.getItemMeta();
            nextM.setDisplayName("§f§l下一页 §e§l" +Page+"/"+PageAmount);
            next.setItemMeta(nextM);
            e.getInventory().setItem(46, prev);
            e.getInventory().setItem(52, next);
        }
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
        HumanEntity p = e.getWhoClicked();
        // Everything below casts the clicker to Player, so other entities are ignored.
        if(!(p instanceof Player)) {
        	return;
        }
        Pattern r = Pattern.compile("(§a§l)([^\\]]+)(的领地)");
        Matcher m = r.matcher(e.getInventory().getTitle());
        boolean playerTitle;
        String name = null;
        if(m.find())
        {
        	playerTitle = true;
        	name = m.group(2);
        }else {
        	playerTitle = false;
        }
        if(e.getInventory().getTitle().equals("§b§l全部领地") | e.getInventory().getTitle().equals("§a§l我的领地") | playerTitle){
            // Cancelling every click keeps items from being taken out of or put into these menus;
            // the buttons act only through the slot checks below.
            e.setCancelled(true);
            // 翻页使用当前界面的列表: 我的领地、某玩家的领地或全部领地
            String pageres[] = e.getInventory().getTitle().equals("§a§l我的领地") ? api.getPlayerRes(p.getName()) : playerTitle ? api.getPlayerRes(name) : api.getAllRes();
            // The stored array is updated in place when a page turns, so the map sees the change.
            // With no entry, a fresh {1, 1} is used and is not stored.
            int page[] = pages.getOrDefault(p.getName(), new int[] {1, 1});
            Page = page[0];
            PageAmount = page[1];
            // Closing does not end the handler; the rest still runs for slot 8, which matches no
            // other action.
            if(e.getRawSlot() == 8) {
                p.closeInventory();
            }
            // Going back only redraws when above page 1. It refills the 35 content slots from the
            // list chosen above and relabels both page buttons.
            if(e.getRawSlot() == 46) {
        	 if(Page > 1) {
            	 Page--;
            	 page[0] = Page;
            	 setItem(Page,e.getInventory(),pageres,p.getName());
                 ItemStack prev = new ItemStack(Material.PAPER);
                 ItemStack next = new ItemStack(Material.PAPER);
                 ItemMeta prevM = prev.getItemMeta();
                 prevM.setDisplayName("§f§l上一页 §e§l" +Page+"/"+PageAmount);
                 prev.setItemMeta(prevM);
                 ItemMeta nextM = next.getItemMeta();
                 nextM.setDisplayName("§f§l下一页 §e§l" +Page+"/"+PageAmount);
                 next.setItemMeta(nextM);
                 e.getInventory().setItem(46, prev);
                 e.getInventory().setItem(52, next);
            }
         }
         // Going forward stops at the stored page count, which was computed from the residence
         // count at open time.
         if(e.getRawSlot() == 52) {
        	 if(Page < PageAmount) {
            	 Page++;
            	 page[0] = Page;
            	 setItem(Page,e.getInventory(),pageres,p.getName());
                 ItemStack prev = new ItemStack(Material.PAPER);
                 ItemStack next = new ItemStack(Material.PAPER);
                 ItemMeta prevM = prev.getItemMeta();
                 prevM.setDisplayName("§f§l上一页 §e§l" +Page+"/"+PageAmount);
                 prev.setItemMeta(prevM);
                 ItemMeta nextM = next.getItemMeta();
                 nextM.setDisplayName("§f§l下一页 §e§l" +Page+"/"+PageAmount);
                 next.setItemMeta(nextM);
                 e.getInventory().setItem(46, prev);
                 e.getInventory().setItem(52, next);
                 
            }
        }
        if (e.getInventory().getTitle().equals("§b§l全部领地")) {//判断是否是全部领地界面
            int allamount= api.getAllResAmount();
            String allres[] = api.getAllRes();
            for(int x=0;x<35;x++) {
                if(e.getRawSlot() == invSite[x]) {
                	// The clicked index maps to the residence list as x + (Page-1)*35. For
                	// example, page 2, slot 10 is index 7, giving 7 + 35 = 42, used only if below
                	// the count.
                	if((x+Page*35-35)<allamount) {
                		((Player) p).performCommand("res tp "+allres[x+Page*35-35]);
                	}
                }
            }
        // Opening the own view fires onInventoryOpen again, which redraws it and resets the page
        // to 1.
        if(e.getRawSlot()==50){
                p.closeInventory();
                p.openInventory(getPlayerInv());
            }
        }else if(e.getInventory().getTitle().equals("§a§l我的领地")) {
            int allamount = api.getPlayerResAmount(p.getName());
            String allres[] = api.getPlayerRes(p.getName());
            // The slot search runs only when the player owns residences; with none, content clicks
            // do nothing.
            if(allamount>0){
            for(int x=0;x<35;x++){
                if(e.getRawSlot() == invSite[x]) {
                	if((x+Page*35-35)<allamount) {
                		((Player) p).performCommand("res tp "+allres[x+Page*35-35]);
                	}
                }
            }
            }
            // Slot 48 switches from the own view back to the all view.
            if(e.getRawSlot()==48){
                p.closeInventory();
                p.openInventory(getInv());
            }
        }else if(playerTitle) {
        	// The listed name comes from the title, so teleports use that player's residences, not
        	// the clicker's.
        	int allamount = api.getPlayerResAmount(name);
            String allres[] = api.getPlayerRes(name);
            if(allamount>0){
            for(int x=0;x<35;x++){
                if(e.getRawSlot() == invSite[x]) {
                	if((x+Page*35-35)<allamount) {
                		((Player) p).performCommand("res tp "+allres[x+Page*35-35]);
                	}
                }
            }
            }
        }
        ((Player) p).updateInventory();
        }
    }

    @SuppressWarnings("deprecation")
    @EventHandler
    public void onInventoryDrag(InventoryDragEvent e) {//防止使用行为，用拖拽给物品放入或拿出来
        if (e.getInventory().getTitle().equals("§b§l全部领地") | e.getInventory().getTitle().equals("§a§l我的领地")) {
            e.setCancelled(true);
        }
    }

    /**
     * Frames the menu: column 0, column 8 below the close pane at slot 8, and bottom-row slots 45,
     * 47, 49, 51 and 53. Slots 46, 48, 50 and 52 are left for the callers' buttons.
     */
    public void setItemDefault(Inventory i,int type) {
        ItemStack close = new ItemStack(Material.STAINED_GLASS_PANE,1,(short) 14);
        ItemStack border;
        if (type == 0) {
             border = new ItemStack(Material.STAINED_GLASS_PANE,1,(short) 11);
        }else if(type == 1) {
            border = new ItemStack(Material.STAINED_GLASS_PANE,1,(short) 5);
        }else {
            border = new ItemStack(Material.STAINED_GLASS_PANE,1,(short) 11);
        }
        ItemMeta borderM = border.getItemMeta();
        borderM.setDisplayName("§1");
        border.setItemMeta(borderM);
        ItemMeta closeM = close.getItemMeta();
        closeM.setDisplayName("§c关闭");
        close.setItemMeta(closeM);
        i.setItem(0, border);
        i.setItem(9, border);
        i.setItem(18, border);
        i.setItem(27, border);
        i.setItem(36, border);
        i.setItem(45, border);
        i.setItem(8, close);
        i.setItem(17, border);
        i.setItem(26, border);
        i.setItem(35, border);
        i.setItem(44, border);
        i.setItem(53, border);
        i.setItem(47, border);
        i.setItem(49, border);
        i.setItem(51, border);
        i.setItem(53, border);
    }

    public void setItem(int page,Inventory i,String res[],String p){
    	ItemStack resitem[] = new ItemStack[res.length];
    	// Index of the first residence for this page. For example, page 2 starts at 35.
    	int pointer = page*35-35;
         // All 35 content slots are cleared first, so a short last page leaves no items from the
         // previous page.
         for(int x:invSite) {
             i.setItem(x, null);
         }
        // At most 35 items are drawn, stopping at the list's end. For example, with 40 residences,
        // page 2 fills x = 0..4 (pointer 35..39), then pointer 40 exceeds 39 and the loop breaks.
        for(int x=0;x<res.length;x++){
            if(x>34){
            	break;
            }
            if(pointer>res.length-1){
                break;
            }
            String uplore[];
            String downlore[];
            // Residences owned by the name p get the "my" lore pair and a green name; all others
            // get the plain lore pair and an aqua name.
            if(api.getResOwner(res[pointer]).equals(p)) { // 设置描述
            	uplore = config.getMyUpLore(res[pointer]);
            	downlore = config.getMyDownLore(res[pointer]);
            }else {
            	uplore = config.getUpLore(res[pointer]);
            	downlore = config.getDownLore(res[pointer]);
            }
            // With resiconhead on, the icon is the owner's player head; otherwise it uses the
            // numeric item id and data value from the plugin config.
            if(main.getConfig().getBoolean("Puginconfig.resiconhead")) {
            resitem[x] = new ItemStack(Material.SKULL_ITEM,1,(short) 3);
            SkullMeta resitemS = (SkullMeta) resitem[x].getItemMeta();
            resitemS.setOwner(api.getResOwner(res[pointer]));
            resitem[x].setItemMeta(resitemS);
            }else {
            	resitem[x] = new ItemStack(main.getConfig().getInt("Puginconfig.id"),1,(short) main.getConfig().getInt("Puginconfig.data"));
            }
            ItemMeta resitemM = resitem[x].getItemMeta();
            if(api.getResOwner(res[pointer]).equals(p)) { // 设置名字
            	resitemM.setDisplayName("§a§l"+res[pointer]);
            }else {
            resitemM.setDisplayName("§b§l"+res[pointer]);
            }
            List<String> lore = new ArrayList<>();
            
            // Lore is stacked in a fixed order: upper lines, then per-residence custom lines, then
            // lower lines, each section switched on by its Config flag.
            if(config.isUpLore()) {
		            for(int y=0;y<uplore.length;y++) {
		            	lore.add(uplore[y]);
		            }
            }
            
            if(config.getCustomLore(res[pointer]) != null && config.isCustomLore()) {
		            for(int y=0;y<config.getCustomLore(res[pointer]).length;y++) {
		            	lore.add(config.getCustomLore(res[pointer])[y]);
		            }
            }
            
            if(config.isDownLore()) {
            for(int y=0;y<downlore.length;y++) {
            	lore.add(downlore[y]);
            }
            }
            resitemM.setLore(lore);
            resitem[x].setItemMeta(resitemM);
            i.setItem(invSite[x], resitem[x]);
            pointer++;
        }
    }
    
    /**
     * Returns a negative, zero or positive number as version1 is lower than, equal to or higher
     * than version2, compared segment by segment on the dot-split strings.
     */
    public int compareVersion(String version1, String version2) { // 版本比较
        if (version1 == null || version2 == null) {
            try {
				throw new Exception("compareVersion error:illegal params.");
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        String[] versionArray1 = version1.split("\\.");
        String[] versionArray2 = version2.split("\\.");
        int idx = 0;
        int minLength = Math.min(versionArray1.length, versionArray2.length);
        int diff = 0;
        // A longer segment counts as larger before comparing text, so "12" beats "8" numerically.
        // For example, "1.8.8" vs "1.12" stops at "8" vs "12" with diff 1 - 2 = -1.
        while (idx < minLength
                && (diff = versionArray1[idx].length() - versionArray2[idx].length()) == 0
                && (diff = versionArray1[idx].compareTo(versionArray2[idx])) == 0) {
            ++idx;
        }

        // When all shared segments are equal, the version with more segments is larger. For
        // example, "1.12.2" vs "1.12" gives 3 - 2 = 1.
        diff = (diff != 0) ? diff : versionArray1.length - versionArray2.length;
        return diff;
    }
}

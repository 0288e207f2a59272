/*
 * Plays the shop, the status tabs with equipping, using and crafting, the quick keys, and the main
 * menu's save, load, sound and help, asserting gold, items, stats and menu states.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The menus from the game's start, with the main script set aside (one record that never fires) so
 * that the story does not take the keys: shop, status tabs, quick keys and main menu, by keys and
 * by the touch areas of their states.
 */
public class MenuTest extends GameTestBase {
	private ScriptStep[] story;

	@Before
	public void onTheField() {
		story = Screen.mainScript.commands;
		ScriptStep never = new ScriptStep();
		never.mapId = -1;
		Screen.mainScript.commands = new ScriptStep[] {never};
		Screen.game.switchTo(menu, (byte) 2, (byte) 1);
		ticks(1);
		assertEquals(0, menu.direction);
	}

	@After
	public void restoreStory() {
		Screen.mainScript.commands = story;
	}

	/**
	 * Count in the first inventory entry with this id, or 0 when there is none.
	 */
	private int held(int id) {
		for (int i = 0; i < menu.inventory.size(); i++) {
			Item item = (Item) menu.inventory.elementAt(i);
			if (item.id == id) {
				return item.count;
			}
		}
		return 0;
	}

	/** Fire beside shopkeeper 1 (the general store, type 0), paged to the shop menu. */
	private void openShop() {
		hero().setPosition(90, 210);
		ticks(1);
		press(53);
		assertEquals(22, menu.direction);
		while (menu.direction == 22) {
			press(53);
		}
		assertEquals(24, menu.direction);
	}

	@Test
	public void shopBuysChecksGoldSellsAtAFifthAndSaysFarewell() {
		openShop();
		press(53, 53, 53, 53, 53, 56, 53);
		assertEquals(25, menu.direction);
		// From 500 gold: two of item 0 at 20 and one of item 2 at 30 leave 430.
		assertEquals(500 - 20 - 20 - 30, hero().gold);
		assertEquals(2, held(0));
		assertEquals(1, held(2));
		// With 10 gold, buying item 6 fails with text 16 and changes neither the gold nor the bag.
		hero().gold = 10;
		press(53, 56, 56, 53);
		assertArrayEquals(Screen.menuText[16], menu.message);
		assertEquals(10, hero().gold);
		assertEquals(0, held(6));
		press(53, -7);
		assertEquals(23, menu.direction);
		while (menu.direction == 23) {
			press(53);
		}
		openShop();
		press(56, 53);
		assertEquals(26, menu.direction);
		press(53, 53, 53, 53, 53);
		// Selling pays a fifth of each price, 4, 4 and 6 on top of 10, and empties the bag.
		assertEquals(10 + 4 + 4 + 6, hero().gold);
		assertEquals(0, menu.inventory.size());
		press(53, 53);
		// With nothing left to sell, text 18 shows.
		assertArrayEquals(Screen.menuText[18], menu.message);
		assertEquals(10 + 4 + 4 + 6, hero().gold);
		press(53, -7);
		assertEquals(23, menu.direction);
	}

	@Test
	public void statusTabsEquipUseQuestsAndCraft() {
		for (int id : new int[] {0, 7, 16, 17, 24, 25, 34, 34, 34, 35}) {
			menu.addItem(new Item(id));
		}
		touch(210, 300);
		assertEquals(28, menu.direction);
		press(54, 53);
		assertEquals(33, menu.direction);
		press(53, 53);
		// Equipping weapon 17 adds 9 attack and takes it out of the bag; item 16 stays.
		assertEquals(17, hero().weaponId);
		assertEquals(10 + 9, hero().attack);
		assertEquals(1, held(16));
		assertEquals(0, held(17));
		press(-7, 56, 56, 56);
		touch(10, 300);
		press(56, 53, 53);
		// Accessory 24 adds 4 defense; 25 stays in the bag.
		assertEquals(24, hero().accessoryId);
		assertEquals(5 + 4, hero().defense);
		assertEquals(1, held(25));
		press(-7, 54);
		assertEquals(30, menu.direction);
		hero().hp = 90;
		press(53);
		ticks(10);
		press(53);
		// Items 0 and 7 are both used up, leaving hp at 100 and maxHp at 120.
		assertEquals(100, hero().hp);
		assertEquals(120, hero().maxHp);
		assertEquals(0, held(0) + held(7));
		press(54, 54);
		assertEquals(44, menu.direction);
		press(53);
		// Recipe 0 makes item 17 from three of 34 and two of 35; with one 35 it fails with text 59
		// and keeps the 34s.
		assertArrayEquals(Screen.menuText[59], menu.message);
		assertEquals(3, held(34));
		menu.addItem(new Item(35));
		press(53);
		// A second 35 completes it: text 58, both ingredients used up, one 17 made.
		assertArrayEquals(Screen.menuText[58], menu.message);
		assertEquals(0, held(34) + held(35));
		assertEquals(1, held(17));
		press(54, 54, 54, 54, 54);
		// The craft tab is the last; right stays on it.
		assertEquals(44, menu.direction);
		press(52, 52, 52, 52, 52, -7);
		assertEquals(0, menu.direction);
	}

	@Test
	public void quickKeysDrinkPotionsAndSkillsNeedMp() {
		menu.addItem(new Item(0));
		menu.addItem(new Item(2));
		hero().hp = 60;
		hero().mp = 10;
		press(35);
		// Key 35 drinks item 0 and the touch at (160, 300) drinks item 2, taking mp from 10 to 30.
		assertEquals(100, hero().hp);
		touch(160, 300);
		assertEquals(30, hero().mp);
		assertEquals(0, menu.inventory.size());
		// Skill 57 costs 5 mp and sets state 12; with mp 4, key 55 costs nothing and logs {3, 0}.
		press(57);
		assertEquals(25, hero().mp);
		assertEquals(12, hero().state);
		ticks(10);
		hero().mp = 4;
		press(55);
		assertEquals(4, hero().mp);
		assertArrayEquals(new int[] {3, 0}, (int[]) menu.history.lastElement());
		press(49);
		assertEquals(13, hero().state);
	}

	@Test
	public void mainMenuSavesLoadsTogglesSoundAndScrollsHelp() throws Exception {
		try {
			// No save may exist yet, so a failed delete is ignored.
			RecordStore.deleteRecordStore("save");
		} catch (Exception e) {
		}
		touch(5, 295);
		assertEquals(32, menu.direction);
		press(56, 53);
		// Loading with no save shows text 39 and leaves the menu open.
		assertArrayEquals(Screen.menuText[39], menu.message);
		assertEquals(32, menu.direction);
		ticks(12);
		menu.addItem(new Item(16));
		press(50, 53, 53);
		assertEquals(32, menu.direction);
		assertTrue(Dialog.hasSave());
		hero().gold = 1;
		menu.inventory.removeAllElements();
		ticks(12);
		press(56, 53, 53);
		assertEquals(39, menu.direction);
		ticks(25);
		assertEquals(0, menu.direction);
		// The load brings back the saved 500 gold and item 16.
		assertEquals(500, hero().gold);
		assertEquals(1, held(16));
		press(-6, 56, 56, 53);
		assertEquals(35, menu.direction);
		press(53);
		// Turning sound off also drops the music player.
		assertFalse(Screen.game.soundOn);
		assertNull(Screen.game.musicPlayer.player);
		press(53, -7, 56, 53);
		assertTrue(Screen.game.soundOn);
		assertEquals(36, menu.direction);
		press(56, 56);
		assertEquals(2, menu.scrollOffset);
		press(-7, -7);
		assertEquals(0, menu.direction);
	}
}

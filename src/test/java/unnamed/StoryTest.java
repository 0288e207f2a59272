/*
 * Plays the opening script through the real menu and canvas, checking after each stretch what the
 * script's records did to the screen, the actors, the hero and the score. Every test starts a new
 * game and runs it five ticks, then playTo advances the main script to a given record index by
 * ticking, paging dialogue and pressing requested keys, and begin adds the walk that carries the
 * script from record 6 to 7. One test sets the stub server's static paid flag, and it is cleared
 * after every test.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The story (bin/mission.bin, bin/otherMission0.bin) from the game's start, played as the player
 * plays it: fire pages the dialogue, the key the script asks for is pressed.
 */
public class StoryTest extends GameTestBase {
	/** A new game, with the opening narration typing in. */
	@Before
	public void fromTheStart() {
		Screen.game.switchTo(menu, (byte) 2, (byte) 1);
		ticks(5);
	}

	@After
	public void unpaid() {
		// paid is static, so without this reset the test that buys the game would leave later
		// tests answered paid.
		CommunityServer.paid = false;
	}

	/** Plays until the main script stands at record r. */
	private void playTo(int r) {
		// Each turn does one thing: fire while a dialogue waits (direction 5), the script's
		// requested key while direction is 7 and pendingKey is not -99, else one tick; the
		// 3000-turn cap stops a stuck script, and the assert then fails, as it also does if the
		// index skipped past r.
		for (int t = 0; t < 3000 && Screen.mainScript.index < r; t++) {
			if (menu.direction == 5) {
				press(-5);
			} else if (menu.direction == 7 && Screen.pendingKey != -99) {
				press(Screen.pendingKey);
			} else {
				ticks(1);
			}
		}
		assertEquals(r, Screen.mainScript.index);
	}

	/** The opening plays, then the player walks down into the place where the story goes on. */
	private void begin() {
		playTo(6);
		ticks(1);
		// The key is held, not pressed, so the hero keeps moving for as many ticks (at most 60) as
		// the script needs to reach record 7; it is released before the assert so later play
		// starts with no key down.
		canvas.keyPressed(-2);
		for (int t = 0; t < 60 && Screen.mainScript.index == 6; t++) {
			ticks(1);
		}
		canvas.keyReleased(-2);
		assertEquals(7, Screen.mainScript.index);
	}

	/**
	 * Count of the first inventory item with this id, or 0 when none is held.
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

	@Test
	public void narrationCaptionAndDialogueShowTheScriptsTexts() {
		assertEquals(3, menu.direction);
		int shown = menu.textSlots[0][0].length;
		// Three ticks add three characters to the narration line, so the text types in one
		// character per tick.
		ticks(3);
		assertEquals(shown + 3, menu.textSlots[0][0].length);
		press(-7);
		assertEquals(6, Screen.mainScript.index);
		assertEquals(0, menu.direction);
		begin();
		ticks(1);
		assertEquals(4, menu.direction);
		assertArrayEquals(Painter.getInstance().wrap(Screen.mainScript.texts[2], 226), menu.textSlots[0]);
		playTo(12);
		ticks(1);
		assertEquals(5, menu.direction);
		assertArrayEquals(Character.names[0], menu.textSlots[0][0]);
		assertArrayEquals(Painter.getInstance().wrap(Screen.mainScript.texts[4], 226), menu.textSlots[1]);
		assertNotNull(Screen.game.pictures[1]);
		playTo(16);
		ticks(1);
		assertArrayEquals(Buff.names[1], menu.textSlots[0][0]);
	}

	@Test
	public void walksCameraFacingAndTeleport() {
		begin();
		playTo(11);
		assertEquals(80, menu.scene.cameraX);
		assertEquals(160, menu.scene.cameraY);
		playTo(12);
		assertEquals(0, menu.scene.cameraX);
		assertEquals(0, menu.scene.cameraY);
		playTo(23);
		assertEquals(220, hero().x);
		assertEquals(60, Screen.findCharacter((byte) 0).x);
		assertEquals(240, Screen.findEnemy((byte) 0).x);
		assertEquals(100, Screen.findBuff((byte) 0).x);
		assertEquals(Config.facingRight, hero().facing);
		playTo(24);
		assertEquals(Config.facingLeft, hero().facing);
		playTo(37);
		assertFalse(hero().active);
		playTo(38);
		assertTrue(hero().active);
		playTo(52);
		assertEquals(160, hero().x);
		assertEquals(240, hero().y);
	}

	/** 0x14 and 0x19 change a live actor and then refresh the scene, which must keep the change. */
	@Test
	public void actorsKeepTheirScriptedFacingAndPlace() {
		begin();
		playTo(25);
		assertEquals(Config.facingRight, Screen.findCharacter((byte) 0).facing);
		playTo(53);
		assertEquals(100, Screen.findCharacter((byte) 0).x);
		assertEquals(200, Screen.findCharacter((byte) 0).y);
	}

	@Test
	public void itemsGoldEquipmentLevelStatsAndPoints() {
		begin();
		playTo(60);
		int attack = hero().attack;
		playTo(64);
		assertEquals(500 + 300 - 100, hero().gold);
		assertEquals(1, held(0));
		assertEquals(1, held(2));
		assertEquals(16, hero().weaponId);
		assertEquals(24, hero().accessoryId);
		assertEquals(3, hero().level);
		assertEquals(attack + 5, hero().attack);
		assertEquals(50, hero().hp);
		assertEquals(10, hero().mp);
		assertEquals(100, Screen.score);
	}

	@Test
	public void sideQuestBoughtGameNextMapAndEnd() {
		CommunityServer.paid = true;
		begin();
		playTo(66);
		ticks(1);
		assertEquals(0, menu.direction);
		assertEquals(1, menu.sideScripts.size());
		canvas.keyPressed(-1);
		// Holds key -1 until the scene reports an NPC in reach, at most 40 ticks, then fire starts
		// that NPC's side script.
		for (int t = 0; t < 40 && menu.scene.npc == null; t++) {
			ticks(1);
		}
		canvas.keyReleased(-1);
		press(-5);
		assertEquals(1, menu.activeScripts.size());
		assertArrayEquals(ItemTable.frameIds[0], menu.textSlots[0][0]);
		while (menu.direction == 5) {
			press(-5);
		}
		ticks(3);
		assertEquals(1, held(32));
		assertEquals(0, menu.activeScripts.size());
		assertEquals(42, menu.direction);
		// Spins until the purchase leaves status 0; the test thread only yields here, so the
		// change comes from elsewhere, and only then is press(-6) sent.
		while (Purchase.getInstance().status == 0) {
			Thread.yield();
		}
		press(-6);
		assertTrue(Config.enabled);
		playTo(71);
		assertEquals(1, Screen.currentMap);
		assertEquals(140, hero().x);
		assertEquals(1, Screen.dialogId);
		playTo(80);
		ticks(1);
		assertEquals(3, menu.direction);
		assertArrayEquals(Painter.getInstance().wrap(Screen.mainScript.texts[16], 187), menu.textSlots[0]);
		for (int t = 0; t < 300 && menu.direction != 100; t++) {
			ticks(1);
		}
		assertEquals(100, menu.direction);
		assertEquals(170, Screen.score);
	}
}

/*
 * Drives the field frame by frame with held keys, taps and touches, and checks the hero's
 * position, the camera, menu.direction, scripts, the chest and the pickup log.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The field after the game's start, with the main script set aside (one record that never fires) and
 * the hero at (160, 240) on map 0, so the story does not take the keys.
 */
public class FieldTest extends GameTestBase {
	private ScriptStep[] story;

	@Before
	public void onTheField() {
		story = Screen.mainScript.commands;
		Screen.mainScript.commands = new ScriptStep[] {step(0, -1, 0, 0, 0, 0)};
		Screen.game.switchTo(menu, (byte) 2, (byte) 1);
		hero().setPosition(160, 240);
		ticks(1);
	}

	@After
	public void restoreStory() {
		Screen.mainScript.commands = story;
	}

	/** Holds key for n frames, then lets it go. */
	private void hold(int key, int n) {
		// The key stays down for all n frames, so a walk counts n steps; the extra frame lets the
		// release take effect.
		canvas.keyPressed(key);
		ticks(n);
		canvas.keyReleased(key);
		ticks(1);
	}

	private static ScriptStep step(int type, int mapId, int first, int second, int third, int fourth) {
		ScriptStep s = new ScriptStep();
		s.type = (byte) type;
		s.mapId = mapId;
		s.first = first;
		s.second = second;
		s.third = third;
		s.fourth = fourth;
		return s;
	}

	@Test
	public void arrowsAndTouchesWalkTheHeroAndTheCameraFollows() {
		// Ten frames down move the hero 40 pixels, four a frame; the camera keeps him centred, 280
		// - 160 = 120 here and 160 - 120 = 40 below.
		hold(-2, 10);
		assertEquals(280, hero().y);
		assertEquals(120, menu.scene.cameraY);
		ticks(5);
		assertEquals(280, hero().y);
		hold(54, 5);
		assertEquals(180, hero().x);
		// A touch left of the hero walks him back the 20 pixels the right key gave.
		canvas.pointerPressed(30, 150);
		ticks(5);
		canvas.pointerReleased(30, 150);
		ticks(5);
		assertEquals(160, hero().x);
		assertEquals(40, menu.scene.cameraX);
	}

	@Test
	public void touchingTheHeroBesideAnNpcPagesItsLines() {
		hold(-1, 15);
		assertNotNull(menu.scene.npc);
		// A touch 20 pixels above the sprite's position counts as touching the hero and opens
		// state 21.
		touch(hero().sprite.getX(), hero().sprite.getY() - 20);
		assertEquals(21, menu.direction);
		for (int i = 0; i < 10 && menu.direction == 21; i++) {
			press(53);
		}
		assertEquals(0, menu.direction);
	}

	@Test
	public void aTalkStepStartsItsScript() {
		Script s = new Script();
		s.commands = new ScriptStep[] {step(5, 0, 0, 0, 0, 0), step(0, 99, 0, 0, 0, 0)};
		menu.sideScripts.addElement(s);
		hold(-1, 15);
		press(-5);
		assertEquals(0, menu.direction);
		assertEquals(1, s.index);
		assertTrue(menu.activeScripts.contains(s));
	}

	@Test
	public void opensAChestOnceAndLogsThePickups() {
		menu.logTimer = 1;
		// Three frames up put the hero beside chest 0, whose rewards are 1 of id 9999, that is 100
		// gold, and 2 of item 1, making two log lines.
		hold(-1, 3);
		int gold = hero().gold;
		press(-5);
		assertEquals(gold + 100, hero().gold);
		assertEquals(1, Screen.saveData[0]);
		assertEquals(2, menu.history.size());
		assertEquals(2, ((Item) menu.inventory.elementAt(0)).count);
		press(-5);
		assertEquals(gold + 100, hero().gold);
		menu.scene.refresh();
		assertNull(menu.scene.chest);
		ticks(40);
		assertEquals(0, menu.history.size());
	}

	@Test
	public void thePickupLogKeepsTheLastFive() {
		hero().mp = 0;
		menu.logTimer = 1;
		// Six skill keys with no MP log six lines, of which five are kept.
		press(55, 55, 55, 55, 55, 57);
		assertEquals(5, menu.history.size());
		ticks(20);
		assertEquals(4, menu.history.size());
	}

	@Test
	public void zeroOpensAndClosesTheMinimap() {
		press(48);
		assertEquals(45, menu.direction);
		touch(230, 10);
		assertEquals(0, menu.direction);
		touch(230, 10);
		assertEquals(45, menu.direction);
		press(48);
		assertEquals(0, menu.direction);
	}

	@Test
	public void touchesActAsTheirKeys() {
		touch(220, 300);
		assertEquals(28, menu.direction);
		touch(220, 300);
		assertEquals(0, menu.direction);
		touch(10, 300);
		assertEquals(32, menu.direction);
		touch(220, 300);
		assertEquals(0, menu.direction);
	}

	@Test
	public void theHeroStopsAtWallsAndTheCameraAtTheMapEdge() {
		hold(-3, 10);
		// Walls stop the hero at y 112 and x 16, the map top at y 16, and the camera clamps to (0,
		// 0).
		hold(-1, 40);
		assertEquals(112, hero().y);
		hold(-3, 40);
		assertEquals(16, hero().x);
		hold(-1, 40);
		assertEquals(16, hero().y);
		assertEquals(0, menu.scene.cameraX);
		assertEquals(0, menu.scene.cameraY);
	}

	@Test
	public void aScriptStepStopsTheWalkingHero() {
		Script s = new Script();
		s.commands = new ScriptStep[] {step(1, 0, 150, 150, 20, 20), step(-1, 0, 0, 0, 0, 0), step(0, 99, 0, 0, 0, 0)};
		s.commands[1].opcode = 0x10;
		s.commands[1].arg1 = 1;
		s.commands[1].arg4 = 40;
		menu.activeScripts.addElement(s);
		// Eight frames up at four pixels would reach y 208; the script's records stop him at 220.
		hold(-1, 8);
		ticks(10);
		assertEquals(220, hero().y);
		assertEquals(0, menu.direction);
	}

	@Test
	public void theWalkKeepsPlayingAfterASkill() {
		press(49);
		ticks(6);
		canvas.keyPressed(-1);
		ticks(6);
		assertEquals(2, hero().sprite.frame);
	}
}

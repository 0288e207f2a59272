/*
 * Checks the state right after start: canvas and menu wired to each other, map 0, direction 0, the
 * hero at (160, 240) with a sprite, 13 hit areas.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest extends GameTestBase {
	@Test
	public void theMainScriptOpensTheMapWithTheHero() {
		assertSame(menu, Screen.game.menu);
		assertSame(GameCanvas.instance, canvas);
		assertEquals(0, menu.direction);
		assertEquals(0, Screen.currentMap);
		assertEquals(160, hero().x);
		assertEquals(240, hero().y);
		assertEquals(13, Screen.game.hitArea.length);
		assertNotNull(hero().sprite);
	}
}

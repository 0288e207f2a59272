package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class ArenaTest extends CommunityTestBase {
	private String pager(ArenaScreen arena) {
		ItemList list = arena.primaryList;
		return ((TextItem) row(list, list.items.size() - 1).content.items.elementAt(0)).text;
	}

	@Test
	public void pagesViewsDeletesAndJoins() throws Exception {
		door.show(0);
		press(53, 56);
		ArenaScreen arena = (ArenaScreen) door.screen;
		assertEquals("1/3", pager(arena));
		press(56, 56, 56, 56, 56, 56, 56, 56, 56, 56, 53);
		arena = (ArenaScreen) door.screen;
		assertEquals("2/3", pager(arena));
		press(56, 56, 56, 56, 56, 56, 56, 56, 56, 56, 53);
		assertEquals("1/3", pager((ArenaScreen) door.screen));

		press(54, 53);
		assertTrue(door.screen instanceof ChallengeDetailScreen);
		assertEquals("c1", ChallengeSelection.challenge.id);
		press(-7);

		assertNotNull(server.challenge("c8"));
		press(56, 56, 56, 56, 56, 56, 56, 56, 54, 53);
		assertNull(server.challenge("c8"));

		final int[] switched = {-1};
		Screen.game = new GameContext() {
			public void switchTo(Screen screen, byte kind, byte arg) {
				switched[0] = kind;
			}
		};
		press(50, 50, 50, 50, 50, 50, 50, 53);
		assertTrue(server.challenge("c1").scores.containsKey("u1"));
		assertEquals(1, Screen.currentMap);
		assertEquals(3, switched[0]);
		assertTrue(door.isDone());
	}
}

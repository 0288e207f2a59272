/*
 * Checks paging, opening, deleting and joining challenges on the arena screen against the server's
 * data.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class ArenaTest extends CommunityTestBase {
	/**
	 * Text of the first item in the primary list's last row, the page counter.
	 */
	private String pager() {
		ItemList list = ((ArenaScreen) door.screen).primaryList;
		return ((TextItem) row(list, list.items.size() - 1).content.items.elementAt(0)).text;
	}

	@Test
	public void pagesViewsDeletesAndJoinsALevel() {
		// With only the closing record, the story does not take the keys.
		story();
		openCommunity();
		press(53, 56);
		assertEquals("1/3", pager());
		// Ten downs reach the pager row; fire turns to page 2, and the same keys again go back to
		// page 1.
		press(56, 56, 56, 56, 56, 56, 56, 56, 56, 56, 53);
		assertEquals("2/3", pager());
		press(56, 56, 56, 56, 56, 56, 56, 56, 56, 56, 53);
		assertEquals("1/3", pager());

		press(54, 53);
		assertTrue(door.screen instanceof ChallengeDetailScreen);
		assertEquals("c1", ChallengeSelection.challenge.id);
		press(-7);

		assertNotNull(server.challenge("c8"));
		press(56, 56, 56, 56, 56, 56, 56, 56, 54, 53);
		assertNull(server.challenge("c8"));

		server.challenge("c1").scores.remove("u1");
		// With u1's score removed, c1 can be joined again; firing it adds the score, loads map 1
		// and returns to the game, state 0.
		press(50, 50, 50, 50, 50, 50, 50, 53);
		assertTrue(server.challenge("c1").scores.containsKey("u1"));
		assertEquals(1, Screen.currentMap);
		assertEquals(0, menu.direction);
	}

	/** A result row with no links (one to one) takes left twice and fire without losing its place. */
	@Test
	public void resultRowWithoutLinksTakesLeftAndFire() {
		server.challenge("c4").scores.put("u1", 5);
		openCommunity();
		press(53, 54, 56, 56, 56);
		ListRow row = row(((ArenaScreen) door.screen).secondaryList, 2);
		assertEquals(0, row.content.focusableItems.size());
		press(52, 52, 53);
		assertEquals(-1, row.content.selectedIndex);
	}
}

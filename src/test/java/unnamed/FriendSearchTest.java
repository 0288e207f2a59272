/*
 * Searches for users, adds a friend, opens a profile, and runs a second search that yields a
 * single row of type 2.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class FriendSearchTest extends CommunityTestBase {
	@Test
	public void searchesAddsAFriendAndOpensAProfile() {
		openCommunity();
		press(56, 53, 54, 53, 52, 52, 53);
		ItemList list = ((SearchResultScreen) door.screen).resultList;
		// Eleven rows: ten results and the page row reading 1/2.
		assertEquals(11, list.items.size());
		assertEquals("1/2", ((TextItem) row(list, 10).content.items.elementAt(0)).text);

		press(53);
		assertTrue(server.user("u1").friends.contains("u10"));
		press(54, 53);
		assertTrue(door.screen instanceof UserProfileScreen);
		assertEquals("u10", UserProfileScreen.user.uid);
		press(-7, -7);
		assertTrue(door.screen instanceof FriendSearchScreen);

		press(53, 53, 52, 53);
		list = ((SearchResultScreen) door.screen).resultList;
		assertEquals(1, list.items.size());
		assertEquals(2, row(list, 0).type);
	}
}

/*
 * Checks the way into and out of the community, and that the story's end sends its points.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class DoorTest extends CommunityTestBase {
	@Test
	public void opensTheCommunityFromTheMenuAndLeavesBackToTheGame() {
		openCommunity();
		assertEquals(41, menu.direction);
		assertTrue(door.screen instanceof CommunityScreen);
		press(53);
		assertTrue(door.screen instanceof ArenaScreen);
		press(-7);
		assertTrue(door.screen instanceof CommunityScreen);
		press(-7);
		assertEquals(34, menu.direction);
		press(-7);
		assertEquals(0, menu.direction);
	}

	@Test
	public void theEndOfTheStorySubmitsThePoints() {
		int before = server.user("u1").score;
		// The 0x62 record with 120 gives the points and 0x63 ends the story at state 100; -6 then
		// sends them, raising the server score by exactly 120.
		story(0x62, 120, 0x63, 0);
		ticks(6);
		assertEquals(100, menu.direction);
		press(-6);
		assertEquals(before + 120, server.user("u1").score);
	}
}

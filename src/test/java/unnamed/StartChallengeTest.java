/*
 * Starts a challenge through the community screens by key presses alone and checks the stub
 * server's side: exactly one challenge appended, with 12 hours, level "1" and caller u1, then the
 * result dismissed into ArenaScreen.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class StartChallengeTest extends CommunityTestBase {
	@Test
	public void sendsDurationAndLevelAndShowsTheResult() {
		openCommunity();
		press(53, 50, 53);
		assertTrue(door.screen instanceof StartChallengeScreen);
		int before = server.challenges.size();
		press(54, 53, 56, 54, 53, 56, 53);
		assertEquals(before + 1, server.challenges.size());
		CommunityServer.Challenge made = server.challenges.get(before);
		assertEquals(12, made.hours);
		assertEquals("1", made.level);
		assertEquals("u1", made.challenger);
		assertNotNull(GameState.commands[1]);
		press(-7, -7);
		assertNull(GameState.commands[1]);
		assertTrue(door.screen instanceof ArenaScreen);
	}
}

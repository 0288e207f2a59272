package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class DoorTest extends CommunityTestBase {
	@Test
	public void opensTheCommunityAndSubmitsTheScore() throws Exception {
		door.show(120);
		assertTrue(door.screen instanceof CommunityScreen);
		press(53);
		assertTrue(door.screen instanceof ArenaScreen);
		press(-7);
		assertTrue(door.screen instanceof CommunityScreen);
		assertFalse(door.isDone());
		press(-7);
		assertTrue(door.isDone());

		int before = server.user("u1").score;
		door.submit(120);
		assertEquals(before + 120, server.user("u1").score);
	}
}

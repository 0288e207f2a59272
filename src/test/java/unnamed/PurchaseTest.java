/*
 * Runs the story to its billing point and checks both the refused and the paid answer.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class PurchaseTest extends CommunityTestBase {
	/** The story reaches its billing point and the purchase dialog has the billing answer. */
	private void reachTheBillingPoint() {
		// The 0x64 record opens the billing dialog, state 42; the 0x62 record with 5 follows it.
		story(0x64, 0, 0x62, 5);
		ticks(3);
		assertEquals(42, menu.direction);
		// The answer arrives on another thread; status 0 means it has not come yet.
		while (Purchase.getInstance().status == 0) {
			Thread.yield();
		}
	}

	@Test
	public void unpaidIsRefusedAndBackLeadsToTheStart() {
		reachTheBillingPoint();
		assertEquals(2, Purchase.getInstance().status);
		press(-6);
		while (Purchase.getInstance().status == 0) {
			Thread.yield();
		}
		assertEquals(2, Purchase.getInstance().status);
		press(-7);
		// Refused, back runs state 99 until play resumes with the script at record 0 and
		// Config.enabled still false.
		assertEquals(99, menu.direction);
		while (menu.direction == 99) {
			ticks(1);
		}
		assertEquals(0, menu.direction);
		assertEquals(0, Screen.mainScript.index);
		assertFalse(Config.enabled);
	}

	@Test
	public void paidFromTestCodeSetsEnabledAndTheStoryGoesOn() {
		CommunityServer.paid = true;
		reachTheBillingPoint();
		assertEquals(1, Purchase.getInstance().status);
		press(-6);
		assertTrue(Config.enabled);
		ticks(4);
		// Paid, the story moves past both records and scores the 5.
		assertEquals(2, Screen.mainScript.index);
		assertEquals(5, Screen.score);
	}
}

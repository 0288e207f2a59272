package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Font;

import org.junit.Test;

public class PurchaseTest extends CommunityTestBase {
	private Purchase ask() throws InterruptedException {
		Purchase purchase = Purchase.getInstance();
		purchase.init(240, 320, Font.getDefaultFont());
		purchase.setKeyCodes(-6, -7, 50, 56);
		purchase.show();
		for (int i = 0; i < 500 && purchase.status == 0; i++) {
			Thread.sleep(10);
		}
		return purchase;
	}

	@Test
	public void unpaidIsRefused() throws Exception {
		Purchase purchase = ask();
		assertEquals(2, purchase.status);
		assertFalse(purchase.isSuccess());
		assertFalse(Purchase.isFinished());
	}

	@Test
	public void paidSucceedsAndOkCloses() throws Exception {
		CommunityServer.paid = true;
		try {
			Purchase purchase = ask();
			assertTrue(purchase.isSuccess());
			purchase.buy(-6);
			assertTrue(Purchase.isFinished());
		} finally {
			CommunityServer.paid = false;
		}
	}
}

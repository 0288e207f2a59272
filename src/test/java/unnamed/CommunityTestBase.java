package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;

/**
 * Starts MicroEmulator headless once (lcdui Font and Image need its device), the canvas the
 * community reads its keys from, and a fresh community server stand-in on a free port.
 */
public abstract class CommunityTestBase {
	private static Graphics graphics;
	protected CommunityServer server;
	protected Ranking door;

	@Before
	public void setUp() throws Exception {
		if (graphics == null) {
			org.microemu.app.Headless.main(new String[0]);
			GameCanvas.instance = new GameCanvas();
			GameCanvas.instance.screenWidth = 240;
			graphics = Image.createImage(240, 320).getGraphics();
		}
		server = CommunityServer.start(0);
		System.setProperty("community.url", "http://localhost:" + server.http.getAddress().getPort() + "/");
		GameState.currentUser = null;
		GameState.commands[1] = null;
		door = Ranking.getInstance();
	}

	@After
	public void tearDown() {
		server.http.stop(0);
	}

	/** Each key as the game hands it over, a frame painted after each, waiting out any loading. */
	protected void press(int... keys) throws InterruptedException {
		for (int key : keys) {
			door.select(key);
			while (GameState.loading) {
				Thread.sleep(10);
			}
			door.paint(graphics);
		}
	}

	protected ListRow row(ItemList list, int index) {
		return (ListRow) list.items.elementAt(index);
	}
}

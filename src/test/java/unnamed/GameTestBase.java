package unnamed;

import org.junit.Before;

/**
 * Starts the game once as its players run it: MicroEmulator (headless) starts GameMIDlet, with the
 * community server stand-in on a free port. The canvas thread is then stopped so that each test
 * drives the frames itself; every test begins a new game, with the opening narration skipped.
 */
public abstract class GameTestBase {
	protected static GameCanvas canvas;
	protected static MenuScreen menu;
	protected static CommunityServer server;

	@Before
	public void newGame() throws Exception {
		if (canvas == null) {
			server = CommunityServer.start(0);
			System.setProperty("community.url", "http://localhost:" + server.http.getAddress().getPort() + "/");
			org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "unnamed.GameMIDlet"});
			while (GameCanvas.instance == null || Screen.game == null || Screen.game.menu == null) {
				Thread.sleep(20);
			}
			canvas = GameCanvas.instance;
			canvas.stop();
			Thread.sleep(300);
			menu = Screen.game.menu;
		}
		Config.enabled = false;
		Screen.game.switchTo(menu, (byte) 2, (byte) 1);
		ticks(4);
		press(-7);
	}

	protected void ticks(int n) {
		for (int i = 0; i < n; i++) {
			canvas.tick();
		}
	}

	/** A key pressed for one frame and released on the next. */
	protected void press(int... keys) {
		for (int key : keys) {
			canvas.keyPressed(key);
			canvas.tick();
			canvas.keyReleased(key);
			canvas.tick();
		}
	}

	protected void touch(int x, int y) {
		canvas.pointerPressed(x, y);
		canvas.tick();
		canvas.pointerReleased(x, y);
		canvas.tick();
	}

	protected Character hero() {
		return menu.scene.player;
	}
}

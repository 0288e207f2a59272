package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the host starts: it builds the canvas, the shared game context, the map and the
 * MenuScreen, joins them and opens the game with the main script.
 */
public class GameMIDlet extends MIDlet {
	private GameCanvas canvas;

	protected void startApp() {
		if (canvas == null) {
			canvas = new GameCanvas();
			GameCanvas.instance = canvas;
			MenuScreen menu = new MenuScreen();
			menu.scene = new GameContext2();
			Screen.game = new GameContext();
			Screen.game.menu = menu;
			Screen.graphics = canvas.buffer.getGraphics();
			Screen.menuText = Painter.getInstance().loadData("bin/menu");
			Screen.saveData = new byte[16];
			Screen.mainScript.load("/bin/mission.bin");
			Screen.game.switchTo(menu, (byte) 2, (byte) 1);
			canvas.start();
		}
		Display.getDisplay(this).setCurrent(canvas);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		canvas.stop();
		Screen.game.musicPlayer.release();
	}
}

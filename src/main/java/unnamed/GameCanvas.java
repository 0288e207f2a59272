package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The program's one Canvas. Its thread runs the game a frame at a time: the keys and touches that
 * came in go to the MenuScreen (press: setKeyCode and handleKey; release: setReleasedKey and
 * handleKeyRelease; touch: setTouch and handleTouch; touch release: handleTouchRelease), then update
 * ticks the state and MenuScreen.paint paints the frame into buffer, which paint shows.
 */
public class GameCanvas extends Canvas implements Runnable {
	// Community fields: ItemList, Theme and the community screens read them; Ranking writes the keys.
	public static GameCanvas instance;
	/** Game action of the key of this tick (Canvas.UP, LEFT, RIGHT, DOWN or FIRE; 0 none). */
	public static Input input = new Input();
	public int pointerX, pointerY, pointerScrollY, pressX, pressY, dragStartY, dragLastY;
	/** Game action for lists; the alt pair keeps only left and right, for widgets laid out in a row. */
	public int keyAction, altKeyAction, repeatKeyAction, altRepeatKeyAction, keyHoldTime;
	public int screenWidth;
	public boolean pressed, dragging;

	public static final class Input {
		public int keyPressed, keyHeld;
	}

	/** The community screen to open next; -1 = stay. */
	public static final class ScreenController {
		public int nextScreen = -1;
	}

	public Image buffer = Image.createImage(240, 320);
	private final Vector events = new Vector();
	private volatile boolean running;

	public GameCanvas() {
		setFullScreenMode(true);
		screenWidth = getWidth();
	}

	public void start() {
		running = true;
		new Thread(this).start();
	}

	public void stop() {
		running = false;
	}

	public void run() {
		while (running) {
			tick();
			repaint();
			serviceRepaints();
			try {
				Thread.sleep(60);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/**
	 * One frame of the game.
	 */
	public void tick() {
		MenuScreen menu = Screen.game.menu;
		while (true) {
			int[] e;
			synchronized (events) {
				if (events.isEmpty()) {
					break;
				}
				e = (int[]) events.elementAt(0);
				events.removeElementAt(0);
			}
			switch (e[0]) {
				case 0:
					menu.setKeyCode(e[1]);
					menu.handleKey();
					break;
				case 1:
					menu.setReleasedKey(e[1]);
					menu.handleKeyRelease();
					break;
				case 2:
					menu.setTouch(e[1], e[2]);
					menu.handleTouch();
					break;
				default:
					menu.handleTouchRelease();
					break;
			}
		}
		menu.update();
		menu.paint();
	}

	private void queue(int kind, int a, int b) {
		synchronized (events) {
			events.addElement(new int[]{kind, a, b});
		}
	}

	protected void keyPressed(int keyCode) {
		queue(0, keyCode, 0);
	}

	protected void keyReleased(int keyCode) {
		queue(1, keyCode, 0);
	}

	protected void pointerPressed(int x, int y) {
		pointerX = pressX = x;
		pointerY = pressY = dragStartY = dragLastY = y;
		pressed = true;
		queue(2, x, y);
	}

	protected void pointerDragged(int x, int y) {
		pointerX = x;
		pointerY = dragLastY = y;
		dragging = true;
	}

	protected void pointerReleased(int x, int y) {
		pointerX = x;
		pointerY = y;
		pressed = false;
		dragging = false;
		queue(3, x, y);
	}

	protected void paint(Graphics g) {
		g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
	}
}

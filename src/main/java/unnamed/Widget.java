package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A focusable component of a community screen; it reports to its listener (the screen).
 */
public abstract class Widget {
	public boolean active;
	public SelectListener listener;
	/** Reads the alt key actions, which keep only left and right. */
	public boolean useAltKeys;
	/** Index fired on left / right while highlighted; -1 = none. */
	public int leftIndex, rightIndex;

	public void init() {
		leftIndex = -1;
		rightIndex = -1;
	}

	/** Fire reports the current selection. */
	public void updateState() {
		if (GameCanvas.input.keyPressed == Canvas.FIRE) {
			fire(false, -2);
		}
	}

	/** A key fire selects the index and reports it; a pointer fire (pointer true) only selects. */
	public void fire(boolean pointer, int index) {
		if (!pointer && index >= 0 && listener != null) {
			select(index);
			listener.onSelected(this, index);
		}
	}

	public void select(int index) {}

	public abstract void paint(Graphics g);

	public void paintWithScroll(Graphics g) {
		paint(g);
	}
}

/*
 * A rectangle that tests whether a touch point lies inside it.
 */
package unnamed;

/**
 * A touch area on the 240x320 screen.
 */
public class Rect {
	public int x;
	public int y;
	public int width;
	public int height;

	public Rect(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	/**
	 * Far edges are excluded: with x 10 and width 20, px 29 hits but 30 misses.
	 */
	public boolean isHit(int px, int py) {
		return px >= x && px < x + width && py >= y && py < y + height;
	}
}

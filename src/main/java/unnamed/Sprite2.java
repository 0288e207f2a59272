package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * A positioned, animated sprite: the current action of its SpriteFrames and the current frame
 * (a position in that action's cell list).
 */
public class Sprite2 {
	private SpriteFrames frames;
	private int x;
	private int y;
	private int action;
	public int frame;
	private int speed;
	private byte mode;

	public Sprite2(SpriteFrames frames, int x, int y) {
		this.frames = frames;
		this.x = x;
		this.y = y;
		speed = frames.speed;
	}

	public void setAction(int action) {
		this.action = action;
		frame = 0;
	}

	public void setFrame(int frame) {
		this.frame = frame;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	/**
	 * A positive speed loops the action, 0 stops on the current frame and -1 plays on to the last
	 * frame and stays there.
	 */
	public void setSpeed(int speed) {
		this.speed = speed;
	}

	/**
	 * Mode 1 draws the art mirrored (facing right), 0 as drawn.
	 */
	public void setMode(byte mode) {
		this.mode = mode;
	}

	/**
	 * True when the sprite is stopped or shows the last frame of its action.
	 */
	public boolean isFinished() {
		return speed == 0 || frame == frames.actions[action].length - 1;
	}

	public void advance() {
		if (speed == 0) {
			return;
		}
		if (frame < frames.actions[action].length - 1) {
			frame++;
		} else if (speed > 0) {
			frame = 0;
		}
	}

	public void paint(Graphics g) {
		int cell = frames.actions[action][frame];
		int columns = frames.image.getWidth() / frames.width;
		int left = mode == 1 ? x - frames.width + frames.pivotX : x - frames.pivotX;
		g.drawRegion(frames.image, cell % columns * frames.width, cell / columns * frames.height, frames.width, frames.height, mode == 1 ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE, left, y - frames.pivotY, Graphics.TOP | Graphics.LEFT);
	}
}

package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The art and actions of one sprite, as ResourceLoader reads them. The sheet holds cells of
 * width x height, numbered left to right, then top to bottom; actions[a] lists the cells of
 * action a in play order. (pivotX, pivotY) is the cell pixel placed at the sprite's position,
 * and speed is the loaded play mode (see Sprite2.setSpeed).
 */
public class SpriteFrames {
	public Image image;
	public int width;
	public int height;
	public int pivotX;
	public int pivotY;
	public int speed;
	public int[][] actions;
}

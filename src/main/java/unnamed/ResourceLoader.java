package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Sprite id N of folder F is the sheet F/sN.png and the descriptor table F/sN, whose first row is
 * "width height pivotX pivotY speed" and each further row one action's cell numbers.
 */
public class ResourceLoader {
	/**
	 * Five sheet slots a scene keeps (GameContext2.resources): the sprite id in each (-1 for an
	 * empty slot), its frames, and loadedCount, the count of sheets put in so far.
	 */
	public int loadedCount;
	public int firstId = -1;
	public int secondId = -1;
	public int thirdId = -1;
	public int fourthId = -1;
	public int fifthId = -1;
	public SpriteFrames firstImage;
	public SpriteFrames secondImage;
	public SpriteFrames thirdImage;
	public SpriteFrames fourthImage;
	public SpriteFrames fifthImage;

	/**
	 * Throws IOException when the sheet is missing. The flag is not used (callers pass false).
	 */
	public static SpriteFrames load(String folder, boolean flag, byte id) throws IOException {
		SpriteFrames frames = new SpriteFrames();
		frames.image = Image.createImage(folder + "/s" + id + ".png");
		int[][] rows = Painter.getInstance().loadData(folder.substring(1) + "/s" + id);
		frames.width = rows[0][0];
		frames.height = rows[0][1];
		frames.pivotX = rows[0][2];
		frames.pivotY = rows[0][3];
		frames.speed = rows[0][4];
		frames.actions = new int[rows.length - 1][];
		System.arraycopy(rows, 1, frames.actions, 0, frames.actions.length);
		return frames;
	}
}

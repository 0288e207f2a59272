package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Draws glyph-code text from the font image /font.png, a grid of SIZE x SIZE cells where glyph
 * code c is cell c (left to right, then top to bottom). Also reads the text tables: the resource
 * "/" + path holds one row per line of whole numbers (glyph codes, or other data such as a sprite
 * descriptor's, which may be negative) separated by spaces.
 */
public final class Painter {
	private static final int SIZE = 12;
	private static Painter instance;
	private Image font;

	private Painter() {
		try {
			font = Image.createImage("/font.png");
		} catch (IOException e) {
		}
	}

	public static Painter getInstance() {
		if (instance == null) {
			instance = new Painter();
		}
		return instance;
	}

	public int textWidth(int[] text) {
		return text.length * SIZE;
	}

	/**
	 * The anchor is a Graphics anchor (HCENTER/RIGHT, VCENTER/BOTTOM; anything else is TOP|LEFT).
	 * The glyph colours are those of the font art, so color1 and color2 are not applied; style 1
	 * adds a copy of each glyph one pixel down and right as its shadow.
	 */
	public void drawText(Graphics g, int[] text, int x, int y, int color1, int color2, int anchor, int style) {
		if ((anchor & Graphics.HCENTER) != 0) {
			x -= textWidth(text) / 2;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x -= textWidth(text);
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= SIZE / 2;
		} else if ((anchor & Graphics.BOTTOM) != 0) {
			y -= SIZE;
		}
		int columns = font.getWidth() / SIZE;
		for (int i = 0; i < text.length; i++) {
			int sx = text[i] % columns * SIZE;
			int sy = text[i] / columns * SIZE;
			if (style == 1) {
				g.drawRegion(font, sx, sy, SIZE, SIZE, Sprite.TRANS_NONE, x + i * SIZE + 1, y + 1, Graphics.TOP | Graphics.LEFT);
			}
			g.drawRegion(font, sx, sy, SIZE, SIZE, Sprite.TRANS_NONE, x + i * SIZE, y, Graphics.TOP | Graphics.LEFT);
		}
	}

	public void drawLines(Graphics g, int[][] lines, int x, int y, int color1, int color2, int anchor, int style) {
		for (int i = 0; i < lines.length; i++) {
			drawText(g, lines[i], x, y + i * Config.textSpacing, color1, color2, anchor, style);
		}
	}

	/**
	 * Cuts the text into lines of at most width pixels. Always returns at least one line.
	 */
	public int[][] wrap(int[] text, int width) {
		int perLine = width / SIZE;
		int[][] lines = new int[Math.max(1, (text.length + perLine - 1) / perLine)][];
		for (int i = 0; i < lines.length; i++) {
			lines[i] = new int[Math.min(perLine, text.length - i * perLine)];
			System.arraycopy(text, i * perLine, lines[i], 0, lines[i].length);
		}
		return lines;
	}

	/**
	 * Reads the table "/" + path. An empty line gives an empty row, so row numbers are line numbers.
	 */
	public int[][] loadData(String path) {
		Vector rows = new Vector();
		int[] row = new int[64];
		int length = 0;
		int value = -1;
		boolean negative = false;
		try {
			InputStream in = getClass().getResourceAsStream("/" + path);
			int c;
			do {
				c = in.read();
				if (c >= '0' && c <= '9') {
					value = (value < 0 ? 0 : value * 10) + c - '0';
					continue;
				}
				if (c == '-') {
					negative = true;
					continue;
				}
				if (value >= 0) {
					if (length == row.length) {
						int[] longer = new int[length * 2];
						System.arraycopy(row, 0, longer, 0, length);
						row = longer;
					}
					row[length++] = negative ? -value : value;
					value = -1;
				}
				negative = false;
				if (c == '\n' || (c == -1 && length > 0)) {
					int[] line = new int[length];
					System.arraycopy(row, 0, line, 0, length);
					rows.addElement(line);
					length = 0;
				}
			} while (c != -1);
			in.close();
		} catch (IOException e) {
		}
		int[][] table = new int[rows.size()][];
		rows.copyInto(table);
		return table;
	}
}

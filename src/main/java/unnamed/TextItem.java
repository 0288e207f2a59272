/*
 * A text item drawn from its top-left corner in its own color and font; the selected, focused and
 * plain states all draw it the same way, and it reports itself at both top and bottom, so it never
 * scrolls.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * One piece of text in a list or form; type 0 = data row, 1 = pager row, 2 = hint row.
 */
public class TextItem {
	public int x, y, width, height;
	public String text;
	public int color;
	public Font font;
	public ItemList owner;
	public int type;

	public TextItem() {}

	public TextItem(int textColor, String value, Font textFont) {
		color = textColor;
		text = value;
		font = textFont;
		// Width and height are measured from the font once, here, and are not measured again when
		// the text changes.
		width = textFont.stringWidth(value);
		height = textFont.getHeight();
	}

	public void paint(Graphics g) {
		if (font != null) {
			g.setFont(font);
		}
		g.setColor(color);
		g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
	}

	public void paintSelected(Graphics g) {
		paint(g);
	}

	public void paintFocused(Graphics g) {
		paint(g);
	}

	public void paintPlain(Graphics g) {
		paint(g);
	}

	public void paintHighlight(Graphics g, int frameColor) {
		g.setColor(frameColor);
		// The outline runs from x-2 to x+width+1 across and from y to y+height-1 down.
		g.drawRect(x - 2, y, width + 3, height - 1);
	}

	public void update() {}

	public boolean isAtTop() {
		return true;
	}

	public boolean isAtBottom() {
		return true;
	}

	public boolean contains(int px, int py) {
		return ListLayout.contains(px, py, x, y, width, height);
	}

	public void pointerPressed() {}

	public void pointerReleased() {}
}

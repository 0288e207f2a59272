/*
 * Draws a text button in a box sized around its label: filled with white text for style 1,
 * outlined otherwise, and in a different box colour while focused.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A text button; style 1 is filled. update reports a press to the listener.
 */
public class ArenaButton extends Widget {
	public String text;
	public Font font;
	public int style, x, y, width, height;
	public boolean focused;

	public ArenaButton(String label, Font labelFont, int textWidth) {
		text = label;
		font = labelFont;
		// Six pixels of margin on each side of the label, and two above and below the font.
		width = textWidth + 12;
		height = labelFont.getHeight() + 4;
	}

	public void update() {
		fire(false, 0);
	}

	public void paint(Graphics g) {
		g.setColor(focused ? 0x59a9de : Theme.borderColors[0]);
		if (style == 1) {
			g.fillRect(x, y, width, height);
			g.setColor(0xffffff);
		} else {
			// drawRect covers one pixel more than its size, so this outline matches the filled
			// box.
			g.drawRect(x, y, width - 1, height - 1);
		}
		g.setFont(font);
		g.drawString(text, x + width / 2, y + 2, Graphics.TOP | Graphics.HCENTER);
	}
}

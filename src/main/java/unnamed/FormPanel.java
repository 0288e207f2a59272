package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

/**
 * An ItemList used as a form: several items share a row, only focusableItems take the focus, the
 * focus is boxed per item, and left / right move it; up / down are left to the screen.
 */
public class FormPanel extends ItemList {
	/** Gap between the lines of wrapped text. */
	public int lineSpacing;
	/** A form draws no frame or background of its own; the flags stay off. */
	public boolean showBorder, showBackground;

	public FormPanel() {
		inverted = false;
		focusableItems = new Vector();
	}

	public static FormPanel create(String text, int wrapWidth, Font textFont) {
		FormPanel panel = new FormPanel();
		panel.font = textFont;
		ListLayout.addWrappedText(panel, text, wrapWidth, 0);
		return panel;
	}

	protected void handleKeys() {
		int action = GameCanvas.instance.keyAction;
		if (action == Canvas.LEFT) {
			selectedIndex--;
		} else if (action == Canvas.RIGHT) {
			selectedIndex++;
		} else {
			return;
		}
		adjustScroll();
	}
}

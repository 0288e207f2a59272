package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A list row that shows a form; left / right move between the form's links.
 */
public class ListRow extends TextItem {
	public FormPanel content;

	/**
	 * Sizes the row to the whole form (which then never scrolls) and puts the form at the row; call
	 * again after the row is placed.
	 */
	public final void setContent(FormPanel panel) {
		content = panel;
		panel.clipping = false;
		panel.scrollY = 0;
		height = panel.contentHeight + panel.padTop + panel.padBottom;
		panel.setBounds(x, y, width, height);
	}

	public void paint(Graphics g) {
		content.paint(g);
	}

	public void update() {
		content.update();
	}
}

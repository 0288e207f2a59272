/*
 * Geometry helpers, text wrapping and row builders for the community lists. saveClip and
 * restoreClip share one stack of four ints per save, so each saveClip must be matched by one
 * restoreClip, in reverse order.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Layout and hit-test helpers of the community lists.
 */
public final class ListLayout {
	/** Saved clips, innermost last: a form's field saves inside the form's own save. */
	private static int[] clips = new int[32];
	/**
	 * Next free slot of clips; it moves by 4, so at most 8 saves can be open at once.
	 */
	private static int depth;

	public static void saveClip(Graphics g) {
		clips[depth++] = g.getClipX();
		clips[depth++] = g.getClipY();
		clips[depth++] = g.getClipWidth();
		clips[depth++] = g.getClipHeight();
	}

	public static void restoreClip(Graphics g) {
		depth -= 4;
		g.setClip(clips[depth], clips[depth + 1], clips[depth + 2], clips[depth + 3]);
	}

	/**
	 * The spans overlap only partly or fully; with scrollY 100, an item at 90 of height 10 ends at
	 * 100 and is not visible.
	 */
	public static boolean isVisible(int scrollY, int viewHeight, int itemY, int itemHeight) {
		return itemY + itemHeight > scrollY && itemY < scrollY + viewHeight;
	}

	/**
	 * The right and bottom edges are outside the box.
	 */
	public static boolean contains(int px, int py, int x, int y, int w, int h) {
		return px >= x && py >= y && px < x + w && py < y + h;
	}

	/**
	 * Both 0 and max count as in range.
	 */
	public static boolean isInRange(int value, int max) {
		return value >= 0 && value <= max;
	}

	public static void log(String text) {
		System.out.println(text);
	}

	public static void drawFrame(Graphics g, int color, int x, int y, int w, int h) {
		g.setColor(color);
		// drawRect covers w+2 by h+2 pixels here, so the frame lies one pixel outside the area on
		// every side.
		g.drawRect(x - 1, y - 1, w + 1, h + 1);
	}

	/** Adds the text as rows no wider than width, lineSpacing apart. */
	public static void addWrappedText(FormPanel form, String text, int width, int color) {
		int start = 0;
		while (start < text.length()) {
			int end = start + 1;
			// Each row keeps at least one character even if it is wider than width, so start
			// always moves on.
			while (end < text.length() && form.font.stringWidth(text.substring(start, end + 1)) <= width) {
				end++;
			}
			// The spacing goes only between rows, not above the form's first item.
			if (form.items.size() > 0) {
				form.contentHeight += form.lineSpacing;
			}
			form.addItem(new TextItem(color, text.substring(start, end), form.font));
			start = end;
		}
	}

	/** A row that says the list is empty. */
	public static ListRow createEmptyHint(int width, byte inset) {
		ListRow row = new ListRow();
		row.width = width;
		row.type = 2;
		FormPanel form = new FormPanel();
		form.padLeft = inset;
		form.padTop = form.padBottom = 2;
		row.setContent(form);
		form.appendText("\u6682\u65e0\u6570\u636e", 0);
		// The second call resizes the row to the text just added.
		row.setContent(form);
		return row;
	}

	/** Adds the pager row: page / count, with previous and next links where there are such pages. */
	public static void addPager(ItemList list, int screenWidth, int count, int page) {
		ListRow row = new ListRow();
		row.width = list.innerWidth;
		row.type = 1;
		FormPanel form = new FormPanel();
		form.padLeft = form.padRight = 5;
		form.padTop = form.padBottom = 2;
		form.font = list.font;
		row.setContent(form);
		TextItem label = form.appendText(page + "/" + count, 0);
		// Centres the label on the screen; with width 240 and a label 40 wide, x is 100.
		label.x = (screenWidth - label.width) / 2;
		if (page > 1) {
			TextItem previous = new TextItem(0x59a9de, "\u4e0a\u4e00\u9875", form.font);
			form.addItemRaw(previous);
			form.focusableItems.addElement(previous);
		}
		if (page < count) {
			form.focusableItems.addElement(form.placeRight(new TextItem(0x59a9de, "\u4e0b\u4e00\u9875", form.font)));
		}
		if (form.focusableItems.size() > 0) {
			// Focuses the first link, which is previous when there is one.
			form.select(0);
		}
		row.setContent(form);
		list.addItem(row);
		// Called again after addItem, so the form follows the row's placed position.
		row.setContent(form);
	}
}

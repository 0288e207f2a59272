/*
 * A vertically scrolling list of TextItem rows, laid out, painted and driven by keys or pointer.
 * The add and append methods give each item a y in content coordinates and keep contentHeight at
 * the bottom of the laid-out rows. paint translates by scrollY so only rows overlapping the window
 * are drawn, plus a scrollbar when the content is taller than innerHeight. Key and pointer
 * handling move selectedIndex, adjustScroll keeps that row in view, and choices are reported
 * through fire and listener. focusableItems is the same Vector as items, so a selection index also
 * indexes the drawn rows.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class ItemList extends Widget {
    public Font font;
    public byte align = 0;
    /**
     * When set, the focused row gets a filled bar across the row and pointer hits test the whole
     * row width. When clear, items draw their own focus style and test their own bounds.
     */
    public boolean inverted = true;
    public boolean selectable = true;
    /**
     * Makes a move above the first item clear the selection and turn selectable off, instead of
     * wrapping or sticking.
     */
    public boolean rollBack;
    public boolean wrapForward = true;
    public boolean wrapBackward = true;
    /**
     * Starts equal to inverted. While set, LEFT and RIGHT keys fire leftIndex and rightIndex.
     */
    public boolean highlighted;
    /**
     * When set, painting saves the graphics clip, narrows it to the list area and restores it
     * afterwards.
     */
    public boolean clipping = true;

    /**
     * -1 means no selection; other values index focusableItems.
     */
    public short selectedIndex = -1;

    /**
     * Screen position of the list's top-left corner. Rows are drawn relative to this plus the
     * padding.
     */
    public int originX, originY;

    /**
     * Pixels of content scrolled off the top. An item's y minus scrollY is its offset inside the
     * window.
     */
    public int scrollY;
    /**
     * scrollY as it was when the current press began, so a drag scrolls from that start rather
     * than piling up per frame.
     */
    private int lastScrollY;
    public int width;
    public int height;
    /**
     * Usable area after padding. innerWidth also gives up the 5-pixel scrollbar column at the
     * right.
     */
    public int innerWidth, innerHeight;
    /**
     * Bottom of the stacked rows including the gaps between them. paint compares it with
     * innerHeight to decide whether to scroll.
     */
    public int contentHeight;
    public byte itemSpacing = 0;
    public Vector items;
    public Vector focusableItems;
    /**
     * Passed to paintItems as the flag that allows the selection bar to be drawn.
     */
    private boolean drawBorder = true;
    /**
     * Recomputed at the start of every paint: true only when contentHeight exceeds innerHeight.
     */
    public boolean scrollable;
    public byte padLeft = 0;
    public byte padRight = 0;
    public byte padTop = 0;
    public byte padBottom = 0;
    private int highlightColor = 5876190;
    /**
     * The selected item as of the last paint, or null when nothing is selected. paintItem picks
     * the focused style by comparing against it, and handleKeys forwards updates to it.
     */
    public TextItem focusedItem = null;
    private static Font defaultFont;

    public ItemList() {
        this.highlighted = this.inverted;
        this.init();
        this.font = defaultFont;
        // One Vector serves both roles, so every added item is also focusable and selectedIndex
        // indexes items directly.
        this.focusableItems = this.items = new Vector();
    }

    /**
     * Sizes the item to its text in this list's font. Position is left to the caller.
     */
    private TextItem createItem(String text) {
        TextItem item = new TextItem();
        item.text = text;
        item.width = this.font.stringWidth(text);
        item.height = this.font.getHeight();
        return item;
    }

    /**
     * Puts selectedIndex back into range: a negative index either clears the selection (rollBack),
     * wraps to the last item (wrapBackward), or goes to the first item; an index past the end wraps
     * to 0 or sticks to the last item.
     * With no items, a negative index stays at -1 (no selection).
     */
    public final void clampSelection() {
        // An empty list leaves a non-negative index unchanged.
        if (this.focusableItems.size() != 0) {
            short index = this.selectedIndex;
            // With wrapBackward set and rollBack clear, a negative index falls through to the last
            // item.
            if (index < 0) {
                if (this.rollBack) {
                    // Clearing selectable also stops update from handling keys and stops
                    // paintItems from drawing a selection until it is set again.
                    this.selectable = false;
                    this.selectedIndex = -1;
                    return;
                }

                if (!this.wrapBackward) {
                    this.selectedIndex = 0;
                    return;
                }
            } else {
                if (index <= this.focusableItems.size() - 1) {
                    return;
                }

                if (this.wrapForward) {
                    this.selectedIndex = 0;
                    return;
                }
            }

            // Example: with 5 items, an index of 7 and wrapForward clear gives 4.
            this.selectedIndex = (short)(this.focusableItems.size() - 1);
        } else if (this.selectedIndex < 0) {
            this.selectedIndex = -1;
        }
    }

    /**
     * Width and height go through the setters so the inner sizes are recomputed. Padding must
     * already be set, because later padding changes do not update innerWidth or innerHeight.
     */
    public final void setBounds(int x, int y, int width, int height) {
        this.originX = x;
        this.originY = y;
        this.setWidth(width);
        this.setHeight(height);
    }

    public final void setWidth(int width) {
        this.width = width;
        // Example: width 240 with padLeft 4 and padRight 4 gives innerWidth 227.
        this.innerWidth = width - 5 - this.padLeft - this.padRight;
    }

    public final void setHeight(int height) {
        this.height = height;
        this.innerHeight = height - this.padTop - this.padBottom;
    }

    /**
     * Draws in content coordinates. After translating by y minus scrollY, each item paints at its
     * own y, so the selection bar goes down first and the rows land on top of it.
     */
    private void paintItems(Graphics g, int x, int y, int clipWidth, int clipHeight, boolean drawSelection) {
        if (this.items.size() != 0) {
            if (this.clipping) {
                ListLayout.saveClip(g);
                g.setClip(x, y, clipWidth, clipHeight);
            }

            g.translate(x, y - this.scrollY);
            if (this.selectable && this.selectedIndex != -1 && drawSelection && this.focusableItems.size() > 0) {
                this.focusedItem = (TextItem)this.focusableItems.elementAt(this.selectedIndex);
                if (ListLayout.isVisible(this.scrollY, clipHeight, this.focusedItem.y, this.focusedItem.height)) {
                    TextItem focused = this.focusedItem;
                    if (this.inverted) {
                        // The bar spans the row height at the focused item's y. When scrollable it
                        // stops short of the scrollbar column; otherwise it runs the full width.
                        g.setColor(15461355);
                        if (this.scrollable) {
                            g.fillRect(this.padLeft, focused.y, this.innerWidth - this.padLeft - 1, focused.height);
                        } else {
                            g.fillRect(this.padLeft, focused.y, this.width, focused.height);
                        }
                    } else {
                        focused.paintHighlight(g, this.highlightColor);
                    }
                }
            } else {
                this.focusedItem = null;
            }

            // Rows wholly outside the window, judged by scrollY and the clip height, are skipped.
            for(int index = 0; index < this.items.size(); ++index) {
                TextItem item = (TextItem)this.items.elementAt(index);
                if (ListLayout.isVisible(this.scrollY, clipHeight, item.y, item.height)) {
                    this.paintItem(item, g);
                }
            }

            // Reverses the earlier translate exactly, so later drawing uses the caller's origin.
            g.translate(-x, -y + this.scrollY);
            if (this.clipping) {
                ListLayout.restoreClip(g);
            }

        }
    }

    /**
     * Decides scrolling from contentHeight against innerHeight, paints the rows, then draws the
     * scrollbar track and thumb in a 5-pixel column at the right edge.
     */
    public final void paint(Graphics g) {
        if (this.contentHeight > this.innerHeight) {
            this.scrollable = true;
        } else {
            this.scrollable = false;
        }

        int left = this.originX + this.padLeft;
        int barX = this.originX + this.width - 5;
        int visibleHeight;
        if (this.scrollable) {
            visibleHeight = this.innerHeight;
        } else {
            // Without scrolling the clip is only as tall as the content, and as wide as the full
            // width.
            visibleHeight = this.contentHeight;
        }

        if (this.scrollable) {
            this.paintItems(g, left, this.originY + this.padTop, this.innerWidth, visibleHeight, this.drawBorder);
        } else {
            this.paintItems(g, left, this.originY + this.padTop, this.width, visibleHeight, this.drawBorder);
        }

        if (this.scrollable) {
            if (this.clipping) {
                ListLayout.saveClip(g);
            }

            int top = this.originY + this.padTop;
            int trackHeight = this.innerHeight;
            int offset = this.scrollY;
            int total = this.contentHeight;
            int visible = this.innerHeight;
            if (total != 0 && total >= visible) {
                // Keeps the thumb inside the track when scrollY overshoots the end of the content.
                if (offset + visible > total) {
                    offset = total - visible;
                }

                g.setClip(barX, top, 5, trackHeight);
                g.setColor(13816530);
                g.fillRect(barX, top, 5, trackHeight);
                // Thumb size and position scale with the visible share. Example: track 200,
                // content 400 and scrollY 100 give a 100-pixel thumb starting 50 pixels down.
                int thumbHeight = trackHeight * visible / total;
                int thumbY = offset * trackHeight / total;
                g.setColor(7105644);
                g.fillRect(barX, top + thumbY, 5, thumbHeight);
            }

            if (this.clipping) {
                ListLayout.restoreClip(g);
            }
        }

    }

    /**
     * Sets the list font, then picks one of four item paint methods by inverted mode and by
     * whether the item is the focused one.
     */
    public void paintItem(TextItem item, Graphics g) {
        g.setFont(this.font);
        if (this.inverted) {
            if (this.focusedItem == item) {
                item.paintSelected(g);
            } else {
                item.paint(g);
            }
        } else if (this.focusedItem == item) {
            item.paintFocused(g);
        } else {
            item.paintPlain(g);
        }

    }

    /**
     * Stacks the item below the current content, adding spacing only between items. Example: with
     * itemSpacing 2 and rows 14 high, the third row gets y 32 and contentHeight becomes 46. x is
     * not set here.
     */
    public final void addItem(TextItem item) {
        if (this.items.size() > 0) {
            this.contentHeight += this.itemSpacing;
        }

        item.y = this.contentHeight;
        this.items.addElement(item);
        this.contentHeight += item.height;
        item.owner = this;
    }

    /**
     * Existing rows move down by the new item's height plus one gap (no gap when the list was
     * empty), then the new item goes first in the Vector.
     */
    public final TextItem insertItem(String text, int color) {
        TextItem item = this.createItem(text);
        item.color = 0;
        int shift = item.height;
        if (this.items.size() > 0) {
            shift += this.itemSpacing;
        }

        for(int index = 0; index < this.items.size(); ++index) {
            ((TextItem)this.items.elementAt(index)).y += shift;
        }

        this.items.insertElementAt(item, 0);
        this.contentHeight += shift;
        item.owner = this;
        return item;
    }

    /**
     * Centers within innerWidth; the shift halves the leftover space. Example: innerWidth 227 and
     * item width 100 give x 63.
     */
    public final void centerItem(TextItem item) {
        item.x = this.innerWidth - item.width >> 1;
    }

    /**
     * Adds without touching y or contentHeight. Callers that share the previous row set x and y
     * themselves.
     */
    public final void addItemRaw(TextItem item) {
        this.items.addElement(item);
        item.owner = this;
    }

    public final TextItem appendText(String text) {
        TextItem item = this.createItem(text);
        this.addItem(item);
        return item;
    }

    public final TextItem appendText(String text, int color) {
        TextItem item = this.appendText(text);
        item.color = color;
        return item;
    }

    public final TextItem appendFont(String text, Font font) {
        TextItem item = this.appendText(text);
        item.color = 0;
        item.font = font;
        return item;
    }

    /**
     * Continues the current line when the text fits after the last item within innerWidth;
     * otherwise it starts a new row. Example: innerWidth 227 and a last item at x 100, 80 wide: a
     * 40-wide item fits (220), a 50-wide one does not.
     */
    public final TextItem addText(String text, int color, Font font) {
        TextItem item = this.createItem(text);
        item.color = color;
        item.font = font;
        if (this.items.size() > 0) {
            TextItem last = (TextItem)this.items.lastElement();
            if (last.x + last.width + item.width <= this.innerWidth) {
                this.appendItem(item);
                return item;
            }
        }

        this.addItem(item);
        return item;
    }

    /**
     * If the text would run past innerWidth, it is split: the head continues the current line and
     * the rest becomes a new row through appendText.
     */
    public final TextItem appendSplit(String text, int color) {
        TextItem item = this.createItem(text);
        item.color = 0;
        if (this.items.size() > 0) {
            TextItem last = (TextItem)this.items.lastElement();
            if (last.x + last.width + item.width > this.innerWidth) {
                int lineWidth = last.x + last.width;
                int splitAt = 0;

                // lineWidth starts at the end of the last item, so splitAt is the first character
                // whose added width reaches the right edge.
                for(int index = 0; index < text.length(); ++index) {
                    char ch = text.charAt(index);
                    lineWidth += this.font.charWidth(ch);
                    if (lineWidth >= this.innerWidth) {
                        splitAt = index;
                        break;
                    }
                }

                item = this.createItem(text.substring(0, splitAt));
                item.color = 0;
                this.appendItem(item);
                this.appendText(text.substring(splitAt), 0);
                return item;
            }
        }

        this.appendItem(item);
        return item;
    }

    /**
     * When it fits, the item is right-aligned on the current line by placeRight; otherwise it is
     * stacked as a new row.
     */
    public final TextItem appendRight(String text, int color) {
        TextItem item = this.createItem(text);
        item.color = color;
        if (this.items.size() > 0) {
            TextItem last = (TextItem)this.items.lastElement();
            if (last.x + last.width + item.width <= this.innerWidth) {
                this.placeRight(item);
                return item;
            }
        }

        this.addItem(item);
        return item;
    }

    /**
     * Right-aligns on the current line through placeRight without any fit check.
     */
    public final TextItem appendCentered(String text, int color) {
        TextItem item = this.createItem(text);
        item.color = color;
        this.placeRight(item);
        return item;
    }

    /**
     * Right-aligns against innerWidth on the last item's row without changing contentHeight. On an
     * empty list it becomes the first stacked row instead.
     */
    public final TextItem placeRight(TextItem item) {
        if (this.items.size() > 0) {
            TextItem last = (TextItem)this.items.lastElement();
            item.x = this.innerWidth - item.width;
            item.y = last.y;
            this.addItemRaw(item);
        } else {
            this.addItem(item);
        }

        return item;
    }

    /**
     * Places the item just after the last one on the same row. contentHeight is unchanged because
     * that row is already counted.
     */
    public final void appendItem(TextItem item) {
        if (this.items.size() > 0) {
            TextItem last = (TextItem)this.items.lastElement();
            item.x = last.x + last.width;
            item.y = last.y;
            this.addItemRaw(item);
        } else {
            this.addItem(item);
        }

    }

    public final TextItem appendInline(String text, int color) {
        TextItem item = this.createItem(text);
        item.color = color;
        this.appendItem(item);
        return item;
    }

    public final TextItem appendText(String text, Font font) {
        TextItem item = this.createItem(text);
        item.color = 5876190;
        item.font = font;
        this.appendItem(item);
        return item;
    }

    /**
     * Removes the selected item and pulls every later row up by its height plus one gap.
     * contentHeight shrinks and scrollY drops by the same amount, floored at 0. The selection then
     * steps back if it points past the end.
     */
    public final void removeSelected() {
        if (this.selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
            TextItem item = (TextItem)this.items.elementAt(this.selectedIndex);
            if (this.items.size() != 0) {
                int index = this.items.indexOf(item);
                this.items.removeElement(item);
                int shift = item.height;
                // No spacing is taken back when the last item goes, which matches addItem
                // adding none for the first one.
                if (this.items.size() > 0) {
                    shift += this.itemSpacing;
                }

                this.contentHeight -= shift;

                while(index < this.items.size()) {
                    item = (TextItem)this.items.elementAt(index);
                    item.y -= shift;
                    ++index;
                }

                // Example: removing a 14-pixel row with spacing 2 while scrollY is 30 leaves
                // scrollY 14.
                this.scrollY -= shift;
                if (this.scrollY < 0) {
                    this.scrollY = 0;
                }
            }
        }

        // Example: with 3 items and index 2, removal leaves 2 items and index 1. Removing the only
        // item at index 0 gives -1, no selection.
        if (this.selectedIndex >= this.items.size()) {
            --this.selectedIndex;
        }

    }

    /**
     * Clears the selection and lets handlePointer hit-test the pointer. If a ListRow or ActionItem
     * row was hit, the press is forwarded to it in list-local coordinates.
     */
    public void pointerPressed() {
        this.focusedItem = null;
        this.selectedIndex = -1;
        this.handlePointer();
        System.out.println("::::::::::CM_list selIdx:" + this.selectedIndex);
        if (this.selectedIndex != -1) {
            TextItem item = this.getSelectedItem();
            if (!(item instanceof ListRow) && !(item instanceof ActionItem)) {
                System.out.println("baseItem pressed...");
            } else {
                // Rewrites GameCanvas's shared pointer fields in place. pointerX and pointerY
                // become relative to the padded origin, and pointerScrollY adds scrollY to give a
                // content y for the item.
                GameCanvas.instance.pointerX = GameCanvas.instance.pointerX - this.originX - this.padLeft;
                GameCanvas.instance.pointerY = GameCanvas.instance.pointerY - this.originY - this.padTop;
                GameCanvas.instance.pointerScrollY = GameCanvas.instance.pointerY + this.scrollY;
                System.out.println(".............item pointerPressed");
                item.pointerPressed();
            }
        }
    }

    /**
     * Does the same hit test and forwarding as pointerPressed, then notifies listener with action
     * 1 if a row is still selected.
     */
    public void pointerReleased() {
        this.focusedItem = null;
        this.selectedIndex = -1;
        this.handlePointer();
        if (this.selectedIndex != -1) {
            TextItem item = this.getSelectedItem();
            if (item instanceof ListRow || item instanceof ActionItem) {
                GameCanvas.instance.pointerX = GameCanvas.instance.pointerX - this.originX - this.padLeft;
                GameCanvas.instance.pointerY = GameCanvas.instance.pointerY - this.originY - this.padTop;
                GameCanvas.instance.pointerScrollY = GameCanvas.instance.pointerY + this.scrollY;
                System.out.println(".............item pointerReleased");
                item.pointerReleased();
            }

            if (this.selectedIndex != -1) {
                if (this.listener != null) {
                    System.out.println("...menuAction...");
                    this.listener.onSelected(this, 1);
                }

            }
        }
    }

    /**
     * Tests the raw pointer against origin and inner size. Unlike handlePointer, the graphics
     * translation is not subtracted.
     */
    public final boolean isPointerInside() {
        if (ListLayout.contains(GameCanvas.instance.pointerX, GameCanvas.instance.pointerY, this.originX, this.originY, this.innerWidth, this.innerHeight)) {
            return true;
        } else {
            System.out.println("yOff:" + this.scrollY + " MyCanvas.graphics.getTranslateY():" + Screen.graphics.getTranslateY());
            return false;
        }
    }

    /**
     * Forwards the press to the previously focused item, converts the pointer into list
     * coordinates, and selects the first focusable row under it, then fires the selection.
     */
    public void handlePointer() {
        if (this.focusedItem != null) {
            ListLayout.log("  " + this.focusedItem);
            this.focusedItem.pointerPressed();
        }
        // Both the current Graphics translation and the list origin are removed, giving a point
        // relative to the list's top-left.
        int px = GameCanvas.instance.pointerX - Screen.graphics.getTranslateX() - this.originX;
        int py = GameCanvas.instance.pointerY - Screen.graphics.getTranslateY() - this.originY;
        if (ListLayout.contains(px, py, 0, 0, this.innerWidth, this.innerHeight)) {
            // Adds scrollY so the point can be compared with item y values. Example: py 20 with
            // scrollY 50 tests content y 70.
            int contentY = py + this.scrollY;
            short hit = -1;

            for(short index = 0; index < this.focusableItems.size(); ++index) {
                TextItem item = (TextItem)this.focusableItems.elementAt(index);
                // Inverted mode matches anywhere across the row from padLeft. Otherwise the item's
                // own bounds decide.
                if (this.inverted) {
                    if (ListLayout.contains(px, contentY, this.padLeft, item.y, this.innerWidth, item.height)) {
                        hit = index;
                        break;
                    }
                } else if (item.contains(px, contentY)) {
                    hit = index;
                    break;
                }
            }

            System.out.println("********************************************pIdx:" + hit + "      selIdx:" + this.selectedIndex);
            if (hit != -1) {
                boolean changed = false;
                if (this.selectedIndex != hit) {
                    changed = true;
                }

                // select also scrolls the hit row into view before the selection is fired.
                this.select(hit);
                if (changed) {
                    this.fireSelection(true);
                } else {
                    this.fireSelection(true);
                }
            }

        }
    }

    public final void refresh() {
        this.fireSelection(true);
    }

    public final void fireSelection(boolean pointer) {
        this.fire(pointer, this.selectedIndex);
    }

    /**
     * An index of -2 stands for the current selection and is swapped for selectedIndex. Any other
     * index goes to Widget's fire.
     */
    public final void fire(boolean pointer, int index) {
        if (index == -2) {
            this.fireSelection(pointer);
        } else {
            super.fire(pointer, index);
        }

    }

    /**
     * Clamps the selection, then scrolls just enough to show the selected row. A hidden top edge
     * is aligned with the window top, and a hidden bottom edge with the window bottom.
     */
    public final void adjustScroll() {
        this.clampSelection();
        if (this.selectable) {
            if (this.selectedIndex != -1 && this.focusableItems.size() > 0) {
                TextItem item = (TextItem)this.focusableItems.elementAt(this.selectedIndex);
                int top = item.y - this.scrollY;
                int bottom = item.y + item.height - this.scrollY;
                boolean topVisible = ListLayout.isInRange(top, this.innerHeight);
                boolean bottomVisible = ListLayout.isInRange(bottom, this.innerHeight);
                boolean scrollUp = false;
                boolean scrollDown = false;
                // A row with both edges out that is neither wholly above (bottom below 0) nor
                // wholly below (top past innerHeight) causes no scroll.
                if (!topVisible && !bottomVisible) {
                    if (bottom < 0) {
                        scrollUp = true;
                    } else if (this.innerHeight < top) {
                        scrollDown = true;
                    }
                } else {
                    scrollUp = !topVisible;
                    scrollDown = !bottomVisible;
                }

                if (scrollUp) {
                    // top is negative here, so this lifts the row's top to the window's top.
                    this.scrollY += top;
                }

                if (scrollDown) {
                    // Example: innerHeight 100, scrollY 0 and a row at y 110, 14 high give bottom
                    // 124, so scrollY becomes 24.
                    this.scrollY += bottom - this.innerHeight;
                }
            }
        }

    }

    public final void clearFocus() {
        this.focusedItem = null;
    }

    public final boolean isAtTop() {
        if (this.scrollY == 0) {
            return true;
        } else {
            return false;
        }
    }

    public final boolean isAtBottom() {
        if (this.scrollY + this.innerHeight >= this.contentHeight) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checked against items: -1 or a past-end index returns null.
     */
    public final TextItem getSelectedItem() {
        return this.selectedIndex >= 0 && this.selectedIndex < this.items.size() ? (TextItem)this.items.elementAt(this.selectedIndex) : null;
    }

    /**
     * An empty list keeps its current selection.
     */
    public final void focusFirst() {
        if (this.items.size() > 0) {
            this.select(0);
        }

    }

    /**
     * Does nothing while selectable is false, for example after clampSelection's rollBack path.
     */
    public void update() {
        if (this.selectable) {
            this.updateState();
            this.handleKeys();
        }

    }

    protected void handleKeys() {
        // The focused item gets its own update first on every call.
        if (this.focusedItem != null) {
            this.focusedItem.update();
        }

        // When useAltKeys is set, the alternate action fields are read instead.
        int action = GameCanvas.instance.keyAction;
        if (this.useAltKeys) {
            action = GameCanvas.instance.altKeyAction;
        }

        // Up and down act at once; other keys act only by auto-repeat after being held
        // more than 6 ticks.
        if (action != Canvas.UP && action != Canvas.DOWN) {
            if (GameCanvas.instance.keyHoldTime > 6) {
                action = GameCanvas.instance.repeatKeyAction;
                if (this.useAltKeys) {
                    action = GameCanvas.instance.altRepeatKeyAction;
                }

                this.moveSelection(action);
            }
        } else {
            this.moveSelection(action);
        }

        // Uses whichever action the branch above settled on: the immediate one, or the repeat
        // action once a key is held past 6 ticks.
        if (this.highlighted) {
            switch(action) {
            case Canvas.LEFT:
                this.fire(false, this.leftIndex);
                break;
            case Canvas.RIGHT:
                this.fire(false, this.rightIndex);
            }
        }

    }

    /**
     * A focused item that can still scroll inside itself absorbs UP and DOWN, so the list moves
     * only once the item reaches its edge. adjustScroll then wraps or clamps the stepped index and
     * scrolls it into view. Example: DOWN on the last of 5 items gives index 5, which wrapForward
     * turns into 0.
     */
    private void moveSelection(int action) {
        switch(action) {
        case Canvas.UP:
        case Canvas.DOWN:
            if (action == Canvas.UP) {
                if (this.focusedItem != null && !this.focusedItem.isAtTop()) {
                    return;
                }

                --this.selectedIndex;
            } else {
                if (this.focusedItem != null && !this.focusedItem.isAtBottom()) {
                    return;
                }

                ++this.selectedIndex;
            }

            this.adjustScroll();
        default:
        }
    }

    /**
     * For -1, the first row is selected briefly so adjustScroll brings it into view, then the
     * selection is cleared.
     */
    public final void select(int index) {
        if (index == -1) {
            this.selectedIndex = 0;
            this.adjustScroll();
            this.selectedIndex = -1;
        } else {
            this.selectedIndex = (short)index;
            this.adjustScroll();
        }

    }

    /**
     * Applies drag scrolling, then paints. A press inside the list records scrollY, and while
     * dragging a scrollable list, dragStartY minus dragLastY is added to that record and clamped
     * without wrap.
     */
    public void paintWithScroll(Graphics g) {
        if (ListLayout.contains(GameCanvas.instance.pressX, GameCanvas.instance.pressY, this.originX, this.originY, this.innerWidth, this.innerHeight)) {
            if (GameCanvas.instance.pressed && !GameCanvas.instance.dragging) {
                this.lastScrollY = this.scrollY;
            }

            if (GameCanvas.instance.dragging && this.scrollable) {
                int startY = GameCanvas.instance.dragStartY;
                int lastY = GameCanvas.instance.dragLastY;
                int offset = this.lastScrollY;
                int total = this.contentHeight;
                if (total != 0 && total >= this.innerHeight) {
                    // Example: recorded 40, finger from y 200 to 150, innerHeight 200 and
                    // contentHeight 400 give 90. Moving the finger down gives a negative delta and
                    // scrolls back toward 0.
                    offset = ScrollMath.clampScroll(false, offset, startY - lastY, this.innerHeight, total);
                }

                this.scrollY = offset;
                System.out.println("###" + this.scrollY + "  PointY:" + GameCanvas.instance.pointerY + " ###startY:" + GameCanvas.instance.dragStartY + " ###LastY:" + GameCanvas.instance.dragLastY);
            }
        }

        this.paint(g);
    }

    static {
        // Reading Theme here runs Theme's static setup the first time ItemList is initialized.
        defaultFont = Theme.normalFont;
    }
}

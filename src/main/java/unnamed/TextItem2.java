/*
 * A fixed-size field that shows text through a FormPanel placed 2 pixels inside its bounds.
 * setText builds or clears that panel, and painting, updates and the top and bottom checks are
 * passed on to it, so an empty field draws only its box.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextItem2 extends FieldItem {
    private FormPanel textBox;

    public TextItem2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final void setText(String text) {
        if (text == null) {
            this.textBox = null;
        } else {
            // Needs owner set, since the panel uses the owner's font. The panel is positioned from
            // x and y at this moment, so the item should be placed before its text is set.
            this.textBox = FormPanel.create(this.text = text, this.width - 5 - 2 - 2, this.owner.font);
            this.textBox.setBounds(this.x + 2, this.y + 2, this.width - 2 - 2, this.height - 2 - 2);
        }

    }

    public final void paint(Graphics g) {
        if (this.textBox != null) {
            g.setColor(0);

            this.textBox.paint(g);

        }
    }

    @Override
    public final void paintPlain(Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(x + 2, y + 2, width - 2 - 2, height - 2 - 2);
        g.setColor(0xc8c8c8);
        g.drawRect(x + 2, y + 2, width - 2 - 2 - 1, height - 2 - 2 - 1);
        this.paint(g);
    }

    @Override
    public final void paintFocused(Graphics g) {
        // Draws an accent frame, then a white box with a doubled border, then the text.
        ListLayout.drawFrame(g, Theme.accentColors[0], x + 2, y + 2, width - 2 - 2, height - 2 - 2);
        g.setColor(0xffffff);
        g.fillRect(x + 2, y + 2, width - 2 - 2, height - 2 - 2);
        g.setColor(0x59a9de);
        g.drawRect(x + 2, y + 2, width - 2 - 2 - 1, height - 2 - 2 - 1);
        g.drawRect(x + 2 + 1, y + 2 + 1, width - 2 - 2 - 3, height - 2 - 2 - 3);
        this.paint(g);
    }

    @Override
    public final void update() {
        if (this.textBox != null) {
            this.textBox.update();
        }
    }

    /**
     * Reporting the edge when there is no panel or it cannot scroll lets ItemList move past this
     * item on DOWN. Otherwise the list waits until the panel has scrolled to its end.
     */
    @Override
    public final boolean isAtBottom() {
        return this.textBox == null || !this.textBox.scrollable || this.textBox.isAtBottom();
    }

    /**
     * Same rule for UP: the list moves on only once the panel is at its top.
     */
    @Override
    public final boolean isAtTop() {
        return this.textBox == null || !this.textBox.scrollable || this.textBox.isAtTop();
    }
}

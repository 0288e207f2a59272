/*
 * A form field drawn as an optional black label followed by a value box. The constructor splits
 * the given width between label and box, and paint draws the label and the value text centered in
 * the box and clipped to it. paintPlain and paintFocused fill and frame the box before calling
 * paint.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class LabelValueItem extends FieldItem {
   public String label;
   private byte labelPad = 4;
   private int labelInset;
   public int valueX;
   public int valueWidth;

   /**
    * Changes only the value box; the total width follows as valueX plus the new width, so the
    * label area is kept.
    */
   public final void setWidth(int valueWidth) {
      this.valueWidth = valueWidth;
      this.width = this.valueX + this.valueWidth;
   }

   public LabelValueItem(String label, Font font, int width) {
      this.x = 0;
      this.label = label;
      this.width = width;
      this.font = font;
      if (label != null) {
         int labelWidth = font.stringWidth(label);
         // Example: width 200 and a 40-wide label give valueWidth 146 and valueX 49.
         this.valueWidth = width - labelWidth - this.labelPad - 10;
         this.labelInset = 5;
         this.valueX = this.labelInset + labelWidth + this.labelPad;
      } else {
         // Without a label the box starts at 5 and leaves 5 pixels on each side.
         this.valueWidth = width - 10;
         this.valueX = 5;
      }

      // The extra 4 pixels leave room for text drawn 2 to 3 pixels below the top.
      this.height = font.getHeight() + 4;
   }

   public final void paint(Graphics g) {
      if (this.font != null) {
         g.setFont(this.font);
      }

      if (this.label != null) {
         g.setColor(0);
         g.drawString(this.label, this.x + (this.labelInset), this.y + 3, Graphics.TOP | Graphics.LEFT);
      }

      ListLayout.saveClip(g);
      // Clips to the value box so long text is cut at its edges.
      g.setClip(this.x + (this.valueX), this.y, (this.valueWidth), this.height);
      g.setColor(Theme.borderColors[0]);
      if (this.text != null) {
         g.drawString(this.text, this.x + (this.valueX) + ((this.valueWidth) >> 1), this.y + 2, Graphics.TOP | Graphics.HCENTER);
      }

      ListLayout.restoreClip(g);
   }

   public final void paintPlain(Graphics g) {
      g.setColor(16777215);
      g.fillRect(this.x + (this.valueX), this.y, (this.valueWidth), this.height);
      g.setColor(13158600);
      g.drawRect(this.x + (this.valueX), this.y, (this.valueWidth) - 1, this.height - 1);
      this.paint(g);
   }

   public final void paintFocused(Graphics g) {
      g.setColor(16777215);
      g.fillRect(this.x + (this.valueX), this.y, (this.valueWidth), this.height);
      g.setColor(5876190);
      g.drawRect(this.x + (this.valueX), this.y, (this.valueWidth) - 1, this.height - 1);
      // A second rectangle one pixel inside gives the focused box a 2-pixel border.
      g.drawRect(this.x + (this.valueX) + 1, this.y + 1, (this.valueWidth) - 3, this.height - 3);
      this.paint(g);
   }

   public final void paintHighlight(Graphics g, int color) {
   }
}

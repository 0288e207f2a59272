/*
 * Shared fonts, color tables and spacing values, set once in the static initializer. gap shrinks
 * from 10 to 2 on screens narrower than 240, and rowHeight is 5 plus the label font height plus
 * gap.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public final class Theme {
    private static char sampleChar = '\u6ed5';
    public static final Font smallFont = Font.getFont(0, 0, 8);
    public static final Font normalFont = Font.getFont(0, 0, 0);
    public static final Font largeFont = Font.getFont(0, 0, 16);
    public static final Font boldSmallFont = Font.getFont(0, 1, 8);
    public static final Font labelFont;
    public static final Font bodyFont;
    public static final int[] accentColors = new int[]{1197672, 2171169, 9157837, 12933246};
    public static final int[] borderColors;
    public static byte gap;
    public static byte padding;
    public static final byte rowHeight;

    public static boolean isTouchInside() {
        return ListLayout.contains(GameCanvas.instance.pointerX, GameCanvas.instance.pointerY, 0, 0, 0, 0);
    }

    public static boolean isPointerOver() {
        return ListLayout.contains(GameCanvas.instance.pointerX, GameCanvas.instance.pointerY, 0, 0, 0, 0);
    }

    static {
        Font.getFont(0, 1, 16);
        normalFont.charWidth(sampleChar);
        largeFont.charWidth(sampleChar);
        largeFont.getHeight();
        labelFont = largeFont;
        bodyFont = normalFont;
       borderColors = new int[] {8535, 0, 8535, 7929894};
        gap = 10;
        padding = 4;
        // Reads GameCanvas.instance, so that instance must exist before Theme is first used.
        if (GameCanvas.instance.screenWidth < 240) {
            gap = 2;
        }

        // Example: a 20-pixel label font gives 35 on a 240-wide screen and 27 on a narrower one.
        rowHeight = (byte)((byte)(5 + labelFont.getHeight()) + gap);
    }
}

/*
 * Program-wide settings kept as public, mutable static fields with default values: screen size, a
 * timeout, menu and panel heights, two facing codes, text and cell spacings, border settings,
 * margins and a sequence string.
 */
package unnamed;

public final class Config {
    public static boolean enabled = false;
    public static int screenWidth = 240;
    public static int screenHeight = 320;
    public static long timeoutMillis = 20000;
    public static int menuHeight = 80;
    public static int panelHeight = 280;
    public static byte facingLeft = 3;
    public static byte facingRight = 4;
    public static int lineSpacing = 14;
    public static int textSpacing = 14;
    public static int rowPadding = 6;
    public static int columnPadding = 3;
    public static int cellPadding = 4;
    public static int cellSpacing = 4;
    public static byte borderWidth = 3;
    public static byte borderStyle = 0;
    public static int marginX = 5;
    public static int marginY = 7;
    public static String sequence = "WXWSXW";
}

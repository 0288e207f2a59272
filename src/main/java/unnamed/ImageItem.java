/*
 * Wraps an Image as a list item. The constructor sizes the item to the image, and paint draws the
 * whole image untransformed with its top-left corner at the item's x and y while visible is set.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class ImageItem extends TextItem {
    private Image image;

    private int imageWidth;
    private int imageHeight;
    private boolean visible = true;

    public ImageItem(Image image) {
        this.x = 0;
        this.imageWidth = this.width = (this.image = image).getWidth();
        this.imageHeight = this.height = image.getHeight();
    }

    public final void paint(Graphics g) {
        if (this.visible) {
            g.drawRegion(this.image, 0, 0, this.imageWidth, this.imageHeight, Sprite.TRANS_NONE, this.x, this.y, Graphics.TOP | Graphics.LEFT);
        }

    }
}

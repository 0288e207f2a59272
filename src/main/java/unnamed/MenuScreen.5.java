/*
 * Paints parts of a menu screen onto the shared Screen.graphics: a minimap of the current scene, a
 * scrolling text list, a hint line, a header or selection bar and a footer with two stacked
 * images. Every method takes its layout from inherited fields such as offsetX, offsetY,
 * scrollOffset, row and count, so calls between them share one drawing origin and scroll state.
 * drawMap reads everything from scene, so scene must be set before the map is painted. The list
 * and hint methods paint and advance cursor2 once per call, so calling them once per frame drives
 * its animation.
 */
package unnamed;

import java.util.Vector;

public final class MenuScreen extends Screen {

    /**
     * Supplies the tile grid, map and tile sizes, the player and the object lists that drawMap
     * marks.
     */
    public GameContext2 scene;

    public Vector activeScripts = new Vector();

    public Vector extras = new Vector();

    public byte phase = 0;

    /**
     * When null, drawItems and drawHint draw nothing.
     */
    public Sprite2 cursor2;
    
    public Sprite2 headerPanel;

    // When set, drawMap paints the minimap
    private boolean confirmed = false;

    // Draws a minimap of the scene's tiles with a marker for each object on it
    private void drawMap() {
        if (confirmed) {
            int mapPanelX = 0;
            int mapPanelY = 0;

            int mapPanelWidth = 230;
            int mapPanelHeight = 240;
            Screen.graphics.setClip(0, 0, 240, 320);
            // mapWidth and mapHeight divide here, so both must be non-zero; the size checks below
            // run only after this.
            int tilePixelWidth = mapPanelWidth / scene.mapWidth;
            int tilePixelHeight = mapPanelHeight / scene.mapHeight;
            if (scene.mapHeight > 240) {
                System.out.println(" 地图太高，无法绘制!~");
                return;
            }
            if (scene.mapWidth > 230) {
                System.out.println(" 地图太宽，无法绘制!~");
                return;
            }
            // Keep tiles at most twice as wide as high and the other way round, and at most 3 pixels
            if (tilePixelWidth > tilePixelHeight << 1) {
                tilePixelWidth = tilePixelHeight << 1;
            }
            if (tilePixelHeight > tilePixelWidth << 1) {
                tilePixelHeight = tilePixelWidth << 1;
            }
            if (tilePixelWidth > 3) {
                tilePixelWidth = 3;
            }
            if (tilePixelHeight > 3) {
                tilePixelHeight = 3;
            }
            // The extra 4 pixels leave a border around the tiles; for 40 by 60 tiles at 3 pixels
            // the panel is 124 by 184.
            int rectWidth = tilePixelWidth * scene.mapWidth + 4;
            int rectHeight = tilePixelHeight * scene.mapHeight + 4;

            //绘制底板
            drawPanel(rectWidth, rectHeight, 2138071695);

            // offsetX and offsetY are shared fields, so this one-pixel shift persists and moves
            // everything drawn after it.
            this.offsetX++;
            this.offsetY++;

            int tileRow = 0;
            int tileCol = 0;

            // The loop bounds come from the tiles array, with rows as the first index, not from
            // mapWidth or mapHeight; a tile holding any value other than 1 to 4 is left unpainted.
            for (tileRow = 0; tileRow < scene.tiles.length; tileRow++) {
                for (tileCol = 0; tileCol < scene.tiles[tileRow].length; tileCol++) {
                    if (scene.tiles[tileRow][tileCol] == 1 || scene.tiles[tileRow][tileCol] == 3
                            || scene.tiles[tileRow][tileCol] == 4) {
                        Screen.graphics.setColor(16777215);
                        Screen.graphics.fillRect(offsetX + tileCol * tilePixelWidth - tilePixelWidth * 0, offsetY
                                + tileRow * tilePixelHeight - tilePixelHeight * 0, tilePixelWidth, tilePixelHeight);
                    }
                    if (scene.tiles[tileRow][tileCol] == 2) {
                        Screen.graphics.setColor(16777062);
                        Screen.graphics.fillRect(offsetX + tileCol * tilePixelWidth - tilePixelWidth * 0, offsetY
                                + tileRow * tilePixelHeight - tilePixelHeight * 0, tilePixelWidth, tilePixelHeight);
                    }
                }
            }
            //绘制主角
            int i = 0;
            int markHeight = 6;
            int markCol = 0;
            int markRow = 0;
            int tallMarkHeight = 8;
            // Pixel positions become tile cells by integer division; with x 100 and tileWidth 16
            // the player sits in column 6, drawn 18 pixels from offsetX.
            int playerCol = scene.player.x / scene.tileWidth;
            int playerRow = scene.player.y / scene.tileHeight;
            byte markOffset = 4;
            // The player marker blinks
            count %= 6;
            count++;
            Screen.graphics.setColor(11010048);
            if (count < 3)
                Screen.graphics.fillRect(offsetX + playerCol * tilePixelWidth - tilePixelWidth * 0, offsetY
                        + playerRow * tilePixelHeight - tilePixelHeight * 0 - markOffset, 2, markHeight);

            Screen.graphics.setColor(16711680);

            scene.events.size();

            //绘制敌人
            Screen.graphics.setColor(16711680);
            // Enemies flagged hidden get no marker; the rest get a 3 by 8 mark raised 6 pixels
            // above their cell.
            if (scene.enemies.size() > 0) {
                for (i = 0; i < scene.enemies.size(); i++) {
                    Enemy2 enemy = (Enemy2) scene.enemies.elementAt(i);
                    if (enemy.hidden) {
                        continue;
                    }
                    markCol = enemy.x / scene.tileWidth;
                    markRow = enemy.y / scene.tileHeight;
                    Screen.graphics.fillRect(offsetX + markCol * tilePixelWidth - tilePixelWidth * 0, offsetY + markRow
                            * tilePixelHeight - tilePixelHeight * 0 - (markOffset + 2), 3, tallMarkHeight);
                }
            }

            Screen.graphics.setColor(255);

            if (scene.characters.size() > 0) {
                for (i = 0; i < scene.characters.size(); i++) {
                    Character character = (Character) scene.characters.elementAt(i);
                    // Only visible characters are marked.
                    if (character.visible) {
                        markCol = character.x / scene.tileWidth;
                        markRow = character.y / scene.tileHeight;
                        Screen.graphics.fillRect(offsetX + markCol * tilePixelWidth - tilePixelWidth * 0, offsetY + markRow
                                * tilePixelHeight - tilePixelHeight * 0 - (markOffset + 1), 3, markHeight);
                    }
                }
            }

            Screen.graphics.setColor(16711935);
            if (scene.monsters.size() > 0) {
                for (i = 0; i < scene.monsters.size(); i++) {
                    ItemTable ItemTable = (ItemTable) scene.monsters.elementAt(i);
                    // Only entries whose active flag is set are marked.
                    if (ItemTable.active) {
                        markCol = ItemTable.x / scene.tileWidth;
                        markRow = ItemTable.y / scene.tileHeight;
                        Screen.graphics.fillRect(offsetX + markCol * tilePixelWidth - tilePixelWidth * 0, offsetY + markRow
                                * tilePixelHeight - tilePixelHeight * 0 - (markOffset + 1), 3, markHeight);
                    }
                }
            }

            Screen.graphics.setColor(11173674);
            if (scene.creatures.size() > 0) {
                for (i = 0; i < scene.creatures.size(); i++) {
                    // Every creature is marked, whatever its state, with a flat 10 by 3 bar
                    // shifted 5 pixels left so it centres on the cell.
                    Enemy creature = (Enemy) scene.creatures.elementAt(i);
                    markCol = creature.x / scene.tileWidth;
                    markRow = creature.y / scene.tileHeight;
                    Screen.graphics.fillRect(offsetX + markCol * tilePixelWidth - tilePixelWidth * 0 - (markOffset + 1), offsetY + markRow
                            * tilePixelHeight - tilePixelHeight * 0 - 1, (markOffset + 1) << 1, 3);
                }
            }

            Screen.graphics.setColor(65280);
            if (scene.targets.size() > 0) {
                for (i = 0; i < scene.targets.size(); i++) {
                    // Targets get a 3 by 8 mark raised 7 pixels, the highest of all the markers.
                    Target Target = (Target) scene.targets.elementAt(i);
                    markCol = Target.x / scene.tileWidth;
                    markRow = Target.y / scene.tileHeight;
                    Screen.graphics.fillRect(offsetX + markCol * tilePixelWidth - tilePixelWidth * 0, offsetY + markRow
                            * tilePixelHeight - tilePixelHeight * 0 - (markOffset + 3), 3, tallMarkHeight);
                }
            }
            Screen.graphics.setColor(4081246);
            // Resets the clip to the full 240 by 320 area, as on entry, so later drawing is not
            // cut off.
            Screen.graphics.setClip(mapPanelX, mapPanelY, 240, 320);
        }
    }

    // Draws up to ten entries of the first list, starting at the scroll offset
    public final void drawItems() {
        // Every path here sets the same 176 by 208 box before drawing.
        setBoxSize(16 + 160, 16 + 192);
        if (cursor2 != null) {
            cursor2.paint(Screen.graphics);
            cursor2.tick();
            // At most ten rows show, one textSpacing apart; with scrollOffset 3 and a list of 8,
            // entries 3 to 7 go in slots 0 to 4. scrollOffset must not be negative, or the array
            // index fails.
            for (int i = scrollOffset; i < this.scrollOffset + 10; i++) {
                if (i < frameSlots[0].length) {
                    Painter.instance().drawText(Screen.graphics, frameSlots[0][i],
                            120, offsetY + 38 + (i - this.scrollOffset) * Config.textSpacing, 0,
                            0x9A6845, 17, 0);
                }
            }
        }
    }

    // Draws the message chosen by the scroll offset
    public final void drawHint() {
        setBoxSize(16 + 160, 16 + 192);
        if (cursor2 != null) {
            cursor2.paint(Screen.graphics);
            cursor2.tick();
            int step = 0;
            // scrollOffset picks the message here rather than scrolling: 0 shows digitMap[34], 1
            // shows digitMap[33], and any other value draws only the cursor. Both messages sit 160
            // pixels below offsetY.
            switch (scrollOffset) {
                case 0:
                    step = 160;
                    Painter.instance().drawText(Screen.graphics,
                            Screen.digitMap[34], 120, offsetY + step, 0,
                            0x9A6845, 3, 0);
                    break;
                default:
                    break;
                case 1:
                    step = 160;
                    Painter.instance().drawText(Screen.graphics,
                            Screen.digitMap[33], 120, offsetY + step, 0,
                            0x9A6845, 3, 0);
                    break;
            }
        }
    }


    private void drawHeader() {
        setBoxSize(16 + 160, 16 + 192);
        if (headerPanel != null) {
        	 headerPanel.paint(Screen.graphics);
             headerPanel.tick();
        }
        // The bar and the itemCounts text appear only once scrollOffset is above zero; the header
        // panel is drawn in any case.
        if (scrollOffset > 0) {
            drawBar((240), 22, 0, 8615160, 0,
                    16770088, Screen.game.panelImages[0]);
            Painter.instance()
                    .drawText(Screen.graphics, itemCounts, 120,
                             this.offsetY + 5, 0, 0x9A6845,
                            17, 0);
        }
    }

    private void drawSelection() {
        // Draws the same bar as drawHeader, but its condition is row above zero.
        if (row > 0) {
            drawBar(240, 22, 0, 8615160, 0,
                    16770088, Screen.game.panelImages[0]);
            Painter.instance().drawText(Screen.graphics, itemCounts, 120,
             this.offsetY + 5, 0, 0x9A6845,
                    17, 0);
        }
    }

    // Draws the two bottom images, the first label and the rows of the current list
    private void drawFooter() {
        alignLeft(0, 320 - Config.textSpacing * 3 - 20);
        // Image 34 is placed directly on top of image 35, whose bottom edge is the screen's
        // 320-pixel bottom; with heights 30 and 40, image 34 starts at y 250.
        Screen.graphics.drawImage(Screen.game.images[34], 0, 320
                - Screen.game.images[35].getHeight()
                - Screen.game.images[34].getHeight(), 0x14);
        // The first label is centred on image 34: half its width across and at its vertical
        // middle, 265 in the example above.
        Painter.instance()
                .drawText(Screen.graphics, frameSlots[0][0],
                        Screen.game.images[34].getWidth() / 2,
                        320 - Screen.game.images[35].getHeight()
                                - Screen.game.images[34].getHeight() / 2, 0, 0xC328F0,
                        3, 0);
        alignLeft(0, 320 - (Config.textSpacing << 1) - 10);
        Screen.graphics.drawImage(Screen.game.images[35], 0, 320
                - Screen.game.images[35].getHeight(), 0x14);
        // Draws the rows of the list chosen by row, starting from pageIndex, so row must be a
        // valid index into frameSlots.
        Screen.drawItemRows(Screen.graphics, frameSlots[row],
                13 + this.offsetX, -10 + this.offsetY, pageIndex, 20, 13 + this.offsetX, -10 + this.offsetY,
                230, Config.textSpacing << 1, 2);
    }
}

/*
 * Paints one full frame of the game's top layer, in this order: the scene, a sliding HP/MP/level
 * status bar, a column of recent event records, a black cover chosen by phase, an optional
 * animated image, and last the overlay chosen by the inherited direction mode. Nearly every
 * overlay is a fixed-position picture made from Screen.game.images, Painter text and the state
 * inherited from Screen (row, cursor, pageIndex, scrollOffset, offsetX, offsetY, frameSlots). The
 * method only reads that state and the Vectors held here. It changes three things: it steps the
 * status bar's slide offset, it advances sprite animations, and in the purchase mode it calls
 * consumeItem. Later layers cover earlier ones, and every coordinate assumes a 240 by 320 surface.
 */
package unnamed;

import java.util.Vector;

/**
 * Holds the lists and sprites that onHide reads while it builds each frame; every position below
 * is written for a 240 by 320 screen.
 */
public final class MenuScreen extends Screen {
    /**
     * Painted under everything else. Its player supplies every number shown (HP, MP, level,
     * experience, stats, gold, equipment), and its target's id picks the option list in mode 24.
     */
    public GameContext2 scene;
    public Sprite2 headerPanel;
    /**
     * Each element must be an int[] with at least two entries; row i is drawn at y 55 + 15i, so
     * the fourth record sits at y 100.
     */
    public Vector history = new Vector<>(); // records of { kind, value } drawn down the left side
    /**
     * Item list read by mode 25 (five rows a page), mode 26 (four rows a page, which also shows
     * the highlighted Item's value) and mode 33; mode 26 casts its elements to Item.
     */
    public Vector entries = new Vector<>();
    /**
     * List drawn by mode 30, five rows a page; its icon strip is drawn only while the list is
     * non-empty.
     */
    public Vector pending = new Vector<>();
    /**
     * The current step's mode and picture choose what modes 3, 4, 5, 11 and 12 draw, so it must
     * hold a valid current step whenever direction takes one of those values.
     */
    private Script currentScript;
    /**
     * Scripts whose current text lines are listed in mode 31; each element is cast to Script.
     */
    public Vector activeScripts = new Vector<>();

    // full-screen fade drawn over the scene
    public byte phase = 0;

    /**
     * When non-null it is painted above the phase cover, and it advances one animation step on
     * every call.
     */
    private Sprite2 cachedImage;
    // slide offset of the status bar, 0..10
    private byte selectedIndex = 0;

    /**
     * Read only by mode 10, which paints and advances just the first sprite; later entries are not
     * drawn here.
     */
    private Vector activeTasks = new Vector<>();
    /**
     * Backdrop sprite for the panel modes. Each panel paints it first and skips all its content
     * while it is null, except mode 27, which paints it directly.
     */
    public Sprite2 cursor2;

    public Vector extras = new Vector<>();

    /**
     * Draws the whole frame again on every call and also moves state forward: the status bar
     * slides one step, and cachedImage, the first active task and cursor2 each advance an
     * animation step. Calling it twice in one frame therefore runs those twice as fast.
     */
    public final void onHide() {
        // The scene goes down first, so every later layer covers it.
        if (scene != null) {
            scene.paint(Screen.graphics);
        }
        // The status bar appears only while the player's hudVisible flag is set and the current
        // map is not 99.
        if (scene.player.hudVisible && Screen.currentMap != 99) {
            // screenY - 54 > 80 means the player is below y 134, clear of the bar, so the bar
            // slides back down one step per call. Otherwise it slides up one step per call until
            // the offset reaches 10. Example: offset 4 with the player at y 200 becomes 3, and the
            // bar is drawn 18 pixels above its rest position.
            if (scene.player.screenY - 54 > 80) {
                if (selectedIndex > 0) selectedIndex--;
                // Each unit of offset lifts the backing image 6 pixels, so it is 60 pixels up at
                // the limit of 10.
                Screen.graphics.drawImage(Screen.game.images[9], 0, 0-selectedIndex*6, 20);
                // The HP fill is clipped to hp/maxHp of the strip's width using integer division,
                // so maxHp must be nonzero. Example: hp 30, maxHp 120 and an 80-pixel strip give a
                // 20-pixel fill.
                Screen.drawImageRegion(Screen.graphics, Screen.game.images[10], 0, 0, scene.player.hp*Screen.game.images[10].getWidth()/scene.player.maxHp, Screen.game.images[10].getHeight(), 0, 46, 14-selectedIndex*6, 20);
                // The MP fill uses the same proportion with mp and maxMp and sits 11 pixels below
                // the HP fill.
                Screen.drawImageRegion(Screen.graphics, Screen.game.images[11], 0, 0, scene.player.mp*Screen.game.images[11].getWidth()/scene.player.maxMp, Screen.game.images[11].getHeight(), 0, 46, 25-selectedIndex*6, 20);
                // The digit count centres the level by taking each digit as 7 pixels wide; level
                // 12 has two digits, so x = 57 - 7 - 5 = 45.
                int[] digits = Screen.digitsOf(scene.player.level);
                this.drawNumberLeft(Screen.graphics, Screen.game.images[7], scene.player.level, 57 - (digits.length*7/2) - 5, 29 -selectedIndex*6 + 6, 20);
            } else if (selectedIndex < 10) {
                selectedIndex++;
                Screen.graphics.drawImage(Screen.game.images[9], 0, 0-selectedIndex*6, 20);
                Screen.drawImageRegion(Screen.graphics, Screen.game.images[10], 0, 0, scene.player.hp*Screen.game.images[10].getWidth()/scene.player.maxHp, Screen.game.images[10].getHeight(), 0, 47, 7-selectedIndex*6, 20);
                Screen.drawImageRegion(Screen.graphics, Screen.game.images[11], 0, 0, scene.player.mp*Screen.game.images[11].getWidth()/scene.player.maxMp, Screen.game.images[11].getHeight(), 0, 47, 19-selectedIndex*6, 20);
                int[] digits = Screen.digitsOf(scene.player.level);
                // Level 5 has one digit, so 1*7/2 is 3 and the number starts at x 53.
                this.drawNumberLeft(Screen.graphics, Screen.game.images[7], scene.player.level, 56 - (digits.length*7/2), 29 -selectedIndex*6, 20);
            } else {
                // fully slid away: only the thin bars stay on screen
                Screen.graphics.setColor(0);
                // Outlines a 5-pixel-high box as wide as the HP strip at the very top, then draws
                // the HP fill from the origin inside it.
                Screen.graphics.drawRect(0, 0, Screen.game.images[10].getWidth(), 5);
                Screen.drawImageRegion(Screen.graphics, Screen.game.images[10], 0, 0, scene.player.hp*Screen.game.images[10].getWidth()/scene.player.maxHp, Screen.game.images[10].getHeight(), 0, 0, 0, 20);
                Screen.graphics.setColor(0);
                // The MP box starts one pixel to the right of the HP box, so the two thin bars sit
                // side by side along the top edge.
                Screen.graphics.drawRect(Screen.game.images[10].getWidth()+1, 0, Screen.game.images[11].getWidth(), 5);
                Screen.drawImageRegion(Screen.graphics, Screen.game.images[11], 0, 0, scene.player.mp*Screen.game.images[11].getWidth()/scene.player.maxMp, Screen.game.images[11].getHeight(), 0, Screen.game.images[10].getWidth()+1, 0, 20);
            }
            // images[8] is centred on x 120 with its bottom on the screen's bottom edge; it is
            // drawn in every bar state, including the fully slid one.
            Screen.graphics.drawImage(Screen.game.images[8], 120, 320-Screen.game.images[8].getHeight(), 17);
            // images[36] sits in the top-right corner, 2 pixels in from the right edge.
            Screen.graphics.drawImage(Screen.game.images[36], 240 - Screen.game.images[36].getWidth() - 2, 0, 20);
        }
        if (history.size() > 0) {
            // The first entry of each record picks the layout and the second is the value shown. A
            // record of any other kind draws nothing but still keeps its row, because y depends
            // only on i.
            for (int i = 0; i < history.size(); i++) {
                int[] t;
                switch((t = (int[])history.elementAt(i))[0]) {
                case 0:
                    Screen.graphics.drawImage(Screen.game.images[3], 5, 55+i*15, 20);
                    // The return value of drawNumberLeft, multiplied by a tenth of the digit
                    // strip's width, gives the x step past the number. For a return of 3 and a
                    // 70-pixel strip, the suffix icon starts 21 pixels after the number.
                    int wid = this.drawNumberLeft(Screen.graphics, Screen.game.images[7], t[1], 5+Screen.game.images[3].getWidth(), 55+i*15+3, 20);
                    Screen.graphics.drawImage(Screen.game.images[5], 5+Screen.game.images[3].getWidth()+wid*Screen.game.images[7].getWidth()/10, 55+i*15, 20);
                    break;
                case 1:
                    // Kind 1 matches kind 0 except for its suffix icon, images[4] in place of
                    // images[5].
                    Screen.graphics.drawImage(Screen.game.images[3], 5, 55+i*15, 20);
                    wid = this.drawNumberLeft(Screen.graphics, Screen.game.images[7], t[1], 5+Screen.game.images[3].getWidth(), 55+i*15+3, 20);
                    Screen.graphics.drawImage(Screen.game.images[4], 5+Screen.game.images[3].getWidth()+wid*Screen.game.images[7].getWidth()/10, 55+i*15, 20);
                    break;
                case 2:
                    // Kind 2 copies a 70 by 14 cell from images[6], and the value picks the row:
                    // value 3 starts at y 42 in the source.
                    Screen.graphics.drawImage(Screen.game.images[3], 5, 55+i*15, 20);
                    Screen.drawImageRegion(Screen.graphics, Screen.game.images[6], 0, 14*t[1], 70, 14, 
                                    0, 5+Screen.game.images[3].getWidth(), 55+i*15, 20);
                    break;
                case 3:
                    // Kind 3 shows only images[12] and ignores the value.
                    Screen.graphics.drawImage(Screen.game.images[12], 5, 55+i*15, 20);
                    break;
                }
            }
        }
        switch(phase) {
        case 1:
            Screen.graphics.setColor(0);
            Screen.graphics.fillRect(0, 0, 240, 320);
            break;
        case 2:
            Screen.graphics.setColor(0);
            // The top band and the bottom band are each 80 pixels high, leaving the middle 160
            // rows of the scene visible.
            Screen.graphics.fillRect(0, 0, 240, 80);
            Screen.graphics.fillRect(0, 240, 240, 80);
            break;
        case 3:
            Screen.graphics.setColor(0);
            // Together the two halves cover all 320 rows.
            Screen.graphics.fillRect(0, 0, 240, 160);
            Screen.graphics.fillRect(0, 160, 240, 160);
            break;
        case 4:
            // The fill value starts at -0x1000000 when scrollOffset is 0 and drops by 0xF000000
            // for each unit of scrollOffset.
            this.createBuffer(240, 320, -0x1000000- 0xF000000*scrollOffset);
            break;
        }
        // Drawn after the phase cover, so this image shows on top of the black.
        if (cachedImage != null) {
            cachedImage.paint(Screen.graphics);
            cachedImage.update();
        }
        // direction picks the overlay for the current mode. Values not listed draw nothing, and so
        // do 2, 40 and 100, which are listed explicitly.
        switch(direction) {
        case 0:
            // Modes 0 and 45 both show the map.
            drawMap();
            break;
        case 4:
            // Mode 4 draws the current step's text. Step mode 1 blacks out the screen and uses
            // drawGridRight; step mode 0 puts frameSlots[0] in a dialog box through drawGridLeft;
            // any other step mode draws nothing.
            if (currentScript.steps[currentScript.current].mode == 1) {
                Screen.graphics.setColor(0);
                Screen.graphics.fillRect(0, 0, 240, 320);
                Screen.drawGridRight(Screen.graphics, frameSlots[0], 5, 165, pageIndex, 20, 5, 165, 230, Config.textSpacing<<3, 8);
            }else if (currentScript.steps[currentScript.current].mode == 0) {
                this.drawDialogBox(240, 22, 0, 8615160, 0, 
                                16770088, Screen.game.frames[0]);
                Screen.drawGridLeft(Screen.graphics, frameSlots[0], 120, 160, pageIndex, 3, offsetX+5, offsetY+5, 230, Config.textSpacing, 1);
            }
            break;
        case 3:
            // In mode 3 every step mode lays out frameSlots[0] on a grid; step mode 1 adds the
            // digitMap[51] label near the bottom-right corner.
            if (currentScript.steps[currentScript.current].mode == 0) {
                Screen.drawGridRight(Screen.graphics, frameSlots[0], 5, 165, pageIndex, 20, 5, 165, 230, Config.textSpacing<<3, 8);
            } else if (currentScript.steps[currentScript.current].mode == 1) {
                Screen.drawGridRight(Screen.graphics, frameSlots[0], 5, 170, pageIndex, 20, 5, 165, 250, Config.textSpacing<<3, 8);    
                Painter.getInstance().drawText(Screen.graphics, 
                Screen.digitMap[51], 240-(Config.lineSpacing<<1), 320-Config.textSpacing, 16645881, 10119237, 20,0);         
            } else if (currentScript.steps[currentScript.current].mode == 2) {
                // The text starts at y 320 - scrollOffset, so it rises as scrollOffset grows: at
                // 100 it begins at y 220.
                Screen.drawGridRight(Screen.graphics, frameSlots[0], 35, 320-scrollOffset, pageIndex, 20, 5, 170, 250, Config.textSpacing*11, 11);    
            }        
            break;
        case 5:
            // For any non-negative step mode, the first string of frameSlots[0] is centred on
            // images[34], which rests on top of images[35] at the bottom edge; a negative step
            // mode skips this part.
            if (currentScript.steps[currentScript.current].mode >= 0) {
                this.drawPanel(0, 320-Config.textSpacing*3-20);
                Screen.graphics.drawImage(Screen.game.images[34], 0, 320-Screen.game.images[35].getHeight()-Screen.game.images[34].getHeight(), 20);
                Painter.getInstance().drawText(Screen.graphics, 
                frameSlots[0][0], Screen.game.images[34].getWidth()/2, 
                320-Screen.game.images[35].getHeight()-Screen.game.images[34].getHeight()/2, 0, 12790000, 3, 0);
                // A picture index below 0 means no picture. Otherwise the picture is flush with
                // the right edge and its bottom rests on the top of images[35].
                if (currentScript.steps[currentScript.current].picture >= 0) {
                    Screen.graphics.drawImage(Screen.game.pictures[currentScript.steps[currentScript.current].picture], 
                        240-Screen.game.pictures[currentScript.steps[currentScript.current].picture].getWidth(), 
                        320-Screen.game.images[35].getHeight()-Screen.game.pictures[currentScript.steps[currentScript.current].picture].getHeight(), 20);
                }
            }
            // The lower panel and the two-line grid from frameSlots[row] are drawn for every step
            // mode, on top of the upper part.
            this.drawPanel(0, 320-(Config.textSpacing<<1)-10);
            Screen.graphics.drawImage(Screen.game.images[35], 0, 320-Screen.game.images[35].getHeight(), 20);
            Screen.drawGridLeft(Screen.graphics, frameSlots[row], offsetX+13, offsetY-10, pageIndex, 20, offsetX+13, offsetY-10, 230, Config.textSpacing<<1, 2);
            break;
        case 2:
            break;
        case 10:
            // Only the first queued sprite is painted and advanced.
            if (activeTasks.size() > 0) {
                Sprite2 tmp = (Sprite2)activeTasks.elementAt(0);
                tmp.paint(Screen.graphics);
                tmp.update();
            }
            break;
        case 12:
        case 11:
            // Modes 11 and 12 share one cover chosen by the step mode. Mode 0 is full black, modes
            // 1 and 2 close bands from the top and bottom, and mode 3 uses the same createBuffer
            // fill as phase 4.
            if (currentScript.steps[currentScript.current].mode == 0) {
                Screen.graphics.setColor(0);
                Screen.graphics.fillRect(0, 0, 240, 320);            
            } else if (currentScript.steps[currentScript.current].mode == 1) {
                Screen.graphics.setColor(0);
                // Each band grows 8 pixels per unit: scrollOffset 10 gives two 80-pixel bands, and
                // they meet at the centre at 20.
                Screen.graphics.fillRect(0, 0, 240, scrollOffset<<3);
                Screen.graphics.fillRect(0, 320-(scrollOffset<<3), 240, scrollOffset<<3);
            } else if (currentScript.steps[currentScript.current].mode == 2) {
                Screen.graphics.setColor(0);
                // At 16 pixels per unit the bands meet at scrollOffset 10.
                Screen.graphics.fillRect(0, 0, 240, scrollOffset<<4);
                Screen.graphics.fillRect(0, 320-(scrollOffset<<4), 240, scrollOffset<<4);  
            } else if (currentScript.steps[currentScript.current].mode == 3) {
                this.createBuffer(240, 320, -0x1000000- 0xF000000*scrollOffset);
            }
            break;
        case 19:
            // A bottom title bar twice textSpacing plus 10 high, holding two lines of
            // frameSlots[row].
            this.drawTitleBar(0, 320-(Config.textSpacing << 1)-10, 240, (Config.textSpacing << 1) + 10, 0, 8615160, 
            0, 16770088, Screen.game.frames[0]); 
            Screen.drawGridLeft(Screen.graphics, frameSlots[row], offsetX+5, offsetY+5, pageIndex, 20, offsetX+5, offsetY+5, 230, Config.textSpacing << 1, 2); 
            break;
        case 20: 
            // The box's first two arguments come from pageIndex and from cursor times textSpacing,
            // so the box changes with both. frameSlots[0] is drawn inside it through drawLines.
            this.drawDialogBox(10 + pageIndex, 10+cursor*Config.textSpacing, 0, 8615160, 0, 
                            16770088, Screen.game.frames[0]);            
            Painter.getInstance().drawLines(Screen.graphics, 
            frameSlots[0], offsetX+5, offsetY+5, 16645881, 
            10119237, 20, 0x1);                    
            break; 
        case 21: case 22: case 23:        
            // Modes 21, 22 and 23 all hand their drawing to scrollDown.
            this.scrollDown();
            break;
        case 24:                    
            // Mode 24 shows an option list whose length depends on ItemTable.types for the
            // target's id: type 0 has two options, type 2 three and type 3 four, and digitMap[4]
            // is always the last one. Any other type shows only the box.
            this.drawDialogBox(40+(Config.lineSpacing<<1), 60+2*Config.textSpacing, 59703, 14874817, 59703, 
                            13869845, Screen.game.frames[0]);
            if (ItemTable.types[scene.target.id] == 0) {
                // The option whose index equals row gets the 16645881/12790000 colours and flag 1,
                // and the others get the plain colours and flag 0. A row outside the list's range
                // draws no options at all.
                if (row == 0) {
                    Painter.getInstance().drawText(Screen.graphics, 
                    Screen.digitMap[0x3], offsetX+20, offsetY+20, 16645881, 
                    12790000, 20, 0x1);
                    
                    Painter.getInstance().drawText(Screen.graphics, 
                    Screen.digitMap[0x4], offsetX+20, offsetY+Config.textSpacing+20, 16645881, 
                    10119237, 20, 0);
                } else if (row == 1) {
                    Painter.getInstance().drawText(Screen.graphics, 
                    Screen.digitMap[0x3], offsetX+20, offsetY+20, 16645881, 
                    10119237, 20, 0);
                    
                    Painter.getInstance().drawText(Screen.graphics, 
                    Screen.digitMap[0x4], offsetX+20, offsetY+Config.textSpacing+20, 16645881, 
                    12790000, 20, 0x1);
                }
            } else if (ItemTable.types[scene.target.id] == 2) {
                if (row == 0) {
                    
                    // Type 2 indents its first two options by 10 and the closing digitMap[4]
                    // option by 20, one textSpacing apart.
                    Painter.getInstance().drawText(Screen.graphics, 
                    Screen.digitMap[0x37], offsetX+10, offsetY+20, 16645881, 
                    12790000, 20, 0x1);
                                
                    Painter.getInstance().drawText(Screen.graphics, 
                    Screen.digitMap[0x38], offsetX+10, offsetY+Config.textSpacing+20, 0, 
                    10119237, 20, 0);
                                
                    Painter.getInstance().drawText(Screen.graphics, 
                    Screen.digitMap[0x4], offsetX+20, offsetY+(Config.textSpacing<<1)+20, 0, 
                    10119237, 20, 0);
                    
                } else if (row == 1) {
                    
                    Painter.getInstance().drawText(Screen.graphics, 
                    Screen.digitMap[0x37], offsetX+10, offsetY+20, 0, 
                    10119237, 20, 0);
                                
                    Painter.getInstance().drawText(Screen.graphics, 
                    Screen.digitMap[0x38], offsetX+10, offsetY+Config.textSpacing+20, 16645881, 
                    12790000, 20, 0x1);
                                
                    Painter.getInstance().drawText(Screen.graphics, 
                    Screen.digitMap[0x4], offsetX+20, offsetY+(Config.textSpacing<<1)+20, 0, 
                    10119237, 20, 0);
                    
                } else if (row == 2) {
                    
                    Painter.getInstance().drawText(Screen.graphics, 
                    Screen.digitMap[0x37], offsetX+10, offsetY+20, 0, 
                    10119237, 20, 0);
                                
                    Painter.getInstance().drawText(Screen.graphics, 
                    Screen.digitMap[0x38], offsetX+10, offsetY+Config.textSpacing+20, 0, 
                    10119237, 20, 0);
                                
                    Painter.getInstance().drawText(Screen.graphics, 
                    Screen.digitMap[0x4], offsetX+20, offsetY+(Config.textSpacing<<1)+20, 16645881, 
                    12790000, 20, 0x1);
                    
                } 
            } else if (ItemTable.types[scene.target.id] == 3) {
                
                // Type 3 starts 10 pixels higher than the other types to fit four lines.
                if (row == 0) {
                    Painter.getInstance().drawText(Screen.graphics, 
                    Screen.digitMap[0x34], offsetX+10, offsetY+10, 16645881, 
                    12790000, 20, 0x1);
                                
                    Painter.getInstance().drawText(Screen.graphics, 
                    Screen.digitMap[0x35], offsetX+10, offsetY+Config.textSpacing+10, 0, 
                    10119237, 20, 0);
                                
                    Painter.getInstance().drawText(Screen.graphics, 
                    Screen.digitMap[0x36], offsetX+10, offsetY+(Config.textSpacing<<1)+10, 0, 
                    10119237, 20, 0);
                                
                    Painter.getInstance().drawText(Screen.graphics, 
                    Screen.digitMap[0x4], offsetX+20, offsetY+Config.textSpacing*3+10, 0, 
                    10119237, 20, 0);

                } else if (row == 1) {
                    Painter.getInstance().drawText(Screen.graphics, 
                    Screen.digitMap[0x34], offsetX+10, offsetY+10, 0, 
                    10119237, 20, 0);
                                
                    Painter.getInstance().drawText(Screen.graphics, 
                    Screen.digitMap[0x35], offsetX+10, offsetY+Config.textSpacing+10, 16645881, 
                    12790000, 20, 0x1);
                                
                    Painter.getInstance().drawText(Screen.graphics, 
                    Screen.digitMap[0x36], offsetX+10, offsetY+(Config.textSpacing<<1)+10, 0, 
                    10119237, 20, 0);
                                
                    Painter.getInstance().drawText(Screen.graphics, 
                    Screen.digitMap[0x4], offsetX+20, offsetY+Config.textSpacing*3+10, 0, 
                    10119237, 20, 0);

                } else if (row == 2) {
                    Painter.getInstance().drawText(Screen.graphics, 
                    Screen.digitMap[0x34], offsetX+10, offsetY+10, 0, 
                    10119237, 20, 0);
                                
                    Painter.getInstance().drawText(Screen.graphics, 
                    Screen.digitMap[0x35], offsetX+10, offsetY+Config.textSpacing+10, 0, 
                    10119237, 20, 0);
                                
                    Painter.getInstance().drawText(Screen.graphics, 
                    Screen.digitMap[0x36], offsetX+10, offsetY+(Config.textSpacing<<1)+10, 16645881, 
                    12790000, 20, 0x1);
                                
                    Painter.getInstance().drawText(Screen.graphics, 
                    Screen.digitMap[0x4], offsetX+20, offsetY+Config.textSpacing*3+10, 0, 
                    10119237, 20, 0);

                } else if (row == 3) {
                    Painter.getInstance().drawText(Screen.graphics, 
                    Screen.digitMap[0x34], offsetX+10, offsetY+10, 0, 
                    10119237, 20, 0);
                                
                    Painter.getInstance().drawText(Screen.graphics, 
                    Screen.digitMap[0x35], offsetX+10, offsetY+Config.textSpacing+10, 0, 
                    10119237, 20, 0);
                                
                    Painter.getInstance().drawText(Screen.graphics, 
                    Screen.digitMap[0x36], offsetX+10, offsetY+(Config.textSpacing<<1)+10, 0, 
                    10119237, 20, 0);
                                
                    Painter.getInstance().drawText(Screen.graphics, 
                    Screen.digitMap[0x4], offsetX+20, offsetY+Config.textSpacing*3+10, 16645881, 
                    12790000, 20, 0x1);

                }
            }

            break;
        case 29:
            // Equipment panel. Everything below is placed relative to offsetX and offsetY, and
            // nothing is drawn while cursor2 is null.
            centerAt(176, 208);
            if (cursor2 != null) {
                cursor2.paint(Screen.graphics);
                cursor2.update();
                // A slot name appears only when both the equipped object and its id are set. Names
                // go 22 pixels apart from y offset 42, in the order weapon, armor, helmet,
                // accessory.
                if (scene.player.weapon != null && scene.player.weaponId >= 0) {
                    Painter.getInstance().drawText(Screen.graphics, 
                    Item.names[scene.player.weaponId], offsetX+80, offsetY+42, 0, 10119237, 20, 0);
                }
                if (scene.player.armor != null && scene.player.armorId >= 0) {
                    Painter.getInstance().drawText(Screen.graphics, 
                    Item.names[scene.player.armorId], offsetX+80, offsetY+42+22, 0, 10119237, 20, 0);
                }
                if (scene.player.helmet != null && scene.player.helmetId >= 0) {
                    Painter.getInstance().drawText(Screen.graphics, 
                    Item.names[scene.player.helmetId], offsetX+80, offsetY+42+44, 0, 10119237, 20, 0);
                }
                if (scene.player.accessory != null && scene.player.accessoryId >= 0) {
                    Painter.getInstance().drawText(Screen.graphics, 
                    Item.names[scene.player.accessoryId], offsetX+80, offsetY+42+66, 0, 10119237, 20, 0);
                }
                // The marker for row r sits at y offset 44 + 22r, next to the slot lines; a row
                // above 3 gets no marker.
                switch(row) {
                case 0:
                    Screen.graphics.drawImage(Screen.game.images[19], offsetX + 146, offsetY + 44, 17);
                    break;
                case 1:
                    Screen.graphics.drawImage(Screen.game.images[19], offsetX + 146, offsetY + 66, 17);
                    break;
                case 2:
                    Screen.graphics.drawImage(Screen.game.images[19], offsetX + 146, offsetY + 88, 17);
                    break;
                case 3:
                    Screen.graphics.drawImage(Screen.game.images[19], offsetX + 146, offsetY + 110, 17);
                    break;
                }
                // Gold is drawn at the same offset in every panel mode.
                this.drawNumberLeft(Screen.graphics, Screen.game.images[7], scene.player.gold, offsetX + 82, offsetY+194, 20);          
            }
            break;
        case 27:
            // Mode 27 paints the backdrop sprite alone, with no content.
            cursor2.paint(Screen.graphics);
            cursor2.update();
            break;
        case 31:
            centerAt(176, 208);
            if (cursor2 != null) {
                cursor2.paint(Screen.graphics);
                cursor2.update();
                    // The first page holds five lines: Screen.dialog's current text, then at most
                    // four active scripts.
                    if (row < 5) {
                        Painter.getInstance().drawText(Screen.graphics, 
                        Screen.dialog.texts[Screen.dialog.steps[Screen.dialog.current].textIndex], offsetX+15, offsetY+41, 0, 48128, 20, 0);
                        if (activeScripts.size() > 0) {
                        for (int i = 0; i < activeScripts.size(); i++) {
                            if (i < 4) {
                                Script tmp = (Script)activeScripts.elementAt(i);
                                Painter.getInstance().drawText(Screen.graphics, 
                                tmp.texts[tmp.steps[tmp.current].textIndex], offsetX+15, offsetY+41+22+i*22, 0, 48128, 20, 0);
                            }
                        }
                        }
                    } else {
                        // later pages list five scripts each
                        if (activeScripts.size() > 0) {
                        int page = row/5;
                            for (int i = page*5-1; i < activeScripts.size(); i++) {
                                if (i < (page*5-1)+5) {
                                    Script tmp = (Script)activeScripts.elementAt(i);
                                    Painter.getInstance().drawText(Screen.graphics, 
                                    tmp.texts[tmp.steps[tmp.current].textIndex], offsetX+12, offsetY+37+(i-page*5+1)*22, 0, 48128, 20, 0);
                                }
                            }                        
                        }
                    }
                // The marker follows the line within the page, with y offsets 43, 64, 86, 108 and
                // 130.
                switch(row%5) {
                    case 0:
                        Screen.graphics.drawImage(Screen.game.images[19], offsetX + 140, offsetY + 43, 20);
                        break;
                    case 1:
                        Screen.graphics.drawImage(Screen.game.images[19], offsetX + 140, offsetY + 64, 20);
                        break;
                    case 2:
                        Screen.graphics.drawImage(Screen.game.images[19], offsetX + 140, offsetY + 86, 20);
                        break;
                    case 3:
                        Screen.graphics.drawImage(Screen.game.images[19], offsetX + 140, offsetY + 108, 20);
                        break;
                    case 4:
                        Screen.graphics.drawImage(Screen.game.images[19], offsetX + 140, offsetY + 130, 20);
                        break;
                }
                // The scrolling icon strip and gold are drawn on every page of this list.
                this.drawScrollingItem(Screen.graphics, itemIcons, offsetX+162-Config.lineSpacing, offsetY+160, 20, 144, Config.textSpacing+2);
                this.drawNumberLeft(Screen.graphics, Screen.game.images[7], scene.player.gold, offsetX + 82, offsetY+194, 20);          
            }
            break;
        case 32: 
            this.drawHeader();
            break;
        case 33:
            centerAt(176, 208);
            if (cursor2 != null) {
                cursor2.paint(Screen.graphics);
                cursor2.update();
                // Stats panel. Current values go through drawNumberRight ending near x+96, maxima
                // through drawNumberLeft from x+103, and attack, defense and agility line up at
                // x+125.
                this.drawNumberLeft(Screen.graphics, Screen.game.images[7], scene.player.maxHp, offsetX + 103, offsetY+42, 20);      
                this.drawNumberRight(Screen.graphics, Screen.game.images[7], scene.player.hp, offsetX + 96, offsetY+42, 20);      
                this.drawNumberLeft(Screen.graphics, Screen.game.images[7], scene.player.maxMp, offsetX + 103, offsetY+56, 20);      
                this.drawNumberRight(Screen.graphics, Screen.game.images[7], scene.player.mp, offsetX + 96, offsetY+56, 20);                          
                this.drawNumberLeft(Screen.graphics, Screen.game.images[7], scene.player.attack, offsetX + 125, offsetY+75, 20);  
                this.drawNumberLeft(Screen.graphics, Screen.game.images[7], scene.player.defense, offsetX + 125, offsetY+89, 20);  
                this.drawNumberLeft(Screen.graphics, Screen.game.images[7], scene.player.agility, offsetX + 125, offsetY+103, 20);  
                
                // scrollOffset picks the equipment slot shown, 0 for weapon through 3 for
                // accessory. Each case draws the equipped name, if any, and the same digitMap
                // label three times at y offsets 122, 144 and 166. Other values draw nothing here.
                switch(scrollOffset) {
                    case 0: 
                    if (scene.player.weapon != null && scene.player.weaponId >= 0) {
                                    Painter.getInstance().drawText(Screen.graphics, 
                                    Item.names[scene.player.weaponId], offsetX+45, offsetY+92, 0, 10119237, 3, 0x1);
                                }
                                Painter.getInstance().drawText(Screen.graphics, 
                                Screen.digitMap[0x39], offsetX+35, offsetY+122, 0, 0, 3, 0x1);
                                Painter.getInstance().drawText(Screen.graphics, 
                                Screen.digitMap[0x39], offsetX+35, offsetY+144, 0, 0, 3, 0x1);
                                Painter.getInstance().drawText(Screen.graphics, 
                                Screen.digitMap[0x39], offsetX+35, offsetY+166, 0, 0, 3, 0x1);
                    
                    break;
                    case 1: 
                            if (scene.player.armor != null && scene.player.armorId >= 0) {
                                    Painter.getInstance().drawText(Screen.graphics, 
                                    Item.names[scene.player.armorId], offsetX+45, offsetY+92, 0, 10119237, 3, 0x1);
                                }
                                Painter.getInstance().drawText(Screen.graphics, 
                                Screen.digitMap[0x19], offsetX+35, offsetY+122, 0, 0, 3, 0x1);
                                Painter.getInstance().drawText(Screen.graphics, 
                                Screen.digitMap[0x19], offsetX+35, offsetY+144, 0, 0, 3, 0x1);
                                Painter.getInstance().drawText(Screen.graphics, 
                                Screen.digitMap[0x19], offsetX+35, offsetY+166, 0, 0, 3, 0x1);
                break;
                case 2:                
                    if (scene.player.helmet != null && scene.player.helmetId >= 0) {
                                    Painter.getInstance().drawText(Screen.graphics, 
                                    Item.names[scene.player.helmetId], offsetX+45, offsetY+92, 0, 10119237, 3, 0x1);
                                }
                                Painter.getInstance().drawText(Screen.graphics, 
                                Screen.digitMap[0x1a], offsetX+35, offsetY+122, 0, 0, 3, 0x1);
                                Painter.getInstance().drawText(Screen.graphics, 
                                Screen.digitMap[0x1a], offsetX+35, offsetY+144, 0, 0, 3, 0x1);
                                Painter.getInstance().drawText(Screen.graphics, 
                                Screen.digitMap[0x1a], offsetX+35, offsetY+166, 0, 0, 3, 0x1);
                break;    
                case 3:                
                    if (scene.player.accessory != null && scene.player.accessoryId >= 0) {
                                    Painter.getInstance().drawText(Screen.graphics, 
                                    Item.names[scene.player.accessoryId], offsetX+45, offsetY+92, 0, 10119237, 3, 0x1);
                                }
                                Painter.getInstance().drawText(Screen.graphics, 
                                Screen.digitMap[0x1b], offsetX+35, offsetY+122, 0, 0, 3, 0x1);
                                Painter.getInstance().drawText(Screen.graphics, 
                                Screen.digitMap[0x1b], offsetX+35, offsetY+144, 0, 0, 3, 0x1);
                                Painter.getInstance().drawText(Screen.graphics, 
                                Screen.digitMap[0x1b], offsetX+35, offsetY+166, 0, 0, 3, 0x1);
                break;    
                }
                
                // The candidate list, with its highlighted row chosen from cursor and pageIndex,
                // is drawn only while entries has elements.
                if (entries.size() > 0) {        
                    Screen.drawItemNames(Screen.graphics, entries, offsetX+90, offsetY+117, cursor, pageIndex, 20, offsetX+90, offsetY+117, 
                    100, 63, 3, 21, Screen.game.images[19]);
                }
                this.drawNumberLeft(Screen.graphics, Screen.game.images[7], scene.player.gold, offsetX + 82, offsetY+194, 20);          
            }
            break;
        case 34:
            this.drawHeader();
            // Modes 34, 37 and 38 share one confirmation layout and differ only in the centred
            // title, digitMap[0x1e], [0x23] or [0x24]. digitMap[1] sits at the left and
            // digitMap[2] near the right.
            this.drawDialogBox(240, 38, 0, 8615160, 0, 
            16770088, Screen.game.frames[0]);
            Painter.getInstance().drawText(Screen.graphics, 
            Screen.digitMap[0x1e], 120, offsetY+5, 0, 10119237, 17, 0);
            Painter.getInstance().drawText(Screen.graphics, 
            Screen.digitMap[0x1], 5, offsetY+8+Config.textSpacing, 0, 10119237, 20, 0);
            Painter.getInstance().drawText(Screen.graphics, 
            Screen.digitMap[0x2], 240-(Config.textSpacing << 1), offsetY+8+Config.textSpacing, 0, 10119237, 20, 0);
            break; 
           case 37:
            this.drawHeader();
            this.drawDialogBox(240, 38, 0, 8615160, 0, 
            16770088, Screen.game.frames[0]);
            Painter.getInstance().drawText(Screen.graphics, 
            Screen.digitMap[0x23], 120, offsetY+5, 0, 10119237, 17, 0);
            Painter.getInstance().drawText(Screen.graphics, 
            Screen.digitMap[0x1], 5, offsetY+8+Config.textSpacing, 0, 10119237, 20, 0);
            Painter.getInstance().drawText(Screen.graphics, 
            Screen.digitMap[0x2], 240-(Config.textSpacing << 1), offsetY+8+Config.textSpacing, 0, 10119237, 20, 0);
            break; 
        case 38:
            this.drawHeader();
            this.drawDialogBox(240, 38, 0, 8615160, 0, 
            16770088, Screen.game.frames[0]);
            Painter.getInstance().drawText(Screen.graphics, 
            Screen.digitMap[0x24], 120, offsetY+5, 0, 10119237, 17, 0);
            Painter.getInstance().drawText(Screen.graphics, 
            Screen.digitMap[0x1], 5, offsetY+8+Config.textSpacing, 0, 10119237, 20, 0);
            Painter.getInstance().drawText(Screen.graphics, 
            Screen.digitMap[0x2], 240-(Config.textSpacing << 1), offsetY+8+Config.textSpacing, 0, 10119237, 20, 0);
            break;
        case 35:
            this.drawHint();
            break;
        case 36:
            drawItems();
            break;
        case 100:
            break;
        case 42: 
            // consumeItem, with the current direction and 0, runs on every call in which Purchase
            // reports finished, not only the first.
            Purchase.getInstance().paint(Screen.graphics);
            Purchase.getInstance();
            if (Purchase.isFinished()) {
               consumeItem(direction, (byte)0);
            }
            break;
        case 41:
            // The ranking view paints itself; nothing else is drawn for mode 41.
            Ranking.getInstance().paint(Screen.graphics);
            break; 
        case 45: 
            drawMap();
            break; 
        case 44:
            // Recipe panel, placed relative to offsetX and offsetY; nothing is drawn while cursor2
            // is null.
            centerAt(176, 208);
            if (cursor2 != null) {
                
                    cursor2.paint(Screen.graphics);
                    cursor2.update();
                    
                    // recipes are listed three to a page
                    if (row < 3) {
                            // Rows 0 to 2 list recipes 0 to 2, rows 3 to 5 list 3 to 5, and rows 6
                            // and 7 list 6 and 7, so the Recipe arrays need at least eight
                            // entries. A row of 8 or more lists nothing.
                            for (int i = 0; i < 3; i++) {
                                    Painter.getInstance().drawText(Screen.graphics, 
                                    Item.names[Recipe.products[i]], offsetX+32, offsetY+115+i*22, 0, 10119237, 20, 0); 
                                    // Only the selected recipe fills the detail area: its product
                                    // name, then each of its two ingredients with the required
                                    // count converted by mapDigits.
                                    if (i == row) {
                                            Painter.getInstance().drawText(Screen.graphics, 
                                            Item.names[Recipe.products[i]], offsetX+131, offsetY+69, 0, 10119237, 3, 0); 
                                            Painter.getInstance().drawText(Screen.graphics, 
                                            Item.names[Recipe.firstIngredients[i]], offsetX+46, offsetY+49, 0, 10119237, 3, 0);  
                                            Painter.getInstance().drawText(Screen.graphics, 
                                            mapDigits((int)Recipe.firstCounts[i]), offsetX+52, offsetY+66, 0, 10119237, 3, 0); 

                                            Painter.getInstance().drawText(Screen.graphics, 
                                            Item.names[Recipe.secondIngredients[i]], offsetX+46, offsetY+86, 0, 10119237, 3, 0);  
                                            Painter.getInstance().drawText(Screen.graphics, 
                                            mapDigits((int)Recipe.secondCounts[i]), offsetX+52, offsetY+101, 0, 10119237, 3, 0);
                                    }

                       }
                    } else if (row < 6) { 
                            for (int i = 0; i < 3; i++) {
                                    Painter.getInstance().drawText(Screen.graphics, 
                                    Item.names[Recipe.products[i+3]], offsetX+32, offsetY+115+i*22, 0, 10119237, 20, 0); 
                                    // Example: row 4 falls on the second page, where i = 1
                                    // matches, so recipe 4 is detailed.
                                    if (i+3 == row) {
                                            Painter.getInstance().drawText(Screen.graphics, 
                                            Item.names[Recipe.products[i+3]], offsetX+131, offsetY+69, 0, 10119237, 3, 0); 
                                            Painter.getInstance().drawText(Screen.graphics, 
                                            Item.names[Recipe.firstIngredients[i+3]], offsetX+46, offsetY+49, 0, 10119237, 3, 0);  
                                            Painter.getInstance().drawText(Screen.graphics, 
                                            mapDigits((int)Recipe.firstCounts[i+3]), offsetX+52, offsetY+66, 0, 10119237, 3, 0); 

                                            Painter.getInstance().drawText(Screen.graphics, 
                                            Item.names[Recipe.secondIngredients[i+3]], offsetX+46, offsetY+86, 0, 10119237, 3, 0);  
                                            Painter.getInstance().drawText(Screen.graphics, 
                                            mapDigits((int)Recipe.secondCounts[i+3]), offsetX+52, offsetY+101, 0, 10119237, 3, 0);
                                    }

                       }
                    } else if (row < 8) { 
                            for (int i = 0; i < 2; i++) {
                                    Painter.getInstance().drawText(Screen.graphics, 
                                    Item.names[Recipe.products[i+6]], offsetX+32, offsetY+115+i*22, 0, 10119237, 20, 0); 
                                    if (i+6 == row) {
                                            Painter.getInstance().drawText(Screen.graphics, 
                                            Item.names[Recipe.products[i+6]], offsetX+131, offsetY+69, 0, 10119237, 3, 0); 
                                            Painter.getInstance().drawText(Screen.graphics, 
                                            Item.names[Recipe.firstIngredients[i+6]], offsetX+46, offsetY+49, 0, 10119237, 3, 0);  
                                            Painter.getInstance().drawText(Screen.graphics, 
                                            mapDigits((int)Recipe.firstCounts[i+6]), offsetX+52, offsetY+66, 0, 10119237, 3, 0); 

                                            Painter.getInstance().drawText(Screen.graphics, 
                                            Item.names[Recipe.secondIngredients[i+6]], offsetX+46, offsetY+86, 0, 10119237, 3, 0);  
                                            Painter.getInstance().drawText(Screen.graphics, 
                                            mapDigits((int)Recipe.secondCounts[i+6]), offsetX+52, offsetY+101, 0, 10119237, 3, 0);
                                    }

                       }
                    } 
                    
                    // The marker follows row%3, with y offsets 118, 140 and 164.
                    switch(row%3) {
                    case 0:
                        Screen.graphics.drawImage(Screen.game.images[19], offsetX + 135, offsetY + 118, 20);
                        break;
                    case 1:
                        Screen.graphics.drawImage(Screen.game.images[19], offsetX + 135, offsetY + 140, 20);
                        break;
                    case 2:
                        Screen.graphics.drawImage(Screen.game.images[19], offsetX + 135, offsetY + 164, 20);
                        break;
                    }
                    this.drawNumberLeft(Screen.graphics, Screen.game.images[7], scene.player.gold, offsetX + 82, offsetY+194, 20);          
                    // A positive scrollOffset puts statusText in a dialog box over the recipe
                    // panel.
                    if (scrollOffset > 0) {
                        this.drawDialogBox(240, 22, 0, 8615160, 0, 
                        16770088, Screen.game.frames[0]);
                        Painter.getInstance().drawText(Screen.graphics, 
                        statusText, 120, offsetY+5, 0, 10119237, 17, 0);
                    }
            }
            break;
        case 40: 
            break;
        case 28:
            this.centerAt(176, 208);
            if (cursor2 != null) {
                cursor2.paint(Screen.graphics);
                cursor2.update();
                Painter.getInstance().drawText(Screen.graphics, 
                scene.player.name, offsetX+43, offsetY+90, 16645881, 
                12790000, 17, 0x1);
                // The bars are cut from rows of images[16]: HP up to 78 pixels from y 0, MP from y
                // 3, and experience up to 92 pixels from y 6. Example: hp 45 of 90 gives 39
                // pixels; maxHp and maxMp must be nonzero.
                Screen.graphics.drawRegion(Screen.game.images[16], 0, 0, scene.player.hp*78/scene.player.maxHp, 3, 0, offsetX+85, offsetY+53, 20);
                Screen.graphics.drawRegion(Screen.game.images[16], 0, 3, scene.player.mp*78/scene.player.maxMp, 3, 0, offsetX+85, offsetY+71, 20);
                // With exp at or above nextExp the full 92 pixels are drawn, so the bar never runs
                // past its frame. Otherwise exp 50 of 200 gives 23 pixels.
                if (scene.player.exp < scene.player.nextExp) {
                Screen.graphics.drawRegion(Screen.game.images[16], 0, 6, scene.player.exp*92/scene.player.nextExp, 5, 0, offsetX+65, offsetY+95, 20);
                } else {
                    Screen.graphics.drawRegion(Screen.game.images[16], 0, 6, 92, 5, 0, offsetX+65, offsetY+95, 20);
                }
                // Each maximum is drawn to the right of its current value, for HP, MP and
                // experience alike.
                this.drawNumberLeft(Screen.graphics, Screen.game.images[7], scene.player.maxHp, offsetX+123, offsetY+43, 20);
                this.drawNumberRight(Screen.graphics, Screen.game.images[7], scene.player.hp, offsetX+115, offsetY+43, 20);
                this.drawNumberLeft(Screen.graphics, Screen.game.images[7], scene.player.maxMp, offsetX+123, offsetY+61, 20);
                this.drawNumberRight(Screen.graphics, Screen.game.images[7], scene.player.mp, offsetX+116, offsetY+61, 20);
                this.drawNumberLeft(Screen.graphics, Screen.game.images[7], scene.player.nextExp, offsetX+123, offsetY+84, 20);
                this.drawNumberRight(Screen.graphics, Screen.game.images[7], scene.player.exp, offsetX+115, offsetY+84, 20);                  
                this.drawNumberLeft(Screen.graphics, Screen.game.images[7], scene.player.attack, offsetX+90, offsetY+115, 20);
                this.drawNumberLeft(Screen.graphics, Screen.game.images[7], scene.player.defense, offsetX+90, offsetY+136, 20);
                this.drawNumberLeft(Screen.graphics, Screen.game.images[7], scene.player.agility, offsetX+90, offsetY+158, 20);
                this.drawNumberLeft(Screen.graphics, Screen.game.images[7], scene.player.gold, offsetX + 82, offsetY+194, 20);          
            }
            break;
        case 39:
            // Mode 39 uses the same fill as phase 4, drawn here above the other layers.
            this.createBuffer(240, 320, -0x1000000- 0xF000000*scrollOffset);
            break;
        case 99:
            Screen.graphics.setColor(0);
            // A black wipe from the left, 240*scrollOffset/10 wide: 5 gives 120 pixels and 10
            // covers the screen. Mode 102 draws the same wipe.
            Screen.graphics.fillRect(0, 0, 240*scrollOffset/10, 320);
            break;
        case 102: 
            Screen.graphics.setColor(0);
            Screen.graphics.fillRect(0, 0, 240*scrollOffset/10, 320);
            break;
        case 30:
            centerAt(176, 208);
            if (cursor2 != null) {
                cursor2.paint(Screen.graphics);
                cursor2.update();
                // Pending list: five rows a page from y offset 40, 22 pixels apart.
                this.drawItemRows(Screen.graphics, pending, offsetX+22, offsetY+40, cursor, pageIndex, 20, offsetX+22, offsetY+40, 
                    140, 105, 3, 5, 22, Screen.game.images[19]);                   
                if (pending.size() > 0) {
                        this.drawScrollingItem(Screen.graphics, itemIcons, offsetX+165-Config.lineSpacing, offsetY+162, 20, 144, Config.textSpacing+2);
                }
                this.drawNumberLeft(Screen.graphics, Screen.game.images[7], scene.player.gold, offsetX + 82, offsetY+194, 20);        
            }
            // drawSelection runs even while cursor2 is null.
            drawSelection();
            break;
        case 26: 
            centerAt(176, 208);
            if (cursor2 != null) {
                cursor2.paint(Screen.graphics);
                cursor2.update();
                // Four rows a page, which leaves the line below the rows free for the value label.
                this.drawItemRows(Screen.graphics, entries, offsetX+22, offsetY+40, cursor, pageIndex, 20, offsetX+22, offsetY+40, 
                    140, 84, 1, 4, 22, Screen.game.images[19]);  
                // The highlighted Item is at index pageIndex*4 + cursor, so page 1, row 2 is index
                // 6. entries must reach that index, because it is read before the size check
                // below.
                Item cc = (Item)entries.elementAt(pageIndex*4+cursor);
                // The digitMap[37] label and the Item's value, converted by mapDigits, share the
                // line below the four rows, at y offset 40 + 4*22 = 128.
                Painter.getInstance().drawText(Screen.graphics, 
                Screen.digitMap[37], offsetX+24+40, offsetY+40+4*22, 16645881, 
                0, 20, 0x1);                
                Painter.getInstance().drawText(Screen.graphics, 
                mapDigits(cc.value), offsetX+24+70, offsetY+40+4*22, 16645881, 
                1662997, 20, 0x1);                                
                if (entries.size() > 0) {
                        this.drawScrollingItem(Screen.graphics, itemIcons, offsetX+165-Config.lineSpacing, offsetY+162, 20, 144, Config.textSpacing+2);
                }
                this.drawNumberLeft(Screen.graphics, Screen.game.images[7], scene.player.gold, offsetX + 82, offsetY+194, 20);
            }
            drawSelection();
            break;
        case 25: 
            centerAt(176, 208);
            if (cursor2 != null) {
                cursor2.paint(Screen.graphics);
                cursor2.update();
                // Five rows a page, like the pending list, but over entries.
                this.drawItemRows(Screen.graphics, entries, offsetX+22, offsetY+40, cursor, pageIndex, 20, offsetX+22, offsetY+40, 
                    140, 105, 0, 5, 22, Screen.game.images[19]);                                
                if (entries.size() > 0) {
                        this.drawScrollingItem(Screen.graphics, itemIcons, offsetX+165-Config.lineSpacing, offsetY+162, 20, 144, Config.textSpacing+2);
                }
                this.drawNumberLeft(Screen.graphics, Screen.game.images[7], scene.player.gold, offsetX + 82, offsetY+194, 20);
            }
            // As in the other list modes, drawSelection is drawn last, over the whole panel.
            drawSelection();
            break;
        }
    }
}

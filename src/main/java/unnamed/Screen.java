/*
 * Gives game screens a shared base: key and touch capture, a fixed state-change sequence that
 * subclasses fill in, drawing helpers for a 240x320 screen (framed boxes, digit strips and paged
 * lists), and the checks that move quest scripts forward. Static fields hold world state that
 * every screen shares: the player's scene through game, the current map, the dialog script, and
 * four Vectors of int-array records kept per (map, key) pair. Each record helper drops any old
 * records for its pair and, when that map is the current one, pushes the new state onto the
 * matching live scene object. The script checks read the player, the inventory and the switch
 * records, and advance Script.index when a step's condition holds. The equip helpers take gear
 * stat bonuses off the player and put them back on.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Base class for screens. Subclasses supply the lifecycle callbacks; the static fields hold
 * world-wide state (character, switch, NPC and variable records, main script, shared sprites) that
 * every screen reads and writes.
 */
public abstract class Screen {
	/**
	 * Holds the last pressed key after setKeyCode remaps it. changeState sets it to the -99
	 * sentinel.
	 */
	public int keyCode;
	public int releasedKey;
	public int offsetX;
	public int offsetY;
	/**
	 * A scratch ARGB buffer that drawTranslucentBox allocates again on every call.
	 */
	private int[] pixelBuffer;
	public byte direction;
	public byte previousState;
	/**
	 * Each slot holds wrapped text lines from Painter.wrap. It is sized by allocTextSlots, and
	 * loadTextSlot and setTextSlot fill it.
	 */
	public int[][][] textSlots;
	public int cursor;
	public static int score = 0;
	public int pageIndex;
	/**
	 * Row 0 is read as a digit-to-glyph table: mapDigits, drawNumber and drawItemRows index it
	 * with values 0 to 9.
	 */
	public static int[][] menuText;
	public static int[][] paletteTable;
	public int scrollOffset;
	public int count;
	public int row;
	public int chosenRow;
	public byte mainMenuRow;
	public int[] imageIds;
	public int[] previousImageIds;
	public int touchX;
	public int touchY;
	/**
	 * The shared dialog script. checkDialogStep and checkPlayerStep reload its texts whenever a
	 * step names a different dialog file.
	 */
	public static Script mainScript = new Script();
	/**
	 * The dialog file currently loaded into mainScript.texts. loadDialogScript builds its resource
	 * name from this value.
	 */
	public static byte dialogId = 0;
	public static GameContext game;
	public static int pendingKey;
	/**
	 * The map the live scene shows. The record helpers compare against it to decide whether to
	 * update live objects as well.
	 */
	public static int currentMap = 0;
	public static int entryX;
	public static int entryY;
	public static byte sortOrder;
	public static byte filterType;
	public static byte tabIndex;
	public static byte sceneType;
	public static byte[] saveData;
	public static Sprite2 cursorSprite;
	public static Sprite2 iconSprite;
	public static Sprite2 portraitSprite;
	/**
	 * Variable records {map, key, value}. addVarRecord keeps at most one per (map, key).
	 */
	public static Vector varList = new Vector();
	/**
	 * Switch records {map, key, active, linked}. A record is absent when the switch is active and
	 * not linked.
	 */
	public static Vector switchList = new Vector();
	/**
	 * Character records. The field layout is listed above moveCharacter.
	 */
	public static Vector characterList = new Vector();
	/**
	 * NPC records {map, key, visible, x, y}.
	 */
	public static Vector npcStateList = new Vector();
	public int logTimer;
	/**
	 * The shared drawing target for the helpers that take no Graphics argument. Some helpers that
	 * do take one still draw their text through this field.
	 */
	public static Graphics graphics;
	public int scrollStart;
	public int scrollEndX;
	/**
	 * Counts scroll steps for drawScrollingItem, 5 px per step. Only that method resets it, to 0.
	 */
	public int scrollX;
	public int[] itemText;
	public int[] message;

	/**
	 * Folds the negative codes -1 to -5 into the Canvas KEY_NUM codes for 2, 8, 4, 6 and 5.
	 * Handlers can then test the keypad digits alone, whichever codes the handset sends.
	 */
	public final void setKeyCode(int keyCode) {
		if (keyCode == -1) keyCode = 50;
		if (keyCode == -2) keyCode = 56;
		if (keyCode == -3) keyCode = 52;
		if (keyCode == -4) keyCode = 54;
		if (keyCode == -5) keyCode = 53;
		this.keyCode = keyCode;
	}

	public final void setReleasedKey(int keyCode) {
		releasedKey = keyCode;
	}

	public final void setTouch(int x, int y) {
		touchX = x;
		this.touchY = y;
	}

	/**
	 * Stores the previous state, sets keyCode to the -99 sentinel, then runs onKey, prepareState,
	 * enterState and dropOldImages in that order. Subclasses see keyCode == -99 during these calls
	 * until they choose a keyCode of their own.
	 */
	public final void changeState(byte previous, byte next) {
		previousState = previous;
		this.keyCode = -99;
		onKey(next);
		prepareState(next);
		enterState(next);
		dropOldImages();
	}

	/**
	 * Reads "/folder/resourceId.png" from the application resources. A missing or unreadable file
	 * yields null instead of an exception.
	 */
	private static Image loadImage(int resourceId, String folder) {
		try {
			return Image.createImage("/" + folder + "/" + resourceId + ".png");
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Fills only empty slots, so images already loaded are reused. A failed load leaves the slot
	 * null, so the next call tries again. Every id must be a valid slot index, because no -1
	 * entries are skipped here.
	 */
	public final void loadImages(Image[] targetSlots, int[] resourceIds, String folder) {
		int count = resourceIds.length;
		for (int i = 0; i < count; i++) {
			if (targetSlots[resourceIds[i]] == null) {
				targetSlots[resourceIds[i]] = loadImage(resourceIds[i], folder);
			}
		}
	}

	/**
	 * Entries of -1 are skipped, so id lists padded with -1 can be passed directly. Clearing a
	 * slot drops this array's reference only.
	 */
	public static void releaseImages(Image[] targetSlots, int[] resourceIds) {
		int count = resourceIds.length;
		for (int i = 0; i < count; i++) {
			if (resourceIds[i] != -1) {
				targetSlots[resourceIds[i]] = null;
			}
		}
	}

	/**
	 * Called once the scene has let go of a sprite sheet slot: the sheet stays with the sprites
	 * still showing it until the map is built again, and is collected after that.
	 */
	public static void releaseResource(SpriteFrames frames) {
		System.gc();
	}

	/**
	 * Centers a box on the 240x320 screen by integer division. Example: width 200, height 100
	 * gives offsetX 20 and offsetY 110. An odd leftover pixel goes to the right or bottom side.
	 */
	public final void centerAt(int width, int height) {
		offsetX = (240 - width) / 2;
		offsetY = (320 - height) / 2;
	}

	public final void alignLeft(int mode, int y) {
		offsetX = 0;
		offsetY = y;
	}

	/**
	 * drawRect with width-1 and height-1 outlines exactly width by height pixels. The fill then
	 * covers the inside, 1 px in from the border.
	 */
	private void drawFramedBox(int width, int height, int borderColor, int fillColor) {
		centerAt(width, height);
		graphics.setColor(borderColor);
		graphics.drawRect(offsetX, offsetY, width - 1, height - 1);
		graphics.setColor(fillColor);
		graphics.fillRect(offsetX + 1, offsetY + 1, width - 2, height - 2);
	}

	/**
	 * Draws two nested framed boxes. The inner one is 4 px smaller, so it sits inset 2 px on every
	 * side. The corner image goes in the four corners, drawn plain, mirrored, rotated 180 and
	 * mirrored and rotated 180, so that one piece of art fits every corner.
	 */
	public final void drawDialogBox(int width, int height, int outerBorder, int outerFill, int innerBorder, int innerFill, Image cornerImage) {
		// The clip is reset to the full screen so that an earlier list clip cannot cut off the
		// box.
		graphics.setClip(0, 0, 240, 320);
		drawFramedBox(width, height, outerBorder, outerFill);
		drawFramedBox(width - 4, height - 4, innerBorder, innerFill);
		// At this point offsetX and offsetY belong to the inner box, which is 2 px in, so offsetX
		// - 2 and offsetY - 2 are the outer box's top-left corner.
		if (cornerImage != null) {
			graphics.drawImage(cornerImage, offsetX - 2, offsetY - 2, Graphics.TOP | Graphics.LEFT);
			graphics.drawRegion(cornerImage, 0, 0, cornerImage.getWidth(), cornerImage.getHeight(), Sprite.TRANS_MIRROR, offsetX - 2 + width - cornerImage.getWidth(), offsetY - 2, Graphics.TOP | Graphics.LEFT);
			graphics.drawRegion(cornerImage, 0, 0, cornerImage.getWidth(), cornerImage.getHeight(), Sprite.TRANS_ROT180, offsetX - 2 + width - cornerImage.getWidth(), offsetY - 2 + height - cornerImage.getHeight(), Graphics.TOP | Graphics.LEFT);
			graphics.drawRegion(cornerImage, 0, 0, cornerImage.getWidth(), cornerImage.getHeight(), Sprite.TRANS_MIRROR_ROT180, offsetX - 2, offsetY - 2 + height - cornerImage.getHeight(), Graphics.TOP | Graphics.LEFT);
		}
		// The offsets are reset to the outer box so callers place content relative to the whole
		// dialog, not the inner frame.
		centerAt(width, height);
	}

	/**
	 * Like drawFramedBox, but at a given position instead of centered. It leaves offsetX and
	 * offsetY at that position.
	 */
	private void drawRectPanel(int x, int y, int width, int height, int borderColor, int fillColor) {
		offsetX = x;
		offsetY = y;
		graphics.setColor(borderColor);
		graphics.drawRect(offsetX, offsetY, width - 1, height - 1);
		graphics.setColor(fillColor);
		graphics.fillRect(offsetX + 1, offsetY + 1, width - 2, height - 2);
	}

	/**
	 * Draws a band the full 240 px wide starting at baseY. The outer panel has a black border
	 * filled with borderColor; the inner panel sits 2 px in on every side, filled with innerColor.
	 * width and slotA are not read.
	 */
	public final void drawTitleBar(int mode, int baseY, int width, int height, int slotA, int borderColor, int fillColor, int innerColor, Image cornerImage) {
		graphics.setClip(0, 0, 240, 320);
		drawRectPanel(0, baseY, 240, height, 0, borderColor);
		drawRectPanel(2, baseY + 2, 240 - 4, height - 4, 0, innerColor);

		// The corners go at the band's four outer corners, using the same four transforms as
		// drawDialogBox.
		if (cornerImage != null) {
			graphics.drawImage(cornerImage, 0, baseY, Graphics.TOP | Graphics.LEFT);
			graphics.drawRegion(cornerImage, 0, 0, cornerImage.getWidth(), cornerImage.getHeight(), Sprite.TRANS_MIRROR, 240 - cornerImage.getWidth(), baseY, Graphics.TOP | Graphics.LEFT);
			graphics.drawRegion(cornerImage, 0, 0, cornerImage.getWidth(), cornerImage.getHeight(), Sprite.TRANS_ROT180, 240 - cornerImage.getWidth(), baseY + height - cornerImage.getHeight(), Graphics.TOP | Graphics.LEFT);
			graphics.drawRegion(cornerImage, 0, 0, cornerImage.getWidth(), cornerImage.getHeight(), Sprite.TRANS_MIRROR_ROT180, 0, baseY + height - cornerImage.getHeight(), Graphics.TOP | Graphics.LEFT);
		}
		// Leaves the offsets at the band's top-left corner for the caller's layout.
		offsetX = 0;
		offsetY = baseY;
	}

	public final void drawTranslucentBox(int width, int height, int color) {
		centerAt(width, height);
		// drawRGB is called with processAlpha true, so the top byte of color sets the
		// translucency: 0x80000000 blends black at about half strength. The outline after it uses
		// whatever color the Graphics already holds.
		pixelBuffer = new int[(width - 1) * height];
		for (int i = 0; i < pixelBuffer.length; i++) {
			pixelBuffer[i] = color;
		}
		graphics.drawRGB(pixelBuffer, 0, width - 1, offsetX, offsetY, width - 1, height, true);
		graphics.drawRect(offsetX, offsetY, width - 1, height);
	}

	public static void drawImageRegion(Graphics graphics, Image imageRef, int srcX, int srcY, int srcW, int srcH, int transform, int dstX, int dstY, int anchor) {
		graphics.drawRegion(imageRef, 0, srcY, srcW, srcH, transform, dstX, dstY, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * The array is sized from the decimal string, then filled from the right by repeated %10 and
	 * /10. Example: 305 becomes "305", 3 slots, [3, 0, 5]. value should be non-negative: -42 gives
	 * 3 slots [0, -4, -2], and a negative entry would break every table lookup that uses the
	 * digits.
	 */
	public static int[] digitsOf(int value) {
		int[] digits = new int[("" + value).length()];
		int remaining = value;
		for (int i = digits.length - 1; i >= 0; i--) {
			digits[i] = remaining % 10;
			remaining /= 10;
		}
		return digits;
	}

	/**
	 * Converts each digit into a glyph code through row 0 of menuText, so menuText[0] needs at
	 * least 10 entries.
	 */
	public final int[] mapDigits(int value) {
		int[] digits = digitsOf(value);
		for (int i = 0; i < digits.length; i++) {
			digits[i] = menuText[0][digits[i]];
		}
		return digits;
	}

	/**
	 * Maps each digit to its glyph through menuText[0] and draws the row centered at (120, 205)
	 * through Painter.drawLines. The centerX, y and unused arguments are not read.
	 */
	public final void drawNumber(Graphics graphics, int value, int centerX, int y, int color, int unused) {
		graphics.setClip(0, 0, 240, 320);
		int[][] grid = {digitsOf(value)};
		for (int i = 0; i < grid[0].length; i++) {
			grid[0][i] = menuText[0][grid[0][i]];
		}
		Painter.getInstance().drawLines(graphics, grid, 120, 205, color, 0, Graphics.VCENTER | Graphics.HCENTER, 0);
	}

	/**
	 * The digit image is a strip of 10 equal glyphs, 0 to 9. The digit at index (Config.marginY -
	 * frameIndex) / 3 is raised by 6 px on two out of every three frames, which makes one digit
	 * hop at a time.
	 */
	public final void drawBlinkingNumber(Graphics graphics, Image digitImage, int value, int x, int y, int mode, int frameIndex) {
		if (digitImage == null) return;
		int[] digits = digitsOf(value);
		int digitWidth = digitImage.getWidth() / 10;
		for (int i = 0; i < digits.length; i++) {
			// Example: Config.marginY - frameIndex = 4 picks digit index 1. 4 % 3 = 1 is below 2,
			// so that digit is drawn raised. At 5 it is drawn level, and at 6 the hop moves to
			// index 2.
			if ((Config.marginY - frameIndex) / 3 == i) {
				if ((Config.marginY - frameIndex) % 3 < 2) {
					graphics.drawRegion(digitImage, digits[i] * digitWidth, 0, digitWidth, digitImage.getHeight(), Sprite.TRANS_NONE, x + i * digitWidth, y - 6, Graphics.TOP | Graphics.HCENTER);
				} else {
					graphics.drawRegion(digitImage, digits[i] * digitWidth, 0, digitWidth, digitImage.getHeight(), Sprite.TRANS_NONE, x + i * digitWidth, y, Graphics.TOP | Graphics.HCENTER);
				}
			} else {
				graphics.drawRegion(digitImage, digits[i] * digitWidth, 0, digitWidth, digitImage.getHeight(), Sprite.TRANS_NONE, x + i * digitWidth, y, Graphics.TOP | Graphics.HCENTER);
			}
		}
	}

	/**
	 * Draws left to right from x, each glyph one tenth of the strip wide. Returns the digit count
	 * so the caller can place what follows: x + count * digitWidth.
	 */
	public final int drawNumberLeft(Graphics graphics, Image digitImage, int value, int x, int y, int mode) {
		if (digitImage == null) return 0;
		int[] digits = digitsOf(value);
		int digitWidth = digitImage.getWidth() / 10;
		for (int i = 0; i < digits.length; i++) {
			graphics.drawRegion(digitImage, digits[i] * digitWidth, 0, digitWidth, digitImage.getHeight(), Sprite.TRANS_NONE, x + i * digitWidth, y, Graphics.TOP | Graphics.LEFT);
		}
		return digits.length;
	}

	/**
	 * Right-aligned: the last glyph ends at x. Example: 3 digits, 8 px glyphs, x 100 put the
	 * glyphs at 76, 84 and 92. A null strip returns 0 and draws nothing.
	 */
	public final int drawNumberRight(Graphics graphics, Image digitImage, int value, int x, int y, int mode) {
		if (digitImage == null) return 0;
		int[] digits = digitsOf(value);
		int digitWidth = digitImage.getWidth() / 10;
		for (int i = 0; i < digits.length; i++) {
			graphics.drawRegion(digitImage, digits[i] * digitWidth, 0, digitWidth, digitImage.getHeight(), Sprite.TRANS_NONE, x - (digits.length - i) * digitWidth, y, Graphics.TOP | Graphics.LEFT);
		}
		return digits.length;
	}

	/**
	 * Copies the first count text codes and wraps them to width into slot 0. When count exceeds
	 * the source length the method returns and leaves slot 0 as it was. allocTextSlots must have
	 * run first.
	 */
	public final void loadTextSlot(int[] source, int count, int width) {
		if (count > source.length) return;
		int[] copy = new int[count];
		for (int i = 0; i < copy.length; i++) {
			copy[i] = source[i];
		}
		textSlots[0] = Painter.getInstance().wrap(copy, width);
	}

	/**
	 * Checks whether the current script step's condition is met. On success it advances
	 * script.index (except for type -1) and clears the player's actionId, so the pending action is
	 * dropped. For the shared dialog script, a change of dialog file reloads the dialog data
	 * first, so steps always read from the file they name.
	 */
	public final boolean checkDialogStep(Script script) {
		if (script == mainScript && script.commands[script.index].dialogFile != dialogId) {
			dialogId = script.commands[script.index].dialogFile;
			loadDialogScript();
		}
		switch (script.commands[script.index].type) {
			// The step is accepted without advancing index, so it stays current and succeeds again
			// on every later check.
			case -1:
				game.menu.scene.player.actionId = -1;
				return true;
			case 0:
				if (currentMap == script.commands[script.index].mapId) {
					script.index++;
					game.menu.scene.player.actionId = -1;
					return true;
				}
				break;
			case 1:
				// The player's hit box is 20 wide and 54 tall, from x-10 to x+10 and from y-54 to
				// y, so player x,y is the box's bottom center. It must overlap the area the step
				// gives in first to fourth.
				if (currentMap == script.commands[script.index].mapId && GameContext2.intersects(script.commands[script.index].first, script.commands[script.index].second, script.commands[script.index].third, script.commands[script.index].fourth, game.menu.scene.player.x - 10, game.menu.scene.player.y - 54, 20, 54)) {
					script.index++;
					game.menu.scene.player.actionId = -1;
					return true;
				}
				break;
			case 2:
				// Any single stack with the step's item id (first) and at least second units
				// satisfies the step. Counts in separate stacks are not added together.
				if (game.menu.inventory.size() > 0) {
					for (int i = 0; i < game.menu.inventory.size(); i++) {
						Item item = (Item) game.menu.inventory.elementAt(i);
						if (item.id == script.commands[script.index].first && item.count >= script.commands[script.index].second) {
							script.index++;
							game.menu.scene.player.actionId = -1;
							return true;
						}
					}
				}
				break;
			case 3:
				// When the level check fails, type 3 continues into the type-4 switch check.
				if (game.menu.scene.player.level >= script.commands[script.index].first) {
					script.index++;
					game.menu.scene.player.actionId = -1;
					return true;
				}
				// no break: falls through to the switch check
			case 4:
				if (switchList.size() > 0) {
					for (int i = 0; i < switchList.size(); i++) {
						int[] switchRecord = (int[]) switchList.elementAt(i);
						// Switch record fields: [0] map, [1] key, [3] linked flag; a value of 1
						// counts as done.
						if (switchRecord[0] == script.commands[script.index].mapId && switchRecord[1] == script.commands[script.index].first && switchRecord[3] == 1) {
							script.index++;
							game.menu.scene.player.actionId = -1;
							return true;
						}
					}
				}
				break;
		}
		// Types 5 to 7 and any unknown type fall through to here. checkPlayerStep handles the talk
		// steps.
		return false;
	}

	/**
	 * Talk-based steps (types 5 to 7) read scene.npc, so scene.npc must be set before this is
	 * called. Other step types return false here.
	 */
	public final boolean checkPlayerStep(Script script) {
		if (script == mainScript && script.commands[script.index].dialogFile != dialogId) {
			dialogId = script.commands[script.index].dialogFile;
			loadDialogScript();
		}
		switch (script.commands[script.index].type) {
			case 5:
				// Matches the NPC the player is talking to against the step's first field, on the
				// step's map.
				if (currentMap == script.commands[script.index].mapId && game.menu.scene.npc.id == script.commands[script.index].first) {
					script.index++;
					game.menu.scene.player.actionId = -1;
					return true;
				}
				break;
			case 6:
				// Talking to NPC first on the right map is not enough here: some stack of item
				// second must also hold at least third units.
				if (currentMap == script.commands[script.index].mapId && game.menu.scene.npc.id == script.commands[script.index].first && game.menu.inventory.size() > 0) {
					for (int i = 0; i < game.menu.inventory.size(); i++) {
						Item item = (Item) game.menu.inventory.elementAt(i);
						if (item.id == script.commands[script.index].second && item.count >= script.commands[script.index].third) {
							script.index++;
							game.menu.scene.player.actionId = -1;
							return true;
						}
					}
				}
				break;
			case 7:
				// Same talk check, with the player's level, at least second, as the extra
				// condition.
				if (currentMap == script.commands[script.index].mapId && game.menu.scene.npc.id == script.commands[script.index].first && game.menu.scene.player.level >= script.commands[script.index].second) {
					script.index++;
					game.menu.scene.player.actionId = -1;
					return true;
				}
				break;
		}
		return false;
	}

	/**
	 * Replaces every slot with a new empty array of count entries. Anything wrapped before is
	 * dropped.
	 */
	public final void allocTextSlots(int count) {
		textSlots = new int[count][][];
	}

	/**
	 * Shows one page of 3 rows spaced 21 px. Subtracting scrollRow * 63 puts the page's first row
	 * at startY. Example: scrollRow 1 shows items 3 to 5, with item 3 at startY. The 100x63 clip
	 * fits exactly those 3 rows. selected is a row within the page.
	 */
	public static void drawItemNames(Graphics g, Vector items, int startX, int startY, int selected, int scrollRow, int column, int clipX, int clipY, int width, int height, int fontSize, int visibleRows, Image cursorImage) {
		int yOffset = startY - scrollRow * 3 * 21;
		g.setClip(clipX - 1, clipY - 1, 100, 63);
		if (items.size() > 0) {
			for (int i = 0; i < items.size(); i++) {
				if (i < scrollRow * 3 || i >= (scrollRow + 1) * 3) continue;
				Item item = (Item) items.elementAt(i);
				Painter.getInstance().drawText(graphics, Item.names[item.id], startX, yOffset + i * 21, 0, 10119237, Graphics.TOP | Graphics.LEFT, 0);
				if (scrollRow * 3 + selected == i) {
					g.drawImage(cursorImage, startX + 60, yOffset + i * 21, Graphics.TOP | Graphics.LEFT);
				}
			}
		}
		g.setClip(0, 0, 240, 320);
	}

	/**
	 * Same paging as drawItemNames, with visibleRows rows of 22 px. The right-hand value depends
	 * on mode: 0 shows the full price, 1 shows the price / 5 rounded down (price 37 shows 7), 3
	 * shows the stack count, and any other mode shows names only.
	 */
	public final void drawItemRows(Graphics g, Vector items, int baseX, int startY, int selected, int scrollRow, int column, int clipX, int clipY, int width, int height, int mode, int visibleRows, int fontSize, Image cursorImage) {
		int yOffset = startY - scrollRow * visibleRows * 22;
		g.setClip(clipX - 1, clipY - 1, 140, height);
		if (items.size() > 0) {
			for (int i = 0; i < items.size(); i++) {
				if (i < scrollRow * visibleRows || i >= (scrollRow + 1) * visibleRows) continue;
				Item item = (Item) items.elementAt(i);
				Painter.getInstance().drawText(graphics, Item.names[item.id], baseX, yOffset + i * 22, 0, 10119237, Graphics.TOP | Graphics.LEFT, 0);
				if (mode == 1) {
					Painter.getInstance().drawText(graphics, mapDigits(Item.prices[item.id] / 5), baseX + 70, yOffset + i * 22, 0, 15292, Graphics.TOP | Graphics.LEFT, 0);
				} else if (mode == 0) {
					Painter.getInstance().drawText(graphics, mapDigits(Item.prices[item.id]), baseX + 70, yOffset + i * 22, 0, 15292, Graphics.TOP | Graphics.LEFT, 0);
				} else if (mode == 3) {
					Painter.getInstance().drawText(graphics, mapDigits(item.count), baseX + 70, yOffset + i * 22, 0, 15292, Graphics.TOP | Graphics.LEFT, 0);
				}
				// The cursor is skipped when no image is given, so lists can be drawn without a
				// selection mark.
				if (scrollRow * visibleRows + selected == i && cursorImage != null) {
					g.drawImage(cursorImage, baseX + 118, yOffset + i * 22, Graphics.TOP | Graphics.LEFT);
				}
			}
		}
		g.setClip(0, 0, 240, 320);
	}

	/**
	 * Scrolls the text 5 px left per scrollX step inside a 144 px window. scrollX returns to 0
	 * once the text's left edge passes scrollEndX, so the scroll restarts.
	 */
	public final void drawScrollingItem(Graphics g, int[] item, int x, int y, int clipX, int clipY, int height) {
		g.setClip(x - 144 + Config.lineSpacing - 1, y - 1, 144, height);
		Painter.getInstance().drawText(graphics, item, x - scrollX * 5, y, 0, 10119237, Graphics.TOP | Graphics.LEFT, 0);
		// The reset happens after drawing, so the frame that crosses scrollEndX still shows the
		// passed position, and the next frame starts over from x.
		if (x - scrollX * 5 < scrollEndX) {
			scrollX = 0;
		}
		g.setClip(0, 0, 240, 320);
	}

	/**
	 * Pages grid rows like drawItemRows, with Config.textSpacing as the row height. The caller's
	 * anchor is used, and text is drawn with fixed colors inside a 230 px wide clip.
	 */
	public static void drawGridLeft(Graphics g, int[][] grid, int baseX, int startY, int scrollRow, int anchor, int clipX, int clipY, int width, int height, int visibleRows) {
		int yOffset = startY - scrollRow * visibleRows * Config.textSpacing;
		g.setClip(clipX - 1, clipY - 1, 230, height);
		if (grid.length > 0) {
			for (int i = 0; i < grid.length; i++) {
				if (i < scrollRow * visibleRows || i >= (scrollRow + 1) * visibleRows) continue;
				Painter.getInstance().drawText(graphics, grid[i], baseX, yOffset + i * Config.textSpacing, 3149970, 10119237, anchor, 0);
			}
		}
		g.setClip(0, 0, 240, 320);
	}

	/**
	 * Like drawGridLeft, except that the clip starts at x 4 with the caller's width, the anchor is
	 * always TOP|LEFT, and the first color differs.
	 */
	public static void drawGridRight(Graphics g, int[][] grid, int baseX, int startY, int scrollRow, int anchor, int clipX, int clipY, int width, int height, int visibleRows) {
		int yOffset = startY - scrollRow * visibleRows * Config.textSpacing;
		g.setClip(4, clipY - 1, width, height);
		if (grid.length > 0) {
			for (int i = 0; i < grid.length; i++) {
				if (i < scrollRow * visibleRows || i >= (scrollRow + 1) * visibleRows) continue;
				Painter.getInstance().drawText(graphics, grid[i], baseX, yOffset + i * Config.textSpacing, 16645881, 10119237, Graphics.TOP | Graphics.LEFT, 0);
			}
		}
		g.setClip(0, 0, 240, 320);
	}

	/**
	 * Any exception while loading returns null instead of a half-built sprite, so callers must
	 * handle null. On success the sprite starts at action 0, frame 0.
	 */
	public static Sprite2 loadSprite(String path, byte id) {
		Sprite2 sprite = null;
		try {
			SpriteFrames frames = ResourceLoader.load(path, false, id);
			sprite = new Sprite2(frames, 0, 0);
			sprite.setAction(0);
			sprite.setFrame(0);
		} catch (Exception ignored) {
		}
		return sprite;
	}

	public static void loadDialogScript() {
		// Replaces the texts of the shared script with the data file chosen by dialogId. Callers
		// change dialogId first.
		mainScript.texts = Painter.getInstance().loadData("bin/dialo" + dialogId);
	}

	// Character records: {map, key, enabled, x, y, action, link}
	public static void moveCharacter(int map, int key, int x, int y) {
		// The loop removes every record for (map, key), stepping i back after each removal so the
		// next element is not skipped. It keeps enabled, action and link from the last one
		// removed, and a single new record is then added.
		int[] state = null;
		if (characterList.size() > 0) {
			for (int i = 0; i < characterList.size(); i++) {
				int[] record = (int[]) characterList.elementAt(i);
				if (record[0] == map && record[1] == key) {
					state = new int[3];
					state[0] = record[2];
					state[1] = record[5];
					state[2] = record[6];
					characterList.removeElementAt(i--);
				}
			}
			// No earlier record: the character starts enabled, with action 0 and no link (-1).
			if (state == null) {
				state = new int[3];
				state[0] = 1;
				state[1] = 0;
				state[2] = -1;
			}
		} else {
			state = new int[3];
			state[0] = 1;
			state[1] = 0;
			state[2] = -1;
		}
		int[] record = new int[7];
		record[0] = map;
		record[1] = key;
		record[2] = state[0];
		record[3] = x;
		record[4] = y;
		record[5] = state[1];
		record[6] = state[2];
		// On the current map the live character takes the new position and link at once. On other
		// maps only the stored record changes, and the record is read the next time that map is
		// used.
		if (currentMap == map && game.menu.scene.characters.size() > 0) {
			for (int i = 0; i < game.menu.scene.characters.size(); i++) {
				Character ch = (Character) game.menu.scene.characters.elementAt(i);
				if (ch.id == key) {
					ch.x = x;
					ch.y = y;
					ch.link = (byte) record[6];
				}
			}
		}
		// The new record goes to the end, so the list order follows update order, not map order.
		characterList.addElement(record);
	}

	/**
	 * An action of -1 keeps the stored action. When no earlier record exists, the position comes from
	 * Character.startX/startY[key], so key must be within those tables.
	 */
	public static void showCharacter(int map, int key, boolean visible, int action) {
		// Keeps the stored position and link. Only the enabled flag and, when action is not -1,
		// the action change.
		int[] state = null;
		if (characterList.size() > 0) {
			for (int i = 0; i < characterList.size(); i++) {
				int[] record = (int[]) characterList.elementAt(i);
				if (record[0] == map && record[1] == key) {
					state = new int[4];
					state[0] = record[3];
					state[1] = record[4];
					if (action == -1) {
						state[2] = record[5];
					} else {
						state[2] = action;
					}
					state[3] = record[6];

					characterList.removeElementAt(i--);
				}
			}
			if (state == null) {
				state = new int[4];
				state[0] = Character.startX[key];
				state[1] = Character.startY[key];
				if (action == -1) {
					state[2] = 0;
				} else {
					state[2] = action;
				}
				state[3] = -1;
			}
		} else {
			state = new int[4];
			state[0] = Character.startX[key];
			state[1] = Character.startY[key];
			if (action == -1) {
				state[2] = 0;
			} else {
				state[2] = action;
			}
			state[3] = -1;
		}
		int[] record = new int[7];
		record[0] = map;
		record[1] = key;

		if (visible) {
			record[2] = 1;
		} else {
			record[2] = 0;
		}
		record[3] = state[0];
		record[4] = state[1];
		record[5] = state[2];
		record[6] = state[3];
		// The live sprite always receives the resolved action, which is the stored action when -1
		// was passed.
		if (currentMap == map && game.menu.scene.characters.size() > 0) {
			for (int i = 0; i < game.menu.scene.characters.size(); i++) {
				Character ch = (Character) game.menu.scene.characters.elementAt(i);
				if (ch.id == key) {
					ch.enabled = visible;
					ch.link = (byte) record[6];
					ch.sprite.setAction(record[5]);
				}
			}
		}
		characterList.addElement(record);
	}

	/**
	 * An action of -1 keeps the stored action, and any linkId below -1 keeps the stored
	 * link. The live sprite action is only changed when action is given explicitly.
	 */
	public static void setCharacterLink(int map, int key, byte linkId, int action) {
		// state holds x, y, action, enabled and link in that order. It is copied into the record
		// layout further down.
		int[] state = null;
		if (characterList.size() > 0) {
			for (int i = 0; i < characterList.size(); i++) {
				int[] record = (int[]) characterList.elementAt(i);
				if (record[0] == map && record[1] == key) {
					state = new int[5];
					state[0] = record[3];
					state[1] = record[4];
					if (action == -1) {
						state[2] = record[5];
					} else {
						state[2] = action;
					}
					state[3] = record[2];
					// Example: linkId -2 keeps the stored link, -1 clears it, and 0 or above sets
					// a new one.
					if (linkId < -1) {
						state[4] = record[6];
					} else {
						state[4] = linkId;
					}
					characterList.removeElementAt(i--);
				}
			}
			if (state == null) {
				state = new int[5];
				state[0] = Character.startX[key];
				state[1] = Character.startY[key];
				if (action == -1) {
					state[2] = 0;
				} else {
					state[2] = action;
				}
				// With no earlier record the character starts enabled, unlike showCharacter, where
				// the caller chooses visibility.
				state[3] = 1;
				if (linkId < -1) {
					state[4] = -1;
				} else {
					state[4] = linkId;
				}
			}
		} else {
			state = new int[5];
			state[0] = Character.startX[key];
			state[1] = Character.startY[key];
			if (action == -1) {
				state[2] = 0;
			} else {
				state[2] = action;
			}
			state[3] = 1;
			if (linkId < -1) {
				state[4] = -1;
			} else {
				state[4] = linkId;
			}
		}
		int[] record = new int[7];
		record[0] = map;
		record[1] = key;
		record[2] = state[3];
		record[3] = state[0];
		record[4] = state[1];
		record[5] = state[2];
		record[6] = state[4];
		if (currentMap == map && game.menu.scene.characters.size() > 0) {
			for (int i = 0; i < game.menu.scene.characters.size(); i++) {
				Character ch = (Character) game.menu.scene.characters.elementAt(i);
				if (ch.id == key) {
					if (record[2] == 1) {
						ch.enabled = true;
					} else {
						ch.enabled = false;
					}
					ch.link = (byte) record[6];
					if (action > -1) {
						ch.sprite.setAction(record[5]);
					}
				}
			}
		}
		characterList.addElement(record);
	}

	/**
	 * NPC records are kept in npcStateList, separate from characterList. The fallback position comes
	 * from ItemTable.startX/startY[key].
	 */
	public static void addNpcRecord(int map, int key, boolean visible) {
		// Keeps the stored position of any earlier record for (map, key). Only the visible flag
		// comes from the arguments.
		int[] state = null;
		if (npcStateList.size() > 0) {
			for (int i = 0; i < npcStateList.size(); i++) {
				int[] record = (int[]) npcStateList.elementAt(i);
				if (record[0] == map && record[1] == key) {
					state = new int[2];
					state[0] = record[3];
					state[1] = record[4];
					npcStateList.removeElementAt(i--);
				}
			}
			if (state == null) {
				state = new int[2];
				state[0] = ItemTable.startX[key];
				state[1] = ItemTable.startY[key];
			}
		} else {
			state = new int[2];
			state[0] = ItemTable.startX[key];
			state[1] = ItemTable.startY[key];
		}
		int[] record = new int[5];
		record[0] = map;
		record[1] = key;
		if (visible) {
			record[2] = 1;
		} else {
			record[2] = 0;
		}
		record[3] = state[0];
		record[4] = state[1];
		// On the current map only visibility is pushed to the live NPC. If that map has no NPCs, a
		// console message is printed and the record is still stored.
		if (currentMap == map) {
			if (game.menu.scene.npcs.size() > 0) {
				for (int i = 0; i < game.menu.scene.npcs.size(); i++) {
					ItemTable npc = (ItemTable) game.menu.scene.npcs.elementAt(i);
					if (npc.id == key) {
						npc.visible = visible;
					}
				}
			} else {
				System.out.println("替换出错，本地图木有NPC");
			}
		}
		npcStateList.addElement(record);
	}

	/**
	 * Removes every record for (map, key), updates live enemies on the current map, then stores
	 * the new record.
	 */
	public static void addSwitchRecord(int map, int key, boolean active, boolean linked) {
		if (switchList.size() > 0) {
			for (int i = 0; i < switchList.size(); i++) {
				int[] record = (int[]) switchList.elementAt(i);
				if (record[0] == map && record[1] == key) {
					switchList.removeElementAt(i--);
				}
			}
		}
		int[] record = new int[4];
		record[0] = map;
		record[1] = key;
		if (active) {
			record[2] = 1;
		} else {
			record[2] = 0;
		}
		if (linked) {
			record[3] = 1;
		} else {
			record[3] = 0;
		}
		if (currentMap == map && game.menu.scene.enemies.size() > 0) {
			for (int i = 0; i < game.menu.scene.enemies.size(); i++) {
				Enemy2 enemy = (Enemy2) game.menu.scene.enemies.elementAt(i);
				if (enemy.id == key) {
					enemy.active = active;
					enemy.linked = linked;
				}
			}
		}
		// The active and not-linked state is stored as no record at all. A lookup that finds no
		// record must read it that way, and the type-4 script check then fails.
		if (active && !linked) {
			return;
		}
		switchList.addElement(record);
	}

	/**
	 * One value per (map, key). On the current map the same value becomes the action of each
	 * companion with that id.
	 */
	public static void addVarRecord(int map, int key, int value) {
		if (varList.size() > 0) {
			for (int i = 0; i < varList.size(); i++) {
				int[] record = (int[]) varList.elementAt(i);
				if (record[0] == map && record[1] == key) {
					varList.removeElementAt(i--);
				}
			}
		}
		int[] record = new int[3];
		record[0] = map;
		record[1] = key;
		record[2] = value;
		if (currentMap == map && game.menu.scene.companions.size() > 0) {
			for (int i = 0; i < game.menu.scene.companions.size(); i++) {
				Companion companion = (Companion) game.menu.scene.companions.elementAt(i);
				if (companion.id == key) {
					companion.sprite.setAction(value);
				}
			}
		}
		varList.addElement(record);
	}

	/**
	 * Returns the first live character with this id in the current scene, or null when none
	 * matches or the list is empty.
	 */
	public static Character findCharacter(byte key) {
		Character result = null;
		if (game.menu.scene.characters.size() > 0) {
			for (int i = 0; i < game.menu.scene.characters.size(); i++) {
				Character character = (Character) game.menu.scene.characters.elementAt(i);
				if (character.id == key) {
					result = character;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Returns the first live enemy with this id, or null.
	 */
	public static Enemy2 findEnemy(byte key) {
		Enemy2 enemy = null;
		if (game.menu.scene.enemies.size() > 0) {
			for (int i = 0; i < game.menu.scene.enemies.size(); i++) {
				Enemy2 candidate = (Enemy2) game.menu.scene.enemies.elementAt(i);
				if (candidate.id == key) {
					enemy = candidate;
					break;
				}
			}
		}
		return enemy;
	}

	/**
	 * Returns the first live buff with this id, or null.
	 */
	public static Buff findBuff(byte key) {
		Buff buff = null;
		if (game.menu.scene.buffs.size() > 0) {
			for (int i = 0; i < game.menu.scene.buffs.size(); i++) {
				Buff candidate = (Buff) game.menu.scene.buffs.elementAt(i);
				if (candidate.id == key) {
					buff = candidate;
					break;
				}
			}
		}
		return buff;
	}

	/**
	 * Returns the first live companion with this id, or null.
	 */
	public static Companion findCompanion(byte key) {
		Companion companion = null;
		if (game.menu.scene.companions.size() > 0) {
			for (int i = 0; i < game.menu.scene.companions.size(); i++) {
				Companion candidate = (Companion) game.menu.scene.companions.elementAt(i);
				if (candidate.id == key) {
					companion = candidate;
					break;
				}
			}
		}
		return companion;
	}

	/**
	 * Adds every bonus from the per-id tables to the player. Current hp and mp are not raised, so
	 * gaining maxHp leaves hp as it was.
	 */
	public static void applyItemStats(Item item) {
		game.menu.scene.player.maxHp += Item.hpBonus[item.id];
		game.menu.scene.player.maxMp += Item.mpBonus[item.id];
		game.menu.scene.player.attack += Item.attackBonus[item.id];
		game.menu.scene.player.defense += Item.defenseBonus[item.id];
		game.menu.scene.player.agility += Item.agilityBonus[item.id];
		game.menu.scene.player.accuracy += Item.accuracyBonus[item.id];
		game.menu.scene.player.evasion += Item.evasionBonus[item.id];
		game.menu.scene.player.critical += Item.criticalBonus[item.id];
		game.menu.scene.player.luck += Item.luckBonus[item.id];
	}

	/**
	 * Undoes applyItemStats and clamps hp and mp to the lowered maximums. Example: hp 120 of 120
	 * with a +20 maxHp item removed gives maxHp 100 and hp 100. It must run only for an item whose
	 * bonuses were applied, or the stats drift.
	 */
	public static void removeItemStats(Item item) {
		game.menu.scene.player.maxHp -= Item.hpBonus[item.id];
		if (game.menu.scene.player.hp > game.menu.scene.player.maxHp) {
			game.menu.scene.player.hp = game.menu.scene.player.maxHp;
		}
		game.menu.scene.player.maxMp -= Item.mpBonus[item.id];
		if (game.menu.scene.player.mp > game.menu.scene.player.maxMp) {
			game.menu.scene.player.mp = game.menu.scene.player.maxMp;
		}
		game.menu.scene.player.attack -= Item.attackBonus[item.id];
		game.menu.scene.player.defense -= Item.defenseBonus[item.id];
		game.menu.scene.player.agility -= Item.agilityBonus[item.id];
		game.menu.scene.player.accuracy -= Item.accuracyBonus[item.id];
		game.menu.scene.player.evasion -= Item.evasionBonus[item.id];
		game.menu.scene.player.critical -= Item.criticalBonus[item.id];
		game.menu.scene.player.luck -= Item.luckBonus[item.id];
	}

	/**
	 * Equipment slots by item type: 20 to 27 weapon, 28 accessory, 29/30 helmet, 31/32 armor, 33/34
	 * shoes. Other types do nothing. Whatever was equipped before is rebuilt from its id, its
	 * stats are removed, and it is put back in the inventory. The new item is equipped only when
	 * slot is 0; any other slot leaves the gear slot empty.
	 */
	public final void equipItem(byte slot, Item selectedItem) {
		// When gear changes, the old item's bonuses come off before the new item's go on, so the
		// hp and mp clamp is taken against the maximum with neither item.
		if (Item.types[selectedItem.id] >= 20 && Item.types[selectedItem.id] <= 27) {
			if (game.menu.scene.player.weaponId != -1) {
				// The returned item is rebuilt from the stored id alone, so it goes back to the
				// inventory as a new Item.
				Item previous = new Item(game.menu.scene.player.weaponId);
				removeItemStats(previous);
				if (slot == 0) {
					game.menu.scene.player.weapon = selectedItem;
					game.menu.scene.player.weaponId = selectedItem.id;
					applyItemStats(selectedItem);
				} else {
					game.menu.scene.player.weaponId = -1;
				}
				// The displaced item returns to the inventory and is logged with history kind 2.
				// This happens whether or not a new item replaces it.
				game.menu.addItem(previous);
				game.menu.addHistory(2, previous.id);
			} else if (slot == 0) {
				game.menu.scene.player.weapon = selectedItem;
				game.menu.scene.player.weaponId = selectedItem.id;
				applyItemStats(selectedItem);
			}
		} else if (Item.types[selectedItem.id] == 28) {
			if (game.menu.scene.player.accessoryId != -1) {
				Item previous = new Item(game.menu.scene.player.accessoryId);
				removeItemStats(previous);
				if (slot == 0) {
					game.menu.scene.player.accessory = selectedItem;
					game.menu.scene.player.accessoryId = selectedItem.id;
					applyItemStats(selectedItem);
				} else {
					game.menu.scene.player.accessoryId = -1;
				}
				game.menu.addItem(previous);
				game.menu.addHistory(2, previous.id);
			} else if (slot == 0) {
				game.menu.scene.player.accessory = selectedItem;
				game.menu.scene.player.accessoryId = selectedItem.id;
				applyItemStats(selectedItem);
			}
		} else if (Item.types[selectedItem.id] != 29 && Item.types[selectedItem.id] != 30) {
			if (Item.types[selectedItem.id] != 31 && Item.types[selectedItem.id] != 32) {
				if (Item.types[selectedItem.id] == 33 || Item.types[selectedItem.id] == 34) {
					if (game.menu.scene.player.shoesId != -1) {
						Item previous = new Item(game.menu.scene.player.shoesId);
						removeItemStats(previous);
						if (slot == 0) {
							game.menu.scene.player.shoes = selectedItem;
							game.menu.scene.player.shoesId = selectedItem.id;
							applyItemStats(selectedItem);
						} else {
							game.menu.scene.player.shoesId = -1;
						}
						game.menu.addItem(previous);
						game.menu.addHistory(2, previous.id);
					} else if (slot == 0) {
						game.menu.scene.player.shoes = selectedItem;
						game.menu.scene.player.shoesId = selectedItem.id;
						applyItemStats(selectedItem);
					}
				}
			} else if (game.menu.scene.player.armorId != -1) {
				Item previous = new Item(game.menu.scene.player.armorId);
				removeItemStats(previous);
				if (slot == 0) {
					game.menu.scene.player.armor = selectedItem;
					game.menu.scene.player.armorId = selectedItem.id;
					applyItemStats(selectedItem);
				} else {
					game.menu.scene.player.armorId = -1;
				}
				game.menu.addItem(previous);
				game.menu.addHistory(2, previous.id);
			} else if (slot == 0) {
				game.menu.scene.player.armor = selectedItem;
				game.menu.scene.player.armorId = selectedItem.id;
				applyItemStats(selectedItem);
			}
		} else if (game.menu.scene.player.helmetId != -1) {
			Item previous = new Item(game.menu.scene.player.helmetId);
			removeItemStats(previous);
			if (slot == 0) {
				game.menu.scene.player.helmet = selectedItem;
				game.menu.scene.player.helmetId = selectedItem.id;
				applyItemStats(selectedItem);
			} else {
				game.menu.scene.player.helmetId = -1;
			}
			game.menu.addItem(previous);
			game.menu.addHistory(2, previous.id);
		} else if (slot == 0) {
			game.menu.scene.player.helmet = selectedItem;
			game.menu.scene.player.helmetId = selectedItem.id;
			applyItemStats(selectedItem);
		}
	}

	/**
	 * Removes one unit of the shown entry. When the last unit goes, the entry leaves entries
	 * and the first item with the same id is removed from the inventory.
	 */
	public static void removeItemAt(int index) {
		// index counts within game.menu.entries, the list on show, not within inventory.
		Item item = (Item) game.menu.entries.elementAt(index);
		if (item.count > 1) {
			item.reduce(1);
		} else {
			game.menu.entries.removeElementAt(index);
			for (int i = 0; i < game.menu.inventory.size(); i++) {
				Item candidate = (Item) game.menu.inventory.elementAt(i);
				if (candidate.id == item.id) {
					game.menu.inventory.removeElementAt(i);
					break;
				}
			}
		}
	}

	/**
	 * Takes one unit from the stack, or removes the first inventory entry with the same id. When
	 * the inventory holds several stacks of one id, that entry may not be the object passed in.
	 */
	public static void consumeItem(Item item) {
		if (item.count > 1) {
			item.reduce(1);
		} else {
			for (int i = 0; i < game.menu.inventory.size(); i++) {
				Item candidate = (Item) game.menu.inventory.elementAt(i);
				if (candidate.id == item.id) {
					game.menu.inventory.removeElementAt(i);
					break;
				}
			}
		}
	}

	/**
	 * Wraps the text to a fixed 226 px and stores it in the given slot, replacing what was there.
	 * indexValue is not read.
	 */
	public final void setTextSlot(int[] text, int slot, int indexValue) {
		textSlots[slot] = Painter.getInstance().wrap(text, 226);
	}

	/**
	 * The first four methods below run only through changeState, in the order that method fixes.
	 * The rest are declared here for the subclasses and are not called from this class.
	 */
	public abstract void enterState(byte state);
	public abstract void dropOldImages();
	public abstract void onKey(byte state);
	public abstract void prepareState(byte state);
	public abstract void clearCaches();
	public abstract void update();
	public abstract void paint();
	public abstract void handleKey();
	public abstract void handleKeyRelease();
	public abstract void handleTouch();
	public abstract void handleTouchRelease();
}

/*
 * Drives the menu-style screens by byte state codes. For each code it rebuilds the shared touch
 * rectangles on Screen.game, resets the inherited row, cursor and page fields, and loads or drops
 * the sprites that state needs. onRelease always calls onKey with the same code first, so hit
 * areas and selection state change together. onEnter records the image ids loaded for a direction
 * in rowHeights and moves the previous ids into cellWidths. onUpdate then sets to -1 every old id
 * that the new set repeats, and codes 99, 100 and 102 empty the five resource slots of
 * scene.resources.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

public final class MenuScreen extends Screen {

	/**
	 * Must be assigned before onRelease receives 99, 100 or 102, because those branches read
	 * scene.resources without a null check.
	 */
	public GameContext2 scene;
	
	public MenuScreen() {
	
		mode = -99;
		tempP = 0;
	}
	
	// Builds the touch areas for the given screen state.
	public final void onKey(byte key) {

		// Codes with no case here keep the previous Screen.game.hitArea. Each case replaces the
		// whole array, so an index such as hitArea[1] means a different area in each state.
		switch (key) {

			case 0: 
				Screen.game.hitArea = null;
				Screen.game.hitArea = new Rect[13];
				Screen.game.hitArea[0] = new Rect(0, 290, 40, 20);
				Screen.game.hitArea[1] = new Rect(200, 290, 40, 20);
				Screen.game.hitArea[2] = new Rect(0, 20, 80, 80);
				Screen.game.hitArea[3] = new Rect(80, 0, 80, 80);
				Screen.game.hitArea[4] = new Rect(220, 20, 80, 80);
				Screen.game.hitArea[5] = new Rect(0, 80, 120, 160);
				Screen.game.hitArea[6] = new Rect(120, 80, 120, 160);
				Screen.game.hitArea[7] = new Rect(66, 290, 22, 22);
				Screen.game.hitArea[8] = new Rect(95, 290, 22, 22);
				Screen.game.hitArea[9] = new Rect(124, 290, 22, 22);
				Screen.game.hitArea[10] = new Rect(153, 290, 22, 22);
				Screen.game.hitArea[11] = new Rect(80, 240, 80, 240);
				Screen.game.hitArea[12] = new Rect(220, 0, 20, 20);
				break;

			case 27: 
				Screen.game.hitArea = null;
				Screen.game.hitArea = new Rect[6];
				Screen.game.hitArea[0] = new Rect(200, 290, 40, 30);
				Screen.game.hitArea[1] = new Rect(0, 78, 60, 22);
				Screen.game.hitArea[2] = new Rect(0, 117, 78, 16);
				Screen.game.hitArea[3] = new Rect(0, 140, 78, 16);
				Screen.game.hitArea[4] = new Rect(0, 163, 78, 16);
				Screen.game.hitArea[5] = new Rect(0, 186, 78, 16);
				break;

			case 5: 
				Screen.game.hitArea = null;
				Screen.game.hitArea = new Rect[1];
				Screen.game.hitArea[0] = new Rect(0, 260, 240, 60);
				break;

			// These twelve codes share two areas: index 0 starts at x 200 and index 1 at x 0.
			case 28: 
			case 29: 
			case 30: 
			case 31: 
			case 32: 
			case 33: 
			case 34: 
			case 35: 
			case 36: 
			case 37: 
			case 38: 
			case 44:
				Screen.game.hitArea = null;
				Screen.game.hitArea = new Rect[2];
				Screen.game.hitArea[0] = new Rect(200, 290, 40, 30);
				Screen.game.hitArea[1] = new Rect(0, 290, 40, 30);
				break;

			case 45:
				Screen.game.hitArea = null;
				Screen.game.hitArea = new Rect[1];
				Screen.game.hitArea[0] = new Rect(220, 0, 20, 20);
				break;

			case 40:
				Screen.game.hitArea = null;
				Screen.game.hitArea = new Rect[1];
				Screen.game.hitArea[0] = new Rect(200, 290, 40, 30);
				break;

			// Same two positions as the twelve codes above, but with a last value of 20 instead of
			// 30.
			case 41:
			case 100:
			case 42:
				Screen.game.hitArea = null;
				Screen.game.hitArea = new Rect[2];
				Screen.game.hitArea[0] = new Rect(0, 290, 40, 20);
				Screen.game.hitArea[1] = new Rect(200, 290, 40, 20);
				break;
		}
	}

	public final void onRelease(byte key) {
		
		// Rebuilding the hit areas first keeps them matched to the code, even in branches below
		// that only reset selection fields.
		onKey(key);

		switch (key) {
			
			case 26:
				row = 0;
				cursor = 0;
				pageIndex = 0;
				// cursor and pageIndex were just zeroed, so the index is 0 whatever the page
				// multiplier is (4 here, 5 in the cases below), and selectEntry shows the first
				// entry.
				selectEntry(entries, pageIndex * 4 + cursor);
				break;

			case 30:
				row = 0;
				cursor = 0;
				pageIndex = 0;
				selectEntry(pending, pageIndex * 5 + cursor);
				break;

			case 25:
				row = 0;
				cursor = 0;
				pageIndex = 0;
				selectEntry(entries, pageIndex * 5 + cursor);
				break;

			case 33:
				row = 0;
				cursor = 0;
				pageIndex = 0;
				selectEntry(entries, pageIndex * 5 + cursor);
				break;

			// Unlike codes 4, 5, 19 and 21 to 23, code 3 also rewinds stepIndex and scrollOffset.
			case 3:
				row = 1;
				cursor = 0;
				pageIndex = 0;
				stepIndex = 0;
				scrollOffset = 0;
				break;

			case 5:
			case 19:
				row = 1;
				cursor = 0;
				pageIndex = 0;
				break;

			case 21:
			case 22:
			case 23:
			case 4:
				row = 1;
				cursor = 0;
				pageIndex = 0;
				break;

			case 29:
				row = 0;
				break;

			// Once cursor2 is cleared here, code 35 cannot run until cursor2 is assigned again,
			// since it calls cursor2.setFrame. Restart happens only when the game is paused.
			case 0:
				overlayImage = null;
				headerPanel = null;
				cursor2 = null;
				row = 0;
				cursor = 0;
				pageIndex = 0;
				
				if (Screen.game.paused) {
					
					Screen.game.restart();
				}
				break;

			case 27:
				row = col;
				break;

			case 20:
				// cursor becomes the number of wrapped lines, and pageIndex is reused as the pixel
				// width of the widest line; for lines measuring 50, 80 and 60 the loop leaves
				// pageIndex at 80.
				cursor = frameSlots[0].length;
				pageIndex = 0;
				
				// widest line of the text
				for (int ct = 0; ct < frameSlots[0].length; ct++) {
					
					if (Painter.getInstance().textWidth(frameSlots[0][ct]) > pageIndex) {
						
						pageIndex = Painter.getInstance().textWidth(frameSlots[0][ct]);
					}
				}
				row = 25;
				break;

			case 24:
				row = 0;
				break;

			case 32:
				row = kind;
				break;

			case 31:
				row = 0;
				
				// Only a command of type 11 changes the displayed text; its target field indexes
				// Screen.dialog.strings.
				if (Screen.dialog.commands[Screen.dialog.index].type == 11) {
					
					setCurrentItems(Screen.dialog.strings[Screen.dialog.commands[Screen.dialog.index].target]);
				}
				break;

			case 34:
				scrollOffset = 0;
				break;

			case 39:
				scrollOffset = 17;
				break;

			case 35:
				scrollOffset = 0;
				
				// Paused gives frame 6 with offset 0, otherwise frame 7 with offset 1, so the icon
				// frame and the offset always agree.
				if (Screen.game.paused) {
					
					cursor2.setFrame(6);
					scrollOffset = 0;
				} else {
					
					cursor2.setFrame(7);
					scrollOffset = 1;
				}
				break;

			case 40:
				scrollOffset = 0;
				break;

			case 44:
				scrollOffset = 0;
				break;

			case 11:
				break;
				
			case 36:
				scrollOffset = 0;
				allocFrames(1);
				// allocFrames(1) must run first so that frameSlots[0] exists to hold the text
				// wrapped to width 150.
				frameSlots[0] = Painter.getInstance().wrapText(Screen.digitMap[44], 150);
				break;

			case 41:
				Ranking.getInstance().show(Screen.dialogIndex);
				break;

			case 42:
				Purchase.getInstance().init(240, 320, Font.getDefaultFont());
				Purchase.getInstance().setKeyCodes(-6, -7, 50, 56);
				Purchase.getInstance().show();
				break;

			case 99:
			case 100:
				// Each of the five slots is released only while its id differs from -1, then reset
				// to -1 and null, so repeating the code never releases a slot twice. Code 102
				// repeats the same steps.
				levelUp((byte)1);
				scene.resources.pending = 0;

				if (scene.resources.firstId != -1) {
					
					Screen.releaseResource(scene.resources.firstImage);
					scene.resources.firstId = -1;
					scene.resources.firstImage = null;
				}
				
				if (scene.resources.secondId != -1) {
					
					Screen.releaseResource(scene.resources.secondImage);
					scene.resources.secondId = -1;
					scene.resources.secondImage = null;
				}
				
				if (scene.resources.thirdId != -1) {
					
					Screen.releaseResource(scene.resources.thirdImage);
					scene.resources.thirdId = -1;
					scene.resources.thirdImage = null;
				}
				
				if (scene.resources.fourthId != -1) {
					
					Screen.releaseResource(scene.resources.fourthImage);
					scene.resources.fourthId = -1;
					scene.resources.fourthImage = null;
				}
				
				if (scene.resources.fifthId != -1) {
					
					Screen.releaseResource(scene.resources.fifthImage);
					scene.resources.fifthId = -1;
					scene.resources.fifthImage = null;
				}
				scrollOffset = 0;
				break;

			case 102:
				levelUp((byte)1);
				scene.resources.pending = 0;
				
				if (scene.resources.firstId != -1) {
					
					Screen.releaseResource(scene.resources.firstImage);
					scene.resources.firstId = -1;
					scene.resources.firstImage = null;
				}
				
				if (scene.resources.secondId != -1) {
					
					Screen.releaseResource(scene.resources.secondImage);
					scene.resources.secondId = -1;
					scene.resources.secondImage = null;
				}
				
				if (scene.resources.thirdId != -1) {
					
					Screen.releaseResource(scene.resources.thirdImage);
					scene.resources.thirdId = -1;
					scene.resources.thirdImage = null;
				}
				
				if (scene.resources.fourthId != -1) {
					
					Screen.releaseResource(scene.resources.fourthImage);
					scene.resources.fourthId = -1;
					scene.resources.fourthImage = null;
				}
				
				if (scene.resources.fifthId != -1) {
					
					Screen.releaseResource(scene.resources.fifthImage);
					scene.resources.fifthId = -1;
					scene.resources.fifthImage = null;
				}
				scrollOffset = 0;
				break;
		}
	}

	public Sprite2 menuImage;
	public Sprite2 headerPanel;
	public Sprite2 cursor2; 
	private Sprite2 cachedImage;
	private Sprite2 overlayImage;

	public Vector history = new Vector();
	public Vector entries = new Vector();

	private boolean animating = false;
	private boolean confirmed = false;

	private Vector activeRegions = new Vector();
	private Vector activeTasks = new Vector();
	public Vector activeScripts = new Vector();
	public Vector extras = new Vector();

	public Vector pending = new Vector();
	public byte phase = 0;
	private Vector hiddenEntries = new Vector();
	private byte selectedIndex = 0;
	/**
	 * Shows the text of the Item at index i and recomputes tempS from its measured width. An empty
	 * vector leaves itemIcons, tempS and scrollX unchanged. With lineSpacing 4 and a text width of
	 * 30, tempS is 240 - 4 - 30 - 176 = 30.
	 */
	private void selectEntry(Vector v, int i) {

		if (v.size() > 0) {

			Item item = (Item)v.elementAt(i);
			itemIcons = Item.texts[item.textIndex];
			int width = Painter.getInstance().textWidth(itemIcons);
			tempS = 240 - Config.lineSpacing - width - 176;
			scrollX = 0;
		}
	}

	/**
	 * Same layout arithmetic as selectEntry, but takes the text directly, as code 31 does with
	 * dialog strings.
	 */
	private void setCurrentItems(int[] items) {
		
		itemIcons = items;
		int width = Painter.getInstance().textWidth(itemIcons);
		tempS = 240 - Config.lineSpacing - width - 176;
		scrollX = 0;
	}
	
	private Script currentScript;

	public final void onEnter(byte direction) {

		// With a layer set, the ids loaded for the previous direction move to cellWidths before
		// rowHeights is replaced, so onUpdate can compare the old and new sets. With layer -1 no
		// old set is kept.
		if (layer == -1)
			rowHeights = null;
		else {

			cellWidths = null;
			cellWidths = rowHeights;
		}

		switch (direction) {

			case 21:
				rowHeights = new int[]{34, 35};
				loadImages(Screen.game.menuImages, rowHeights, "menu");
				break;

			case 22:
				rowHeights = new int[]{34, 35};
				loadImages(Screen.game.menuImages, rowHeights, "menu");
				break;

			case 23:
				rowHeights = new int[]{34, 35};
				loadImages(Screen.game.menuImages, rowHeights, "menu");
				break;

			case 5:
				// A negative target means the step loads no head image. rowHeights is then
				// overwritten with the menu ids, so only 34 and 35 are recorded for this
				// direction.
				if (currentScript.steps[currentScript.index].target >= 0) {
				
					rowHeights = new int[]{currentScript.steps[currentScript.index].target};
					loadImages(Screen.game.headImages, rowHeights, "head");
				}
				
				rowHeights = null;
				rowHeights = new int[]{34, 35};
				loadImages(Screen.game.menuImages, rowHeights, "menu");
				break;

			case 0:
			case 101:
				// Each of these sprites loads only while its field is null; later entries reuse
				// the existing instance.
				if (Screen.iconSprite == null) {
					
					Screen.iconSprite = Screen.loadSprite("/other", (byte)100);
				}
				
				if (Screen.portraitSprite == null) {
					
					Screen.portraitSprite = Screen.loadSprite("/other", (byte)95);
				}
				
				if (menuImage == null) {
					
					menuImage = Screen.loadSprite("/other", (byte)98);
				}
				break;
		}
		this.direction = direction;
	}

	public final void onUpdate() {

		if (layer == -1) {
			
			cellWidths = null;
			
		} else {

			// keep only the images that the new layer does not reuse
			if (cellWidths != null) {
				
				for (int i = 0; i < cellWidths.length; i++) {
					
					for (int j = 0; j < rowHeights.length; j++) {
						
						// Example: old ids {34, 35} against new ids {34, 35} leave cellWidths as
						// {-1, -1}, while old {12} against new {34, 35} stays {12}. The inner
						// break means each old id is checked until its first match only.
						if (cellWidths[i] == rowHeights[j]) {
							
							cellWidths[i] = -1;
							break;
						}
					}
				}
			}
		}

		switch (layer) {

			case 0:
				break;
				
			case 5:
				// Layer 5 drops every head image reference, including any loaded for code 5 in
				// onEnter.
				for (int i = 0; i < Screen.game.headImages.length; i++) {
					
					Screen.game.headImages[i] = null;
				}
				break;
		}
	}
}

/*
 * Drives the menu-style screens by byte state codes. For each code it rebuilds the shared touch
 * rectangles on Screen.game, resets the inherited row, cursor and page fields, and loads or drops
 * the sprites that state needs. prepareState always calls onKey with the same code first, so hit
 * areas and selection state change together. enterState records the image ids loaded for a direction
 * in imageIds and moves the previous ids into previousImageIds. dropOldImages then sets to -1 every old id
 * that the new set repeats, and codes 99, 100 and 102 empty the five resource slots of
 * scene.resources.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class MenuScreen extends Screen {

	/**
	 * Must be assigned before prepareState receives 99, 100 or 102, because those branches read
	 * scene.resources without a null check.
	 * Shop, item, equipment and paged-target states reach the player, shopkeeper and
	 * chest through this without a null check, so it must be set before those states
	 * handle a key.
	 * Painted under everything else. Its player supplies every number shown (HP, MP, level,
	 * experience, stats, gold, equipment), and its target's id picks the option list in mode 24.
	 * Supplies the tile grid, map and tile sizes, the player and the object lists that drawMap
	 * marks.
	 * Shared scene: ticked by most waiting cases, and it supplies the hero and the camera position
	 * cameraX/cameraY that cases 8, 9 and 10 read and move.
	 * Scene the commands act on: its player, its refresh and cameraAt calls, its offsets and its
	 * effect and effectFrames fields.
	 * Holds the scene and views that clearCaches() clears; it must be assigned before clearCaches() or
	 * handleTouch() run, since both dereference it without a null check.
	 */
	public GameContext2 scene;
	
	public MenuScreen() {
	
		keyCode = -99;
		logTimer = 0;
	}
	
	// Builds the touch areas for the given screen state.
	public final void onKey(byte state) {

		// Codes with no case here keep the previous Screen.game.hitArea. Each case replaces the
		// whole array, so an index such as hitArea[1] means a different area in each state.
		switch (state) {

			case 0: 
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
				Screen.game.hitArea = new Rect[6];
				Screen.game.hitArea[0] = new Rect(200, 290, 40, 30);
				Screen.game.hitArea[1] = new Rect(0, 78, 60, 22);
				Screen.game.hitArea[2] = new Rect(0, 117, 78, 16);
				Screen.game.hitArea[3] = new Rect(0, 140, 78, 16);
				Screen.game.hitArea[4] = new Rect(0, 163, 78, 16);
				Screen.game.hitArea[5] = new Rect(0, 186, 78, 16);
				break;

			case 5: 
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
				Screen.game.hitArea = new Rect[2];
				Screen.game.hitArea[0] = new Rect(200, 290, 40, 30);
				Screen.game.hitArea[1] = new Rect(0, 290, 40, 30);
				break;

			case 45:
				Screen.game.hitArea = new Rect[1];
				Screen.game.hitArea[0] = new Rect(220, 0, 20, 20);
				break;

			case 40:
				Screen.game.hitArea = new Rect[1];
				Screen.game.hitArea[0] = new Rect(200, 290, 40, 30);
				break;

			// Same two positions as the twelve codes above, but with a last value of 20 instead of
			// 30.
			case 41:
			case 100:
			case 42:
				Screen.game.hitArea = new Rect[2];
				Screen.game.hitArea[0] = new Rect(0, 290, 40, 20);
				Screen.game.hitArea[1] = new Rect(200, 290, 40, 20);
				break;
		}
	}

	public final void prepareState(byte state) {
		
		// Rebuilding the hit areas first keeps them matched to the code, even in branches below
		// that only reset selection fields.
		onKey(state);

		switch (state) {
			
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
				selectEntry(inventory, pageIndex * 5 + cursor);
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

			// Unlike codes 4, 5, 19 and 21 to 23, code 3 also rewinds frame and scrollOffset.
			case 3:
				row = 1;
				cursor = 0;
				pageIndex = 0;
				frame = 0;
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

			// Once panelSprite is cleared here, code 35 cannot run until panelSprite is assigned again,
			// since it calls panelSprite.setFrame. Restart happens only when the game is paused.
			case 0:
				overlayImage = null;
				mainMenuSprite = null;
				panelSprite = null;
				row = 0;
				cursor = 0;
				pageIndex = 0;
				
				if (Screen.game.soundOn) {
					
					Screen.game.restart();
				}
				break;

			case 27:
				row = chosenRow;
				break;

			case 20:
				// cursor becomes the number of wrapped lines, and pageIndex is reused as the pixel
				// width of the widest line; for lines measuring 50, 80 and 60 the loop leaves
				// pageIndex at 80.
				cursor = textSlots[0].length;
				pageIndex = 0;
				
				// widest line of the text
				for (int ct = 0; ct < textSlots[0].length; ct++) {
					
					if (Painter.getInstance().textWidth(textSlots[0][ct]) > pageIndex) {
						
						pageIndex = Painter.getInstance().textWidth(textSlots[0][ct]);
					}
				}
				row = 25;
				break;

			case 24:
				row = 0;
				break;

			case 32:
				row = mainMenuRow;
				break;

			case 31:
				row = 0;
				
				// Only a command of type 11 changes the displayed text; its listIndex field indexes
				// Screen.mainScript.texts.
				if (Screen.mainScript.commands[Screen.mainScript.index].type == 11) {
					
					setItemText(Screen.mainScript.texts[Screen.mainScript.commands[Screen.mainScript.index].listIndex]);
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
				if (Screen.game.soundOn) {
					
					panelSprite.setFrame(6);
					scrollOffset = 0;
				} else {
					
					panelSprite.setFrame(7);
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
				allocTextSlots(1);
				// allocTextSlots(1) must run first so that textSlots[0] exists to hold the text
				// wrapped to width 150.
				textSlots[0] = Painter.getInstance().wrap(Screen.menuText[44], 150);
				break;

			case 41:
				Ranking.getInstance().show(Screen.score);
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
				scene.resources.loadedCount = 0;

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
				scene.resources.loadedCount = 0;
				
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
	/**
	 * Its frame always mirrors the highlighted row of the five-row main menu in state 32.
	 * Loaded on first use by handleSelect at (120, 160) and set to null by resetGame, so the next
	 * use loads it again.
	 */
	public Sprite2 mainMenuSprite;
	/**
	 * Loaded lazily from the /menu sprite set at (120, 160), and its frame marks which tab or
	 * sub-screen is open. States 28 to 31, 33 and 44 call setFrame on it with no null check, so
	 * they rely on an earlier state having loaded it.
	 * Loaded on first use by the key -7 branch of handleSelect; scrollHelp and toggleSound
	 * switch its action to mirror the current choice.
	 * Backdrop sprite for the panel modes. Each panel paints it first and skips all its content
	 * while it is null, except mode 27, which paints it directly.
	 * When null, drawItems and drawHint draw nothing.
	 */
	public Sprite2 panelSprite; 
	/**
	 * Dropped to null when state 3 moves the dialog past its early nodes.
	 * When non-null it is painted above the cover, and it advances one animation step on
	 * every call.
	 * Its isFinished() is all that case 2 waits on before moving the script on.
	 * Sprite loaded by opcode 0x01 and released by opcode 0x06; only one such sprite is held at a
	 * time.
	 */
	private Sprite2 animation;
	private Sprite2 overlayImage;

	/**
	 * Each element must be an int[] with at least two entries; row i is drawn at y 55 + 15i, so
	 * the fourth record sits at y 100.
	 * Trimmed from the front by update, one entry every 20 ticks of logTimer.
	 */
	public Vector history = new Vector();
	/**
	 * The list a state pages through; buying, selling and equipping index it as pageIndex times
	 * the page size plus cursor.
	 * Rebuilt from scratch by filterByType; addCandidate only appends ids that are not already
	 * present.
	 * Item list read by mode 25 (five rows a page), mode 26 (four rows a page, which also shows
	 * the highlighted Item's value) and mode 33; mode 26 casts its elements to Item.
	 */
	public Vector entries = new Vector();

	private boolean animating = false;
	// When set, drawMap paints the minimap
	/**
	 * Cleared when state 45 receives key 48, just before the screen returns to state 0.
	 * Set to true only by the key-48 branch of handleSelect.
	 */
	private boolean mapShown = false;

	/**
	 * Holds at most the one actor that case 10 last added. Cases 6 and 9 cast element 0 to
	 * Character, Enemy2, Buff or Companion by command type, so the type set in case 10 must match.
	 * Scratch list reused by every lookup of executeCommand: it is emptied and then filled with a single find
	 * result, so element 0 is always the object just looked up.
	 */
	private Vector actors = new Vector();
	/**
	 * Read only by mode 10, which paints and advances just the first sprite; later entries are not
	 * drawn here.
	 * When non-empty, case 10 holds back the normal advance and waits for the first element's
	 * sprite to finish instead.
	 * Effect sprites created by opcode 0x19; the list is cleared on every teleport, so at most one
	 * effect from the latest teleport is kept.
	 */
	private Vector effectSprites = new Vector();
	/**
	 * Listed under the dialog in state 31; any row k above zero shows script k minus one.
	 * Scripts move here from sideScripts once they trigger, so later talks search them in this list.
	 * Scripts whose current text lines are listed in mode 31; each element is cast to Script.
	 * Scanned in order by case 0 after Screen.mainScript. The first script with a step wins, so earlier
	 * entries take priority.
	 * Scripts running alongside the main dialog script; opcode 0x63 removes an ending script from
	 * here.
	 */
	public Vector activeScripts = new Vector();
	/**
	 * Side scripts started by opcode 0x1b, each loaded with its own command file and text.
	 */
	public Vector sideScripts = new Vector();

	/**
	 * Filtered for the sell and equipment views; state 30 reads items from it directly and state
	 * 44 consumes crafting ingredients from it.
	 * One Item per id, because addItem increases an existing stack instead of adding a duplicate.
	 * List drawn by mode 30, five rows a page; its icon strip is drawn only while the list is
	 * non-empty.
	 */
	public Vector inventory = new Vector();
	// full-screen fade drawn over the scene
	/**
	 * Set by case 11 of update, to 1 through 4 depending on the command type that finished there.
	 * Reset to 0 by opcode 0x18 and by resetGame.
	 */
	public byte cover = 0;
	/**
	 * Filtered by item type, right after loadShop, whenever a shop opens a buy view.
	 * Refilled by loadShop with fresh Item objects each time a shop loads.
	 */
	private Vector shopStock = new Vector();
	// slide offset of the status bar, 0..10
	private byte hudOffset = 0;
	/**
	 * Shows the text of the Item at index i and recomputes scrollEndX from its measured width. An empty
	 * vector leaves itemText, scrollEndX and scrollX unchanged. With lineSpacing 4 and a text width of
	 * 30, scrollEndX is 240 - 4 - 30 - 176 = 30.
	 */
	private void selectEntry(Vector v, int i) {

		if (v.size() > 0) {

			Item item = (Item)v.elementAt(i);
			itemText = Item.texts[item.id];
			int width = Painter.getInstance().textWidth(itemText);
			scrollEndX = 240 - Config.lineSpacing - width - 176;
			scrollX = 0;
		}
	}

	/**
	 * Same layout arithmetic as selectEntry, but takes the text directly, as code 31 does with
	 * dialog strings.
	 */
	private void setItemText(int[] text) {
		
		itemText = text;
		int width = Painter.getInstance().textWidth(itemText);
		scrollEndX = 240 - Config.lineSpacing - width - 176;
		scrollX = 0;
	}
	
	/**
	 * Its current node advances by one when the paged text in state 5 finishes.
	 * The script most recently matched by checkPlayerStep in the talk branch of handleSelect.
	 * The current step's mode and picture choose what modes 3, 4, 5, 11 and 12 draw, so it must
	 * hold a valid current step whenever direction takes one of those values.
	 * The script whose command is running. Case 0 picks it from Screen.mainScript or activeScripts, and
	 * every later case reads currentScript.commands[currentScript.index].
	 */
	private Script currentScript;
	private int frame;

	public final void enterState(byte direction) {

		// With a previous state set, the ids loaded for the previous direction move to previousImageIds before
		// imageIds is replaced, so dropOldImages can compare the old and new sets. With previousState -1 no
		// old set is kept.
		if (previousState == -1)
			imageIds = null;
		else {

			previousImageIds = imageIds;
		}

		switch (direction) {

			case 21:
				imageIds = new int[]{34, 35};
				loadImages(Screen.game.images, imageIds, "menu");
				break;

			case 22:
				imageIds = new int[]{34, 35};
				loadImages(Screen.game.images, imageIds, "menu");
				break;

			case 23:
				imageIds = new int[]{34, 35};
				loadImages(Screen.game.images, imageIds, "menu");
				break;

			case 5:
				// A negative target means the step loads no head image. imageIds is then
				// overwritten with the menu ids, so only 34 and 35 are recorded for this
				// direction.
				if (currentScript.commands[currentScript.index].picture >= 0) {
				
					imageIds = new int[]{currentScript.commands[currentScript.index].picture};
					loadImages(Screen.game.pictures, imageIds, "head");
				}
				
				imageIds = new int[]{34, 35};
				loadImages(Screen.game.images, imageIds, "menu");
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

	public final void dropOldImages() {

		if (previousState == -1) {
			
			previousImageIds = null;
			
		} else {

			// keep only the images that the new state does not reuse
			if (previousImageIds != null) {
				
				for (int i = 0; i < previousImageIds.length; i++) {
					
					for (int j = 0; j < imageIds.length; j++) {
						
						// Example: old ids {34, 35} against new ids {34, 35} leave previousImageIds as
						// {-1, -1}, while old {12} against new {34, 35} stays {12}. The inner
						// break means each old id is checked until its first match only.
						if (previousImageIds[i] == imageIds[j]) {
							
							previousImageIds[i] = -1;
							break;
						}
					}
				}
			}
		}

		switch (previousState) {

			case 0:
				break;
				
			case 5:
				// Previous state 5 drops every head image reference, including any loaded for code 5 in
				// enterState.
				for (int i = 0; i < Screen.game.pictures.length; i++) {
					
					Screen.game.pictures[i] = null;
				}
				break;
		}
	}

	/*
	 * Runs a menu screen as a state machine. The key handler reads the pending key code from keyCode and
	 * picks its behaviour from the menu state held in direction. It moves to another state by calling
	 * changeState with the next state code. Shared fields carry data between states: entries is the paged
	 * list a state shows, and inventory and shopStock are the lists that filterByType is run over.
	 * Through scene the menus change the player's gold, stats and equipment and release the selected
	 * target or object. Shops, item use, equipment, crafting, the main menu and several paged text
	 * states all share the cursor, row and pageIndex fields, so a state reads whatever those hold when
	 * it is entered.
	 */
	/**
	 * The handler reads and writes the Screen fields direction, keyCode, row, cursor, pageIndex,
	 * textSlots, scrollOffset, message and menuText. After a buy, sell, use or craft, message
	 * is set to a menuText entry together with row 10 or a non-zero scrollOffset.
	 */
    
    // Handles the last key code for the current menu state, then clears it.
    public final void handleKey() {
        // -99 means no key is pending, so a call with nothing to handle skips straight to the
        // clear at the end.
        if (this.keyCode != -99) {
            // Inner switches ignore any key code they do not list, so an unknown key only clears
            // keyCode.
            switch (this.direction) {
				// State 0 hands every key to handleSelect.
				case 0:
					handleSelect();
					break;
				case 3:
					// Backing out works only while the dialog is on node 5 or earlier. It jumps
					// the dialog to node 6, drops the cached image and returns to state 0.
					if (mainScript.index <= 5 && this.keyCode == -7) {
						this.animation = null;
						mainScript.index = 6;
						this.changeState(this.direction, (byte) 0);
					}
					break;
				case 5:
                    // Paged text: each confirm (-5 or 53) moves the cursor two slots on and sets
                    // pageIndex to cursor / 2, so one page covers two slots. In a row of six slots
                    // the cursor goes 0, 2, 4. At 4 it is no longer below 6 - 2, so the next
                    // confirm moves to the next row or, after the last row, ends the text.
                    switch (this.keyCode) {
                        case -5:
                        case 53:
                            if (this.cursor < this.textSlots[this.row].length - 2) {
                                this.cursor += 2;
                                this.pageIndex = this.cursor / 2;
                            } else {
                                if (this.row < this.textSlots.length - 1) {
                                    ++this.row;
                                    this.cursor = 0;
                                    this.pageIndex = 0;
                                } else {
                                    // Finishing the text advances the running script's node and
                                    // clears the player's busy flag before switching to state 1.
                                    ++this.currentScript.index;
                                    this.scene.player.busy = false;
                                    this.changeState(this.direction, (byte) 1);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case 7:
                    // Acts only on the key an earlier step stored in pendingKey; setting it back
                    // to -99 makes the match fire once.
                    if (this.keyCode == pendingKey) {
                        this.handleSelect();
                        pendingKey = -99;
                    }
                    break;
                case 20:
                    // Either confirm key closes this state and returns to state 0.
                    switch (this.keyCode) {
                        case -5:
                        case 53:
                            this.changeState(this.direction, (byte) 0);
                            break;
                        default:
                            break;
                    }
                    break;
                case 23:
                    switch (this.keyCode) {
                        case -5:
                        case 53:
                            // Uses the same two-slot paging as state 5. When the last row ends,
                            // the target is marked and released instead of advancing a script.
                            if (this.cursor < this.textSlots[this.row].length - 2) {
                                this.cursor += 2;
                                this.pageIndex = this.cursor / 2;
                            } else {
                                if (this.row < this.textSlots.length - 1) {
                                    ++this.row;
                                    this.cursor = 0;
                                    this.pageIndex = 0;
                                } else {
                                    // The target's state is written before the reference is
                                    // dropped, because afterwards it can no longer be reached from
                                    // the scene.
                                    this.scene.shopkeeper.state = -1;
                                    this.scene.shopkeeper = null;
                                    this.changeState(this.direction, (byte) 0);
                                }                          
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case 22:
                    switch (this.keyCode) {
                        case -5:
                        case 53:
                            // Same paging again, but the end of the last row opens the shop state
                            // 24 with shopkeeper still set, since state 24 indexes ItemTable
                            // by its id.
                            if (this.cursor < this.textSlots[this.row].length - 2) {
                                this.cursor += 2;
                                this.pageIndex = this.cursor / 2;
                            } else {
                                if (this.row < this.textSlots.length - 1) {
                                    ++this.row;
                                    this.cursor = 0;
                                    this.pageIndex = 0;
                                } else {
                                    this.changeState(this.direction, (byte) 24);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case 21:
                    switch (this.keyCode) {
                        case -5:
                        case 53:
                            if (this.cursor < this.textSlots[this.row].length - 2) {
                                this.cursor += 2;
                                this.pageIndex = this.cursor / 2;
                            } else {
                                if (this.row < this.textSlots.length - 1) {
                                    ++this.row;
                                    this.cursor = 0;
                                    this.pageIndex = 0;
                                } else {
                                    // At the end, an object still at stage 0 moves to -1 and one
                                    // with a count above 1 is flagged finished. Both updates
                                    // happen before the scene reference is cleared.
                                    if (this.scene.npc.stage == 0) {
                                        this.scene.npc.stage = -1;
                                    }
                                    if (this.scene.npc.count > 1) {
                                        this.scene.npc.finished = true;
                                    }
                                    this.scene.npc = null;
                                    this.changeState(this.direction, (byte) 0);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case 19:
                    switch(this.keyCode) {
                    case -5:
                    case 53:
                        // On map 99 a confirm leaves the text at once for the command state 43
                        // instead of paging.
                        if (currentMap == 99) {
                            this.changeState(this.direction, (byte) 43);
                        } else {
                            if (this.cursor < this.textSlots[this.row].length - 2) {
                                this.cursor += 2;
                                this.pageIndex = this.cursor / 2;
                            } else {
                                if (this.row < this.textSlots.length - 1) {
                                    ++this.row;
                                    this.cursor = 0;
                                    this.pageIndex = 0;
                                } else {
                                    this.changeState(this.direction, (byte) 0);
                                }
                            }
                        }
                        
                    default:
                        break;
                    }
                    break;
                
				case 24:
                	// The shop layout comes from ItemTable.shopTypes for the target. Type 0 has
                	// two rows, type 2 has three and type 3 has four. The last row of each opens
                	// selling (state 26) and the other rows open buying (state 25) with their own
                	// type filter.
                	if (ItemTable.shopTypes[this.scene.shopkeeper.id] == 0) {
                        switch (this.keyCode) {
                        // Back leaves the shop for state 0 from any row.
                        case -7:
                            this.changeState(this.direction, (byte) 0);
                            break;
                        case -5:
                        case 53:
                        case -6:
                        	
                        	if (this.row == 0) {
                        		
                        		// Buy view: load the stock for the target's shop id, filter
                        		// shopStock by type 5, then open state 25 with the tab sprite
                        		// on frame 10.
                        		this.loadShop(ItemTable.shopIds[this.scene.shopkeeper.id]);
                        		
                        		this.filterByType((byte) 5, this.shopStock);
                        		
                        		// The sprite is created only on first use and kept for later
                        		// visits to any shop.
                        		if (this.panelSprite == null) {
                                    this.panelSprite = loadSprite("/menu", (byte) 5);
                                    this.panelSprite.setPosition(120, 160);
                                }
                        		
                        		this.panelSprite.setFrame(10);
                        		
                        		this.changeState(this.direction, (byte) 25);
                        		
                        	} else if (this.row == 1) {
                        		// The sell row skips loadShop and filters the inventory
                        		// instead, then opens state 26.
                        		if (this.panelSprite == null) {
                                    this.panelSprite = loadSprite("/menu", (byte) 5);
                                    this.panelSprite.setPosition(120, 160);
                            	}
                        		
                        		this.panelSprite.setFrame(10);
                        		
                        		this.filterByType((byte) 5, this.inventory);
                        		
                        		this.changeState(this.direction, (byte) 26);
                        		
                        	}
                            
                            break;
                        case 50:
                            // With two rows, both +1 and +3 modulo 2 simply toggle between row 0
                            // and row 1.
                            this.row = (this.row + 1) % 2;
                            break;
                        case 56:
                            this.row = (this.row + 3) % 2;
                            break;
                        default:
                            break;
                    }

                	} else if (ItemTable.shopTypes[this.scene.shopkeeper.id] == 2) {
                		 switch (this.keyCode) {
                         case -7:
                             this.changeState(this.direction, (byte) 0);
                             break;
                         case -5:
                         case 53:
                         case -6:
                         	
                         	if (this.row == 0) {
                         		
                         		System.out.println("药品");
                         		
                         		// Type 2 shops have two buy views, filtered by type 6 and type 7,
                         		// plus selling on row 2.
                         		this.loadShop(ItemTable.shopIds[this.scene.shopkeeper.id]);
                         		
                         		this.filterByType((byte) 6, this.shopStock);
                         		
                         		if (this.panelSprite == null) {
                                     this.panelSprite = loadSprite("/menu", (byte) 5);
                                     this.panelSprite.setPosition(120, 160);
                                 }
                         		
                         		this.panelSprite.setFrame(10);
                         		
                         		this.changeState(this.direction, (byte) 25);
                         		
                         	} else if (this.row == 1) {
                         		
                         		System.out.println("材料");
                         		this.loadShop(ItemTable.shopIds[this.scene.shopkeeper.id]);
                         		
                         		this.filterByType((byte) 7, this.shopStock);
                         		
                         		if (this.panelSprite == null) {
                                     this.panelSprite = loadSprite("/menu", (byte) 5);
                                     this.panelSprite.setPosition(120, 160);
                                 }
                         		
                         		this.panelSprite.setFrame(10);
                         		
                         		this.changeState(this.direction, (byte) 25);
                         		
                         	} else if (this.row == 2) {
                         		
                         		if (this.panelSprite == null) {
                                     this.panelSprite = loadSprite("/menu", (byte) 5);
                                     this.panelSprite.setPosition(120, 160);
                                 }
                         		
                         		this.panelSprite.setFrame(10);
                         		
                         		this.filterByType((byte) 5, this.inventory);
                         		
                         		this.changeState(this.direction, (byte) 26);
                         		
                         	}
                             
                             break;
                         case 50:
                             // (row + 2) % 3 steps back one row with wrap-around and (row + 4) % 3
                             // steps forward. From row 0, key 50 gives row 2 and key 56 gives row
                             // 1.
                             this.row = (this.row + 2) % 3;
                             break;
                         case 56:
                             this.row = (this.row + 4) % 3;
                             break;
                         default:
                             break;
                     }
                		
                	} else if (ItemTable.shopTypes[this.scene.shopkeeper.id] == 3) {
                		
                		 switch (this.keyCode) {
                         case -7:
                             this.changeState(this.direction, (byte) 0);
                             break;
                         case -5:
                         case 53:
                         case -6:
                         	
                         	if ( this.row == 0) {
                         		
                         		// Type 3 shops buy with filters 0, 8 and 1 on rows 0 to 2 and sell
                         		// on row 3.
                         		this.loadShop(ItemTable.shopIds[this.scene.shopkeeper.id]);
                         		
                         		this.filterByType((byte) 0, this.shopStock);
                         		
                         		if (this.panelSprite == null) {
                                     this.panelSprite = loadSprite("/menu", (byte) 5);
                                     this.panelSprite.setPosition(120, 160);
                                 }
                         		
                         		this.panelSprite.setFrame(10);
                         		
                         		this.changeState(this.direction, (byte) 25);
                         		
                         	} else if (this.row == 1) {
                         		
                         		this.loadShop(ItemTable.shopIds[this.scene.shopkeeper.id]);
                         		
                         		this.filterByType((byte) 8, this.shopStock);
                         		
                         		if (this.panelSprite == null) {
                                     this.panelSprite = loadSprite("/menu", (byte) 5);
                                     this.panelSprite.setPosition(120, 160);
                                 }
                         		
                         		this.panelSprite.setFrame(10);
                         		
                         		this.changeState(this.direction, (byte) 25);
                         		
                         	} else if (this.row == 2) {
                         		
                         		this.loadShop(ItemTable.shopIds[this.scene.shopkeeper.id]);
                         		
                         		this.filterByType((byte) 1, this.shopStock);
                         		
                         		if (this.panelSprite == null) {
                                     this.panelSprite = loadSprite("/menu", (byte) 5);
                                     this.panelSprite.setPosition(120, 160);
                                 }
                         		
                         		this.panelSprite.setFrame(10);
                         		
                         		this.changeState(this.direction, (byte) 25);
                         		
                         	} else if (this.row == 3) {
                         		
                         		if (this.panelSprite == null) {
                                     this.panelSprite = loadSprite("/menu", (byte) 5);
                                     this.panelSprite.setPosition(120, 160);
                                 }
                         		
                         		this.panelSprite.setFrame(10);
                         		
                         		this.filterByType((byte) 5, this.inventory);
                         		
                         		this.changeState(this.direction, (byte) 26);
                         	}
                             
                             break;
                         case 50:
                             // With four rows, +3 mod 4 is one row back and +5 mod 4 one row
                             // forward. Row 0 goes to 3 on key 50 and to 1 on key 56.
                             this.row = (this.row + 3) % 4;
                             break;
                         case 56:
                             this.row = (this.row + 5) % 4;
                             break;
                         default:
                             break;
                     }
                		
                	}
                	
					break;
				case 25:
                	switch (this.keyCode) {
                    case -7:
                    	// Leaving the buy list rebuilds the target's paged text and returns to
                    	// state 23, which releases the target when that text ends.
                    	if (this.row == 0) {
                    		// The slot count is frameMax minus frameMin plus 2; with frameMax 5
                    		// and frameMin 3 that gives four slots.
                    		this.allocTextSlots((ItemTable.frameMax[this.scene.shopkeeper.id] - ItemTable.frameMin[this.scene.shopkeeper.id]) + 2);
                    		
                            int offset = 0;
                            // A negative startSlot leaves the offset at 0; otherwise the target's
                            // slots are read starting endSlot minus startSlot places in.
                            if (ItemTable.startSlot[this.scene.shopkeeper.id] >= 0) {
                                offset = ItemTable.endSlot[this.scene.shopkeeper.id] - ItemTable.startSlot[this.scene.shopkeeper.id];
                            }
                            // Slot 0 always takes the table's frame id, and slot k reads the
                            // target's slots at k - 1 + offset. With offset 2, slot 1 reads
                            // slots[2].
                            for (int slot = 0; slot < this.textSlots.length; ++slot) {
                                if (slot == 0) {
                                   
                                    this.setTextSlot(ItemTable.frameIds[this.scene.shopkeeper.id], slot, 240);
                                } else {
                                   
                                    this.setTextSlot(this.scene.shopkeeper.lines[slot - 1 + offset], slot, 240);
                                }
                            }
                            this.changeState(this.direction, (byte) 23);
                    	}
                        break;
                    case -5:
                    case 53:
                    case -6:
                    	// Row 0 is the list. Any other row, 10 after a purchase, is the result
                    	// message, and the next confirm dismisses it by returning to row 0.
                    	if (this.row == 0 ) {
                    		
	                    	// Five entries per page: page 1 with cursor 2 picks entry 7.
	                    	Item item = (Item) this.entries.elementAt(this.pageIndex * 5 + this.cursor);
	                    	
	                    	// The purchase goes through only if gold covers the price. Gold is
	                    	// lowered before the item is added, and either outcome sets a message
	                    	// and parks row at 10.
	                    	if (this.scene.player.gold >= Item.prices[item.id] ) {
	                    		
	                    		this.scene.player.gold -= Item.prices[item.id];
	                    		
	                    		this.addItem(item);
	                    		
	                    		// menuText 15 is used after a successful buy and 16 when gold is
	                    		// short.
	                    		this.message = menuText[15];
	                        	
	                        	this.row = 10;
	                        	
	                    	} else {
	                    		this.message = menuText[16];
	                        	
	                        	this.row = 10;
	                    	}
	                    	
                    	} else {
                    		this.row = 0;
                    	}
                    	
                        break;
                    case 50:
                    	// Up and down act only while the list row is active, so the result message
                    	// blocks navigation until it is dismissed.
                    	if (this.row == 0) {
                    		// Moves back one entry unless already at entry 0. From cursor 0 on
                    		// page 1 (entry 5) it goes to page 0, cursor 4 (entry 4), because (0 +
                    		// 4) % 5 is 4.
                    		if (this.cursor > 0 || (this.cursor == 0 && this.pageIndex > 0)) {
                                if (this.cursor == 0) {
                                    --this.pageIndex;
                                }
                                this.cursor = (this.cursor + 4) % 5;
                            }
                    		this.selectEntry(this.entries, this.pageIndex * 5 + this.cursor);
                    	}    
                        break;
                    case 56:
                    	if (this.row == 0) {
                    		// Moves forward only while a later entry exists. Cursor 4 rolls over
                    		// to the next page at cursor 0, since (4 + 6) % 5 is 0.
                    		if (this.pageIndex * 5 + this.cursor < this.entries.size() - 1) {
                                if (this.cursor == 4) {
                                    ++this.pageIndex;
                                }
                                this.cursor = (this.cursor + 6) % 5;
                            }
                    		this.selectEntry(this.entries, this.pageIndex * 5 + this.cursor);
                    	}   
                    	
                        break;
                    
                    default:
                        break;
                    }
                    break;
				case 26:
                	switch (this.keyCode) {
                	case -7:
                    	// Backing out of the sell list works like the buy list: rebuild the
                    	// target's paged text and go to state 23.
                    	if (this.row == 0) {
                    		this.allocTextSlots((ItemTable.frameMax[this.scene.shopkeeper.id] - ItemTable.frameMin[this.scene.shopkeeper.id]) + 2);
                    		
                            int offset = 0;
                            if (ItemTable.startSlot[this.scene.shopkeeper.id] >= 0) {
                                offset = ItemTable.endSlot[this.scene.shopkeeper.id] - ItemTable.startSlot[this.scene.shopkeeper.id];
                            }
                            for (int slot = 0; slot < this.textSlots.length; ++slot) {
                                if (slot == 0) {
                                   
                                    this.setTextSlot(ItemTable.frameIds[this.scene.shopkeeper.id], slot, 240);
                                } else {
                                   
                                    this.setTextSlot(this.scene.shopkeeper.lines[slot - 1 + offset], slot, 240);
                                }
                            }
                            this.changeState(this.direction, (byte) 23);
                    	}
                        break;
                    case -5:
                    case 53:
                    case -6:
                    	// Selling indexes entries with pageIndex << 2, which is four per page,
                    	// unlike the five used by the buy list.
                    	if (this.row == 0 ) {
                    		if (this.entries.size() > 0 ) {
                    			Item item = (Item) this.entries.elementAt(((this.pageIndex << 2) + this.cursor));
                    			
                    			// The sale pays a fifth of the price, rounded down by integer
                    			// division; a price of 12 returns 2 gold.
                    			this.scene.player.gold += (Item.prices[item.id]) / 5;
                    			this.removeItemAt(((this.pageIndex << 2) + this.cursor));
                            	
                            	// After removal, a cursor that sits one past the last entry steps
                            	// back one place, unless it is at entry 0. On page 1, cursor 0
                            	// with four entries left, index 4 equals the size, so it moves to
                            	// page 0, cursor 3. This step and the reselection run only when
                            	// the sold item's stackable is 1.
                            	if (this.entries.size() > 0) {
                                    if (item.count == 1) {
                                        if (((this.pageIndex << 2) + this.cursor == this.entries.size()) && (this.cursor > 0 || (this.cursor == 0 && this.pageIndex > 0))) {
                                            if (this.cursor == 0) {
                                                --this.pageIndex;
                                            }
                                            this.cursor = (this.cursor + 3) % 4;
                                        }
                                        this.selectEntry(this.entries, ((this.pageIndex << 2) + this.cursor));
                                    }
                                }
                            	
                            	this.message = menuText[17];
                            	this.row = 10;
                    		} else {
                    			// An empty list shows a different message and sells nothing.
                    			this.message = menuText[18];
    	                    	
    	                    	this.row = 10;
                    		}
                    		
                    	} else {
                    		this.row = 0;
                    	}
                        break;
                    case 50:
                    	if (this.row == 0) {
                    		// Same one-step back and forward as the buy list, but four per page:
                    		// (cursor + 3) % 4 and (cursor + 5) % 4.
                    		if (this.cursor > 0 || (this.cursor == 0 && this.pageIndex > 0)) {
                                if (this.cursor == 0) {
                                    --this.pageIndex;
                                }
                                this.cursor = (this.cursor + 3) % 4;
                            }
                    		this.selectEntry(this.entries, ((this.pageIndex << 2) + this.cursor));
                    	}    
                        break;
                    case 56:
                    	if (this.row == 0) {
                    		if ((this.pageIndex << 2) + this.cursor < this.entries.size() - 1) {
                                if (this.cursor == 3) {
                                    ++this.pageIndex;
                                }
                                this.cursor = (this.cursor + 5) % 4;
                            }
                    		this.selectEntry(this.entries, ((this.pageIndex << 2) + this.cursor));
                    	}    
                        break;
                    
                    default:
                        break;
                    }
                    break;
                case 27:
                	switch (this.keyCode) {
                    case -7:
                        this.changeState(this.direction, (byte) 0);
                        break;
                    case -5:
                    case 53:
                        // Confirm only records the highlighted row in chosenRow; the state stays
                        // open.
                        this.chosenRow = this.row;
                        break;
                    default:
                        break;
                    }
                    break;
                case 40:
                	switch (this.keyCode) {
                    case -7:
                        this.changeState(this.direction, (byte) 0);
                        break;
                    default:
                        break;
                    }
                    break;
                case 31:
                	switch (this.keyCode) {
                    case -7:
                        this.changeState(this.direction, (byte) 0);
                        break;
                    case 50:
                    	
                    	// Rows run from 0 to the number of active scripts. With no scripts, up and
                    	// down do nothing.
                    	if (this.activeScripts.size() > 0) {
                    		if (this.row > 0) {
                    			this.row--;
                    		}
                    		
                    		// Row 0 shows the item list of the dialog's current node; row k shows
                    		// the current node's list of script k - 1.
                    		if (this.row == 0) {
                    			this.setItemText(mainScript.texts[mainScript.commands[mainScript.index].listIndex]);
                    		} else {
                    			Script script = (Script) this.activeScripts.elementAt(this.row - 1);
                    			this.setItemText(script.texts[script.commands[script.index].listIndex]);
                    		}
                    	}
                    	
                        break;
                    case 56:
                    	
                    	if (this.activeScripts.size() > 0) {
                    		
                    		if (this.row < this.activeScripts.size()) {
                    			this.row++;
                    		}
                    		
                    		if (this.row == 0) {
                    			this.setItemText(mainScript.texts[mainScript.commands[mainScript.index].listIndex]);
                    		} else {
                    			Script script = (Script) this.activeScripts.elementAt(this.row - 1);
                    			this.setItemText(script.texts[script.commands[script.index].listIndex]);
                    		}
                    	}
                    	
                        break;
                    case 52:
                    	
                    	// Keys 52 and 54 step around a ring of five tabs, each with its own
                    	// panelSprite frame: 28 (0), 29 (1), 30 (2), 31 (3) and 44 (4). Key 52 moves
                    	// to the previous tab and 54 to the next, so from 31, key 52 opens 30 and
                    	// key 54 opens 44.
                    	this.panelSprite.setFrame(2);
                    	this.changeState(this.direction, (byte) 30);
                	
                        break;
                    case 54:
                    	
                    	this.panelSprite.setFrame(4);
                    	this.changeState(this.direction, (byte) 44);
                        
                        break;
                    default:
                        break;
                    }
                    break;
                case 30:
                	switch (this.keyCode) {
                    case -7:
                    	// Back is honoured only while the list row is active.
                    	if (this.row == 0) {
                    		 this.changeState(this.direction, (byte) 0);
                    	}
                        break;
                    case -5:
                    case 53:
                    case -6:
                    	
                    	if (this.row == 0) {
	                    	// Uses the highlighted item from inventory, five per page. Items outside
	                    	// categories 0 to 2 and 11 to 19 are left untouched and no message is
	                    	// set.
	                    	if (this.inventory.size() > 0) {
	                    		
	                    		// The entry is fetched through the game's current screen, with the
	                    		// index computed from this screen's page and cursor.
	                    		Item picked = (Item) Screen.game.menu.inventory.elementAt(this.pageIndex * 5 + this.cursor);
	                    		
	                    		// Categories 0 to 2 restore hp and mp.
	                    		if (Item.types[picked.id] >= 0 && Item.types[picked.id] <= 2) {
	                    			// When the used entry is the last one and its stackable is 1,
	                    			// the cursor first steps back one place, so the highlight
	                    			// after consumeItem lands on an entry that still exists. Entry
	                    			// 0 never moves.
	                    			if (this.pageIndex * 5 + this.cursor == this.inventory.size() - 1 && (picked.count == 1) && ((this.cursor > 0) || (this.cursor == 0 && this.pageIndex > 0))) {
	                                    if (this.cursor == 0) {
	                                        --this.pageIndex;
	                                    }
	                                    this.cursor = (this.cursor + 4) % 5;
	                                }
	                    			
	                    			this.scene.player.hp += Item.hpValues[picked.id];
	                    			this.scene.player.mp += Item.mpValues[picked.id];
	                    			
	                    			// Each stat is capped separately at its maximum: hp 90 with
	                    			// maxHp 100 and a recovery of 30 ends at 100.
	                    			if (this.scene.player.hp > this.scene.player.maxHp) {
	                    				this.scene.player.hp = this.scene.player.maxHp;
	                    			}
	                    			
	                    			if (this.scene.player.mp > this.scene.player.maxMp) {
	                    				this.scene.player.mp = this.scene.player.maxMp;
	                    			}
	                    			
	                    			this.consumeItem(picked);
	                    			
	                    			if (picked.count == 1) {
	                                    this.selectEntry(this.inventory, this.pageIndex * 5 + this.cursor);
	                                }
	                    			
	                    			// Row 10 holds the result message and stops up and down from
	                    			// acting.
	                    			this.row = 10;
	                            	this.message = menuText[31];
	                    			
	                    		} else if (Item.types[picked.id] >= 11 && Item.types[picked.id] <= 19) {
	                    			// Categories 11 to 19 apply the item's stats to the player
	                    			// instead of restoring hp or mp. The same cursor step-back
	                    			// runs first.
	                    			if (this.pageIndex * 5 + this.cursor == this.inventory.size() - 1 && (picked.count == 1) && ((this.cursor > 0) || (this.cursor == 0 && this.pageIndex > 0))) {
	                                    if (this.cursor == 0) {
	                                        --this.pageIndex;
	                                    }
	                                    this.cursor = (this.cursor + 4) % 5;
	                                }
	                    			
	                    			this.applyItemStats(picked);
	                    			
	                    			this.consumeItem(picked);
	                    			
	                    			if (picked.count == 1) {
	                                    this.selectEntry(this.inventory, this.pageIndex * 5 + this.cursor);
	                                }
	                    			
	                    			this.row = 10;
	                            	this.message = menuText[32];
	                    		}
	                    		
	                    	}
	                    	
                    	}
                    	
                        break;
                    case 50:
                    	if (this.row == 0) {
                    		// Unlike the buy list, the highlight is refreshed only when the cursor
                    		// actually moves.
                    		if (this.cursor > 0 || (this.cursor == 0 && this.pageIndex > 0)) {
                                if (this.cursor == 0) {
                                    --this.pageIndex;
                                }
                                this.cursor = (this.cursor + 4) % 5;
                                this.selectEntry(this.inventory, this.pageIndex * 5 + this.cursor);
                            }
                    		
                    	}    
                        break;
                    case 56:
                    	if (this.row == 0) {
                    		if (this.pageIndex * 5 + this.cursor < this.inventory.size() - 1) {
                                if (this.cursor == 4) {
                                    ++this.pageIndex;
                                }
                                this.cursor = (this.cursor + 6) % 5;
                                this.selectEntry(this.inventory, this.pageIndex * 5 + this.cursor);
                            }
                    		
                    	} 
                        break;
                    case 52:
                    	
                    	this.panelSprite.setFrame(1);
                    	this.changeState(this.direction, (byte) 29);
                	
                        break;
                    case 54:
                    	
                    	this.panelSprite.setFrame(3);
                    	this.changeState(this.direction, (byte) 31);
                        
                        break;
                    default:
                        break;
                    }
                    break;
                case 29:
                	switch (this.keyCode) {
                	case -7:
                        this.changeState(this.direction, (byte) 0);
                        break;
                    case -5:
                    case 53:
                    case -6:
                		
                		// Each row picks an equipment kind and filters inventory by its type: row 0
                		// uses type 0, row 1 type 2, row 2 type 4 and row 3 type 1.
                		if (this.row == 0) {
                			System.out.println(" 武器");
                			this.filterByType((byte) 0, this.inventory);
                		} else if (this.row == 1) {
                			System.out.println("  衣服");
                			this.filterByType((byte) 2, this.inventory);
                		} else if (this.row == 2) {
                			System.out.println(" 鞋子");
                			this.filterByType((byte) 4, this.inventory);
                		} else if (this.row == 3) {
                			System.out.println("  饰品");
                			this.filterByType((byte) 1, this.inventory);
                		}
                		
                		// The row is kept in scrollOffset so state 33 knows which slot to fill: 0
                		// weapon, 1 armor, 2 shoes, 3 accessory.
                		this.scrollOffset = this.row;
                		
                		this.panelSprite.setFrame(5);
                    	this.changeState(this.direction, (byte) 33);
                    	
                        break;
                    case 50:
                    	// Four rows with wrap-around: +3 mod 4 is one back and +5 mod 4 one
                    	// forward.
                    	this.row = (this.row + 3) % 4;
                    	break;
                    case 56:
                    	this.row = (this.row + 5) % 4;
                    	break;
                    case 52:
                    	
                    	this.panelSprite.setFrame(0);
                    	this.changeState(this.direction, (byte) 28);
                	
                        break;
                    case 54:
                    	
                    	this.panelSprite.setFrame(2);
                    	this.changeState(this.direction, (byte) 30);
                        
                        break;
                    default:
                        break;
                    }
                    break;
                case 28:
                	switch (this.keyCode) {
                	// This tab only takes back and the two tab-switch keys.
                	case -7:
                        this.changeState(this.direction, (byte) 0);
                        break;
                    case 52:
                    	
                    	this.panelSprite.setFrame(4);
                    	this.changeState(this.direction, (byte) 44);
                	
                        break;
                    case 54:
                    	
                    	this.panelSprite.setFrame(1);
                    	this.changeState(this.direction, (byte) 29);
                        
                        break;
                    default:
                        break;
                    }
                    break;
                case 33:
                	switch (this.keyCode) {
                    
                    case -5:
                    case 53:
                    case -6:
                		
                		// An empty list does nothing. Otherwise the item already in the chosen
                		// slot is taken off first, so its stats are removed before the new item's
                		// stats are added. It is also returned through addItem and addCandidate.
                		if (this.entries.size() > 0) {
                			
                			if (this.scrollOffset == 0) {
                				// A slot counts as filled only when the item reference is set and
                				// its id is not negative.
                				if(this.scene.player.weapon != null && this.scene.player.weaponId >= 0) {
                					this.removeItemStats(this.scene.player.weapon);
                					
                					this.addItem(this.scene.player.weapon);
                					
                					this.addCandidate(this.scene.player.weapon);
                				}
                			} else if (this.scrollOffset == 1) {
                				if(this.scene.player.armor != null && this.scene.player.armorId >= 0) {
                					this.removeItemStats(this.scene.player.armor);
                					
                					this.addItem(this.scene.player.armor);
                					
                					this.addCandidate(this.scene.player.armor);
                				}
                			} else if (this.scrollOffset == 2) {
                				if(this.scene.player.shoes != null && this.scene.player.shoesId >= 0) {
                					this.removeItemStats(this.scene.player.shoes);
                					
                					this.addItem(this.scene.player.shoes);
                					
                					this.addCandidate(this.scene.player.shoes);
                				}
                			} else if (this.scrollOffset == 3) {
                				if(this.scene.player.accessory != null && this.scene.player.accessoryId >= 0) {
                					this.removeItemStats(this.scene.player.accessory);
                					
                					this.addItem(this.scene.player.accessory);
                					
                					this.addCandidate(this.scene.player.accessory);
                				}
                			}
                			
                			// Three entries per page here: page 2 with cursor 1 selects entry 7.
                			Item picked = (Item) Screen.game.menu.entries.elementAt(this.pageIndex * 3 + this.cursor);
                			
                			this.applyItemStats(picked);
                			
                			// The id is stored next to the item so the filled-slot check above
                			// works on the next swap.
                			if (this.scrollOffset == 0) {
                				this.scene.player.weapon = picked;
                				
                				this.scene.player.weaponId = picked.id;
                			} else if (this.scrollOffset == 1) {
                				this.scene.player.armor = picked;
                				
                				this.scene.player.armorId = picked.id;
                			} else if (this.scrollOffset == 2) {
                				this.scene.player.shoes = picked;
                				
                				this.scene.player.shoesId = picked.id;
                			} else if (this.scrollOffset == 3) {
                				this.scene.player.accessory = picked;
                				
                				this.scene.player.accessoryId = picked.id;
                			}
                			
                			// The new item leaves the list once it is equipped.
                			this.removeItemAt(this.pageIndex * 3 + this.cursor);
                			// When that was the last entry, the cursor steps back one place.
                			if (this.pageIndex * 3 + this.cursor == this.entries.size() && this.pageIndex * 3 + this.cursor > 0) {
                				if (this.cursor == 0) {
                					--this.pageIndex;
                				}
                				this.cursor = (this.cursor + 2) % 3;
                			}
                			
                		}
                    	break;
                    case -7:
                    	
                    	// Back returns to the kind selection in tab 29.
                    	this.panelSprite.setFrame(1);
                    	this.changeState(this.direction, (byte) 29);
                	
                        break;
                    case 50:
                    	 // Three-per-page navigation with no reselection call: (cursor + 2) % 3 is
                    	 // one back and (cursor + 4) % 3 one forward.
                    	 if (this.cursor > 0 || (this.cursor == 0 && this.pageIndex > 0)) {
                             if (this.cursor == 0) {
                                 --this.pageIndex;
                             }
                             this.cursor = (this.cursor + 2) % 3;
                         }
                        break;
                    case 56:
                    	 if (this.pageIndex * 3 + this.cursor < this.entries.size() - 1) {
                             if (this.cursor == 2) {
                                 ++this.pageIndex;
                             }
                             this.cursor = (this.cursor + 4) % 3;
                         }
                    	 
                        break;
                    default:
                        break;
                    }
                    break;
                case 32:
                	switch (this.keyCode) {
                	case -7:
                		// scrollOffset 0 means the menu itself is active. Any other value, such as
                		// 10 after a refusal message, blocks back, confirm and movement here.
                		if (this.scrollOffset == 0) {
                			this.changeState(this.direction, (byte) 0);
                		}
                        break;
                    case -5:
                    case 53:
                    case -6:
						
						if (this.scrollOffset == 0) {
	                		// The chosen row is saved in mainMenuRow before branching, whichever row it
	                		// is.
	                		this.mainMenuRow = (byte) this.row;
	                		if (this.row == 0) {
	                			// Row 0 opens state 37 only while progress is 0 and the player is
	                			// not locked; otherwise it shows a message and sets scrollOffset
	                			// to 10.
	                			if (this.scene.player.progress == 0 && !this.scene.player.locked) {
	                				this.changeState(this.direction, (byte) 37);
	                			} else {
	                				
	                        		this.message = menuText[29];
	                        		this.scrollOffset = 10;
	                			}
	                			
	                		} else if (this.row == 1) {
	                			// Row 1 opens state 38 only when Dialog reports it is available.
	                			if (Dialog.hasSave()) {
	                				this.changeState(this.direction, (byte) 38);
	                			} else {
	                				
	                        		this.message = menuText[39];
	                        		this.scrollOffset = 10;
	                				
	                			}
	                		     
	                    	} else if (this.row == 2) {
	                    		// Rows 2 and 3 load panelSprite if needed and open states 35 and 36
	                    		// with frames 6 and 8; row 4 opens state 41.
	                    		if (this.panelSprite == null) {
	                                this.panelSprite = loadSprite("/menu", (byte) 5);
	                                this.panelSprite.setPosition(120, 160);
	                            }
	                    		
	                    		this.panelSprite.setFrame(6);
	                    		
	                    		this.changeState(this.direction, (byte) 35);
	                    	} else if (this.row == 3) {
	                    		
	                    		if (this.panelSprite == null) {
	                                this.panelSprite = loadSprite("/menu", (byte) 5);
	                                this.panelSprite.setPosition(120, 160);
	                            }
	                    		
	                    		this.panelSprite.setFrame(8);
	                    		
	                    		this.changeState(this.direction, (byte) 36);
	                    	} else if (this.row == 4) {
	                    		this.changeState(this.direction, (byte) 41);
	                    	}
	            
						}             
                    	
                        break;
                    case 50:
                    	if (this.scrollOffset == 0) {
	                    	// Five rows: +4 mod 5 is one back and +6 mod 5 one forward, and
	                    	// mainMenuSprite shows the same index as its frame.
	                    	this.row = (this.row + 4) % 5;
	                    	
	                    	this.mainMenuSprite.setFrame(this.row);
                    	}
                    	
                        break;
                    case 56:
                    	if (this.scrollOffset == 0) {
	                    	this.row = (this.row + 6) % 5;
	                    			                    	
	                    	this.mainMenuSprite.setFrame(this.row);
	                    	
                    	}
                    	
                        break;
                    default:
                        break;
                    }
                    break;
                case 37:
                	switch (this.keyCode) {
                	case -7:
                		// Back resets scrollOffset to 0 so the main menu (0x20, state 32) accepts
                		// keys again.
                		this.scrollOffset = 0;
            			this.changeState(this.direction, (byte) 0x20);
                        break;
                    case -5:
                    case 53:
                    case -6:
						       
						// Confirm dismisses the dialog and returns to state 32 with scrollOffset
						// 10, so the main menu shows the result message and ignores its keys.
						Dialog.save();
                		
                		this.message = menuText[38];
                		this.scrollOffset = 10;
                		
                		this.changeState(this.direction, (byte) 32);
                    	
                        break;
                    
                    default:
                        break;
                    }
                    break;
                case 38:
                	switch (this.keyCode) {
                	case -7:
                		
            			this.changeState(this.direction, (byte) 0x20);
                        break;
                    case -5:
                    case 53:
                    case -6:
						       
                		// Confirm moves on to state 39; back returns to state 32 without touching
                		// scrollOffset.
                		this.changeState(this.direction, (byte) 39);
                    	
                        break;
                    
                    default:
                        break;
                    }
                    break;
                case 34:
                	switch (this.keyCode) {
                	case -7:
                		// Back clears scrollOffset and goes to state 0; key -6 opens state 102.
                		this.scrollOffset = 0;
            			this.changeState(this.direction, (byte) 0);
                        break;
                    case -6:
						
                		this.changeState(this.direction, (byte) 102);
                    	
                        break;
                    
                    default:
                        break;
                    }
                    break;
                case 35:
                	// States 35 and 36 pass control to toggleSound and scrollHelp, which take no
                	// key argument here.
                	toggleSound();
                	break;
                case 36:
                	scrollHelp();
                	break;
                case 41:
                	
                	// The ranking view receives the raw key. Once it reports done, the menu moves
                	// to state 0x22 (34).
                	Ranking.getInstance().handleKey(this.keyCode);
                	
                	if (Ranking.getInstance().isDone()) {
                		this.changeState(this.direction, (byte) 0x22);
                	}
                	
                	break;
                case 42:
                	
                	// The purchase object gets every key. On success with key -6, the Config flag
                	// is set once and the dialog dismissed. A failure changes state only when the
                	// key was -7, and then it leads to state 99.
                	Purchase.getInstance().buy(this.keyCode);
                	
                	if (Purchase.getInstance().isSuccess()) {
                		System.out.println("购买成功");
                		if (this.keyCode == -6 && !Config.enabled) {
                			Config.enabled = true;
                			Dialog.save();
                		}
                	} else {
                		if (this.keyCode == -7) {
                			System.out.println("购买失败");
                			this.changeState(this.direction, (byte) 99);
                		}
                	}
                	
                	break;
                case 43:
                	switch (this.keyCode) {
                    case -5:
                    case 53:
                    case -6:
						       
						// Confirm opens the scene's pending dialog when one exists and does
						// nothing otherwise.
						if (this.scene.sideScript != null) {
							
							GameContext2.openSideScript(this.scene.sideScript);
						}
						
                    	break;
                    // Each key pair maps to one command: -4 or 54 to 28, -3 or 52 to 27, -2 or 56
                    // to 26, and -1 or 50 to 25.
                    case -4:
                    case 54:
                    	
                    	this.dispatchCommand((byte) 28);
                    	break;
                    case -3:
                    case 52:
                    	
                    	this.dispatchCommand((byte) 27);
                    	break;
                    case -2:
                    case 56:
                    	
                    	this.dispatchCommand((byte) 26);
                    	break;
                    case -1:
                    case 50:
                    	
                    	this.dispatchCommand((byte) 25);
                    	break;
                    default:
                        break;
                    }
                    break;
                case 44:
                	switch (this.keyCode) {
                	case -7:
                		this.changeState(this.direction, (byte) 0);
                        break;
                    case -5:
                    case 53:
                    case -6:
                		
                		// The recipe row runs from 0 to 7, and canCraft decides from that row
                		// whether crafting may go ahead.
                		if (CraftCheck.canCraft(this.row)) {
                			System.out.println("符合条件打造物品");
                			
                			// Every inventory entry whose id matches the first ingredient gets
                			// consumeItem called Recipe.firstCounts times for this recipe. The second loop
                			// does the same for the second ingredient with Recipe.secondCounts, and only then
                			// is the product added.
                			for (int i = 0; i < this.inventory.size(); i++) {
                				Item item = (Item) this.inventory.elementAt(i);
                				if (item.id == Recipe.firstIngredients[this.row]) {
                					for (int j = 0; j < Recipe.firstCounts[this.row]; j++) {
											this.consumeItem(item);
									}
                				}
                			}
                			
                			for (int i = 0; i < this.inventory.size(); i++) {
                				Item item = (Item) this.inventory.elementAt(i);
                				if (item.id == Recipe.secondIngredients[this.row]) {
                					for (int j = 0; j < Recipe.secondCounts[this.row]; j++) {
    											this.consumeItem(item);
    									}
                				}
                			}
                			
                			// The product is a new Item built from the recipe's product id.
                			this.addItem(new Item(Recipe.products[this.row]));
                			
                			// scrollOffset 15 with the chosen message shows the outcome; success
                			// and failure both set it.
                			this.scrollOffset = 15;
                			
                			this.message = menuText[58];
                			
                		} else {
                			System.out.println("打造条件不符合");
                			
                			this.scrollOffset = 15;
                			this.message = menuText[59];
                		}
                
                        break;
                    case 50:
                    	// Recipe selection clamps at 0 and 7 rather than wrapping.
                    	if (this.row > 0) {
                    		this.row--;
                		}
                    	break;
                    case 56:
                    	if (this.row < 7) {
                    		this.row++;
                		}
                	
                        break;
                    case 52:
                    	
                    	this.panelSprite.setFrame(3);
                    	this.changeState(this.direction, (byte) 31);
                	
                        break;
                    case 54:
                    	
                    	this.panelSprite.setFrame(0);
                    	this.changeState(this.direction, (byte) 28);
                        
                        break;
                    default:
                        break;
                    }
                    break;
                case 45:
                	switch (this.keyCode) {
					// Only key 48 leaves this state; it clears mapShown and returns to state 0.
					case 48:
						this.mapShown = false;
                		this.changeState(this.direction, (byte) 0);
						
						break;

					default:
						break;
					}
                	
                	break;
                case 100:
                	switch (this.keyCode) {
					case -7:
						// Back opens navigator view (2, 1) and resets the dialog to node 0.
						Screen.game.switchTo(this, (byte) 2, (byte) 1);
						mainScript.index = 0;
                		
						break;
						
					case -6:
						
						System.out.println("积分上传！~");
						
						// Key -6 submits score to the ranking, then does the same navigation
						// as back.
						Ranking.getInstance().submit(score);
						
						Ranking initial = Ranking.getInstance();
						
						System.out.println("请设置具体成就信息!~");
						
						Screen.game.switchTo(this, (byte) 2, (byte) 1);
						mainScript.index = 0;
						
						break;

					default:
						break;
					}
                	
					break;
				default:
					break;
            }
        }
        // Setting -99 makes the guard at the top skip further calls until a new key is stored, so
        // each key is handled once.
        this.keyCode = -99;
    }
 
	/*
	 * Drives the in-game menu and interaction layer. It maps key modes to scrolling, sound toggling
	 * and selection, holds the inventory lists, and handles talking to NPCs and monsters and opening
	 * chests. handleSelect is the hub: while cover is 0 it branches on the inherited keyCode, and each branch
	 * either hands off to the scene through dispatchCommand or updates the lists and calls
	 * changeState. The inventory is stacked by item id through addItem, while entries is a
	 * filtered view that filterByType rebuilds, and history keeps the last five pickups. resetGame
	 * clears this state and the shared static Screen state for a new game.
	 */

    // ===== 菜单精灵 =====
    /**
     * Only cleared in this class; clearCaches() drops it together with the other selection references.
     */
    private Sprite2 activeButton;

    /**
     * In the list modes the offset runs from 0 up to textSlots[0].length - 10, so ten rows stay
     * visible.
     */
    public final void scrollHelp() {
        switch (this.keyCode) {
        case -1:
        case 50:
        	// Key -1/50 moves back by one and stops at 0.
        	if (this.scrollOffset > 0) {
                this.scrollOffset--;
                return;
            }
            return;
        case -5:
        case 53:
        	// Key -5/53 wraps around: with 15 rows the offset goes 0..5, and the step after 5
        	// returns it to 0.
        	if (this.scrollOffset < this.textSlots[0].length - 10) {
                ++this.scrollOffset;
                return;
            }
            this.scrollOffset = 0;
            return;
        // Key -7 restarts the list at the top before changeState runs.
        case -7:
            this.scrollOffset = 0;
            this.panelSprite.setFrame(9);
            this.changeState(this.direction, (byte)32);
            return;
        case -2:
        case 56:
        	// Key -2/56 clamps at the last offset instead of wrapping.
        	if (this.scrollOffset < this.textSlots[0].length - 10) {
                ++this.scrollOffset;
            }
            return;
        }
    }
    
    // 切换声音开关
    public final void toggleSound() {
    	 // Keys -5/53 and -6 run the same two-state toggle; offset 0 means sound on and 1 means
    	 // sound off.
    	 switch (this.keyCode) {
         case -5:
         case 53:
        	 // Adding 3 and taking the result mod 2 flips the offset: 0 gives 3 % 2 = 1, and 1
        	 // gives 4 % 2 = 0.
        	 this.scrollOffset = (this.scrollOffset + 2 + 1) % 2;
             if (this.scrollOffset == 0) {
                 // Music restarts only when sound was off before, so choosing "on" while it is
                 // already on does not restart the track.
                 if (!Screen.game.soundOn) {
                	 Screen.game.soundOn = true;
                     if (Screen.game.soundOn) {
                    	 Screen.game.setMusicLoops(-1);
                    	 Screen.game.playMusic();
                     }
                 }
                 this.panelSprite.setFrame(6);
                 return;
             }
             // Any nonzero offset mutes the sound and stops the player that is already running.
             Screen.game.soundOn = false;
             Screen.game.musicPlayer.release();
             this.panelSprite.setFrame(7);
             return;
         case -6:
             // Same flip as above: 0 becomes 1 and 1 becomes 0.
             this.scrollOffset = (this.scrollOffset + 2 + 1) % 2;
             if (this.scrollOffset == 0) {
                 if (!Screen.game.soundOn) {
                	 Screen.game.soundOn = true;
                     if (Screen.game.soundOn) {
                    	 Screen.game.setMusicLoops(-1);
                    	 Screen.game.playMusic();
                     }
                 }
                 this.panelSprite.setFrame(6);
                 return;
             }
             Screen.game.soundOn = false;
             Screen.game.musicPlayer.release();
             this.panelSprite.setFrame(7);
             return;
         // Key -7 resets the offset and shows cursor action 2 before changeState runs.
         case -7:
             this.scrollOffset = 0;
             this.panelSprite.setFrame(2);
             this.changeState(this.direction, (byte)32);
             return;
    	 }
    }

    /**
     * Clears the static Screen counters and lists together with this menu's own state, so a new
     * game starts with no items, scripts or history.
     */
    public final void resetGame() {
        frame = 0;
        Screen.mainScript.index = 0;
        Screen.loadDialogScript();
        scene.reset();
        Screen.currentMap = 0;
        Screen.entryX = 0;
        Screen.entryY = 0;
        Screen.sortOrder = 1;
        Screen.filterType = 1;
        Screen.tabIndex = 0;
        Screen.sceneType = 0;
        Screen.score = 0;
        this.cover = 0;
        // Clearing history, entries and inventory empties the inventory and pickup log;
        // shopStock is not cleared here, and loadShop refills it.
        this.history.removeAllElements();
        this.entries.removeAllElements();
        this.inventory.removeAllElements();
        Screen.varList.removeAllElements();
        Screen.switchList.removeAllElements();
        Screen.characterList.removeAllElements();
        Screen.npcStateList.removeAllElements();
        this.activeScripts.removeAllElements();
        this.sideScripts.removeAllElements();
        // Zeroing saveData also clears the opened flags that the chest branch of handleSelect
        // writes, so every chest can be opened again.
        for (int i = 0; i < Screen.saveData.length; ++i) {
            Screen.saveData[i] = 0;
        }
        // Nulling the sprites makes handleSelect load mainMenuSprite again on its next use.
        this.animation = null;
        this.activeButton = null;
        this.mainMenuSprite = null;
    }

    /**
     * Rebuilds entries from the given vector by testing each item's type code in Item.types, so
     * any earlier contents of entries are dropped first.
     */
    private void filterByType(final byte filter, final Vector source) {
        this.entries.removeAllElements();
        for (int i = 0; i < source.size(); ++i) {
            final Item item = (Item)source.elementAt(i);
            switch (filter) {
            // Filter 5 keeps every type except 35.
            case 5: {
                if (Item.types[item.id] != 35) {
                    this.entries.addElement(item);
                    break;
                }
                break;
            }
            case 6: {
                // Filter 6 keeps types 0 through 19 inclusive.
                if (Item.types[item.id] >= 0 && Item.types[item.id] <= 19) {
                    this.entries.addElement(item);
                    break;
                }
                break;
            }
            case 7: {
                if (Item.types[item.id] == 36) {
                    this.entries.addElement(item);
                }
                break;
            }
            case 8: {
            	// These filters choose between two type codes by characterType: 0 takes the lower
            	// code and any other value takes the one above it.
            	if (this.scene.player.characterType == 0) {
                    if (Item.types[item.id] == 31) {
                        this.entries.addElement(item);
                    }
                }
                else if (Item.types[item.id] == 32) {
                    this.entries.addElement(item);
                }
            	if (this.scene.player.characterType == 0) {
                    if (Item.types[item.id] == 33) {
                        this.entries.addElement(item);
                    }
                }
                else if (Item.types[item.id] == 34) {
                    this.entries.addElement(item);
                }
            	break;
            }
            // Filter 4 picks type 33 for characterType 0 and type 34 otherwise.
            case 4: {
            	if (this.scene.player.characterType == 0) {
                    if (Item.types[item.id] == 33) {
                        this.entries.addElement(item);
                    }
                }
                else if (Item.types[item.id] == 34) {
                    this.entries.addElement(item);
                }
            	break;
            }
            case 3: {
            	if (this.scene.player.characterType == 0) {
                    if (Item.types[item.id] == 29) {
                        this.entries.addElement(item);
                    }
                }
                else if (Item.types[item.id] == 30) {
                    this.entries.addElement(item);
                }
            	break;
            }
            case 2: {
            	if (this.scene.player.characterType == 0) {
                    if (Item.types[item.id] == 31) {
                        this.entries.addElement(item);
                    }
                }
                else if (Item.types[item.id] == 32) {
                    this.entries.addElement(item);
                }
            	break;
            }
            case 1: {
                if (Item.types[item.id] == 28) {
                    this.entries.addElement(item);
                    break;
                }
                break;
            }
            // Filter 0 keeps types 20 through 27, and filter 1 just above keeps only type 28.
            case 0: {
                if (Item.types[item.id] >= 20 && Item.types[item.id] <= 27) {
                    this.entries.addElement(item);
                    break;
                }
                break;
            }
            }
        }
    }
    
    /**
     * Stacks by id: the first held item with the same id is increased and the argument is dropped;
     * only a new id is appended.
     */
    public final void addItem(final Item item) {
        if (this.inventory.size() > 0) {
            for (int i = 0; i < this.inventory.size(); ++i) {
                final Item held = (Item)this.inventory.elementAt(i);
                if (held.id == item.id) {
                    held.increase();
                    return;
                }
            }
        }
        // Reached when inventory is empty or no held item shares the id.
        this.inventory.addElement(item);
    }

    /**
     * Appends to entries only when no entry already has the same id, so each id appears at most
     * once.
     */
    private void addCandidate(final Item item) {
        if (this.entries.size() > 0) {
            for (int i = 0; i < this.entries.size(); ++i) {
                if (((Item)this.entries.elementAt(i)).id == item.id) {
                    return;
                }
            }
        }
        this.entries.addElement(item);
    }

    /**
     * Searches inventory for the first item with the given id and calls reduce(count) on it; when that
     * returns false the whole stack is removed. If no item matches, nothing happens.
     */
    private void consumeItem(final int id, final byte count) {
        if (this.inventory.size() > 0) {
            for (int i = 0; i < this.inventory.size(); ++i) {
                final Item item = (Item)this.inventory.elementAt(i);
                if (item.id == id) {
                    // Removing at i is safe because the method returns right after, so the loop
                    // index is never used again.
                    if (!item.reduce(count)) {
                        this.inventory.removeElementAt(i);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Sets the player's level to level and adds each stat's growth times the level change. For example,
     * going from level 3 to 5 with hpGrowth 10 adds 20 to maxHp.
     */
    private void levelUp(final byte level) {
        // The difference is negative when level is below the current level, so the stats then go down
        // by their growth values.
        final byte change = (byte)(level - this.scene.player.level);
        System.out.println("等级差别：" + change);
        // Experience restarts at 0, and the next threshold comes from LevelTable for the new
        // level.
        this.scene.player.exp = 0;
        this.scene.player.nextExp = LevelTable.expForLevel(level);
        this.scene.player.level = level;
        this.scene.player.maxHp += this.scene.player.hpGrowth * change;
        // HP and MP are refilled to their new maximums after those are raised.
        this.scene.player.hp = this.scene.player.maxHp;
        this.scene.player.maxMp += this.scene.player.mpGrowth * change;
        this.scene.player.mp = this.scene.player.maxMp;
        this.scene.player.attack += this.scene.player.attackGrowth * change;
        this.scene.player.defense += this.scene.player.defenseGrowth * change;
        this.scene.player.critical += this.scene.player.criticalGrowth * change;
        this.scene.player.agility += this.scene.player.agilityGrowth * change;
        this.scene.player.luck += this.scene.player.luckGrowth * change;
        this.scene.player.accuracy += this.scene.player.accuracyGrowth * change;
        this.scene.player.evasion += this.scene.player.evasionGrowth * change;
    }

    /**
     * Keeps a log of at most five entries in order of arrival.
     */
    public final void addHistory(final int kind, final int value) {
        final int[] entry = new int[2];
        entry[0] = kind;
        entry[1] = value;
        if (this.history.size() < 5) {
            this.history.addElement(entry);
        }
        else {
            // When the log is full, the oldest entry at index 0 is dropped before the new one is
            // appended.
            this.history.removeElementAt(0);
            this.history.addElement(entry);
        }
    }
    
    /**
     * Rebuilds shopStock with one new Item for each id in ShopData.goods[shopId]. An out-of-range shopId
     * throws from the array access.
     */
    private void loadShop(final byte shopId) {
        final int length = ShopData.goods[shopId].length;
        System.out.println("本商店出售物品数量为：" + length);
        this.shopStock.removeAllElements();
        for (int i = 0; i < length; ++i) {
            final Item item = new Item(ShopData.goods[shopId][i]);
            this.shopStock.addElement(item);
        }
    }

    /**
     * Main action handler. It does nothing while cover is not 0, and otherwise branches on the
     * inherited keyCode value.
     */
    private void handleSelect() {
        if (this.cover == 0) {
            switch (this.keyCode) {
            case -7: {
                // Key -7 resets the column, loads panelSprite once, and then hands over to
                // changeState.
                this.chosenRow = 0;
                if (this.panelSprite == null) {
                    this.panelSprite = Screen.loadSprite("/menu", (byte)5);
                    this.panelSprite.setPosition(120, 160);
                }
                this.panelSprite.setFrame(0);
                this.changeState(this.direction, (byte)28);
                return;
            }
            case -6: {
                // Key -6 loads mainMenuSprite once and resets mainMenuRow, the panel action and the scroll
                // offset.
                if (this.mainMenuSprite == null) {
                    this.mainMenuSprite = Screen.loadSprite("/menu", (byte)1);
                    this.mainMenuSprite.setPosition(120, 160);
                }
                this.mainMenuRow = 0;
                this.mainMenuSprite.setAction(0);
                this.scrollOffset = 0;
                this.changeState(this.direction, (byte)32);
                return;
            }
            case -5:
            case 53: {
            	// 与NPC对话
            	if (this.scene.npc != null) {
            		// The talk priority is the main dialog script, then a waiting script in
            		// sideScripts, then an already active script, and finally the NPC's own lines.
            		if (this.checkPlayerStep(Screen.mainScript)) {
                		this.currentScript = Screen.mainScript;
                		this.changeState(this.direction, (byte)1);
                		return;
                	}
                    // A matching script from sideScripts moves into activeScripts, so the next talk
                    // finds it there.
                    if (this.sideScripts.size() > 0) {
                        for (int i = 0; i < this.sideScripts.size(); ++i) {
                            final Script script = (Script)this.sideScripts.elementAt(i);
                            if (this.checkPlayerStep(script)) {
                            	this.activeScripts.addElement(script);
                                // Removing during the loop is safe because the method returns
                                // right away.
                                this.sideScripts.removeElementAt(i);
                                this.currentScript = script;
                                this.changeState(this.direction, (byte)1);
                                return;
                            }
                        }
                    }
                    if (this.activeScripts.size() > 0) {
                        for (int i = 0; i < this.activeScripts.size(); ++i) {
                            final Script script = (Script)this.activeScripts.elementAt(i);
                            if (this.checkPlayerStep(script)) {
                                this.currentScript = script;
                                this.changeState(this.direction, (byte)1);
                                return;
                            }
                        }
                    }
                	// Allocates one slot for the name plus one slot per line. For example,
                	// lineStart 12 and lineEnd 14 give 14 - 12 + 2 = 4 slots.
                	this.allocTextSlots(this.scene.npc.lineEnd - this.scene.npc.lineStart + 2);
                    for (int j = 0; j < this.textSlots.length; ++j) {
                        if (j == 0) {
                        	this.setTextSlot(ItemData.names[this.scene.npc.dataIndex], j, 240);
                        }
                        else {
                        	// The offset turns a global line number into an index into npc.lines.
                        	// With lineStart 12 and lineBase 10 the offset is 2, so slots 1 to 3
                        	// read lines[2] to lines[4].
                        	final int offset = this.scene.npc.lineStart - ItemData.lineBase[this.scene.npc.dataIndex];
                        	this.setTextSlot(this.scene.npc.lines[offset + j - 1], j, 240);
                        }
                    }
                    // Only a status of 0 becomes -2; other values are kept, while active is always
                    // cleared.
                    if (this.scene.npc.status == 0) {
                    	this.scene.npc.status = -2;
                    }
                    this.scene.npc.active = false;
                    this.changeState(this.direction, (byte)21);
                    return;
            	}
            	// Monsters are checked only when no NPC is in range; their status always becomes
            	// -2.
            	if (this.scene.shopkeeper != null) {
            		// 怪物对话
            		if (this.mainMenuSprite == null) {
                        this.mainMenuSprite = Screen.loadSprite("/menu", (byte)1);
                        this.mainMenuSprite.setPosition(120, 160);
                    }
                    this.scene.shopkeeper.status = -2;
                    // A negative lineStart means the monster has no text, so changeState gets code
                    // 24 instead of a dialog being built.
                    if (MonsterData.lineStart[this.scene.shopkeeper.dataIndex] >= 0) {
                        this.allocTextSlots(MonsterData.lineEnd[this.scene.shopkeeper.dataIndex] - MonsterData.lineStart[this.scene.shopkeeper.dataIndex] + 2);
                        for (int j = 0; j < this.textSlots.length; ++j) {
                            if (j == 0) {
                                this.setTextSlot(MonsterData.names[this.scene.shopkeeper.dataIndex], j, 240);
                            }
                            else {
                                final int offset = MonsterData.lineStart[this.scene.shopkeeper.dataIndex] - MonsterData.lineBase[this.scene.shopkeeper.dataIndex];
                                this.setTextSlot(this.scene.shopkeeper.lines[offset + j - 1], j, 240);
                            }
                        }
                        this.changeState(this.direction, (byte)22);
                        return;
                    }
                    this.changeState(this.direction, (byte)24);
                    return;
            	}
                // A chest opens only once, and only while the player's state is 0; the sprite moves to
                // the next frame to show it open.
                if (this.scene.chest != null && !this.scene.chest.opened && this.scene.player.state == 0) {
                    this.scene.chest.opened = true;
                    this.scene.chest.sprite.setFrame(this.scene.chest.frame + 1);
                    this.scene.chest.sprite.setSpeed(-1);
                    // Recording the chest index in saveData keeps it opened until resetGame zeroes
                    // the array.
                    Screen.saveData[this.scene.chest.index] = 1;
                    // 开宝箱：统计奖励数量
                    final Stage stage = this.scene.chest;
                    this.allocTextSlots(1);
                    int count = 0;
                    // A reward counts as present when its id is 0 or more; the count sets the size
                    // of the first frame slot.
                    if (Stage.firstRewardId[stage.index] >= 0) {
                        count++;
                    }
                    if (Stage.secondRewardId[stage.index] >= 0) {
                        count++;
                    }
                    if (Stage.thirdRewardId[stage.index] >= 0) {
                        count++;
                    }
                    if (Stage.fourthRewardId[stage.index] >= 0) {
                        count++;
                    }
                    // The slots are filled in order: slot 0 reads the first reward, slot 1 the
                    // second, and so on.
                    this.textSlots[0] = new int[count][];
                    for (int slot = 0; slot < count; ++slot) {
                        if (slot == 0) {
                            // Id 9999 selects the gold branch; any other id adds that many copies
                            // of the item and records one pickup with kind 2.
                            if (Stage.firstRewardId[stage.index] != 9999) {
                                this.addHistory(2, Stage.firstRewardId[stage.index]);
                                for (int j = 0; j < Stage.firstRewardCount[stage.index]; ++j) {
                                	this.addItem(new Item(Stage.firstRewardId[stage.index]));
                                }
                                continue;
                            }
                            // 不是物品，是金币，金币数量
                        	this.mapDigits(Stage.firstRewardCount[stage.index] * 100);
                            this.scene.player.gold += Stage.firstRewardCount[stage.index] * 100;
                            this.addHistory(1, Stage.firstRewardCount[stage.index] * 100);
                        }
                        else if (slot == 1) {
                            if (Stage.secondRewardId[stage.index] != 9999) {
                                this.addHistory(2, Stage.secondRewardId[stage.index]);
                                for (int j = 0; j < Stage.secondRewardCount[stage.index]; ++j) {
                                    this.addItem(new Item(Stage.secondRewardId[stage.index]));
                                }
                                continue;
                            }
                        	this.mapDigits(Stage.secondRewardCount[stage.index] * 100);
                            this.scene.player.gold += Stage.secondRewardCount[stage.index] * 100;
                            this.addHistory(1, Stage.secondRewardCount[stage.index] * 100);
                        }
                        else if (slot == 2) {
                            if (Stage.thirdRewardId[stage.index] != 9999) {
                                this.addHistory(2, Stage.thirdRewardId[stage.index]);
                                for (int j = 0; j < Stage.thirdRewardCount[stage.index]; ++j) {
                                    this.addItem(new Item(Stage.thirdRewardId[stage.index]));
                                }
                                continue;
                            }
                        	this.mapDigits(Stage.thirdRewardCount[stage.index] * 100);
                            this.scene.player.gold += Stage.thirdRewardCount[stage.index] * 100;
                            this.addHistory(1, Stage.thirdRewardCount[stage.index] * 100);
                        }
                        else if (slot == 3) {
                            if (Stage.fourthRewardId[stage.index] != 9999) {
                                this.addHistory(2, Stage.fourthRewardId[stage.index]);
                                for (int j = 0; j < Stage.fourthRewardCount[stage.index]; ++j) {
                                    this.addItem(new Item(Stage.fourthRewardId[stage.index]));
                                }
                                continue;
                            }
                        	this.mapDigits(Stage.fourthRewardCount[stage.index] * 100);
                            this.scene.player.gold += Stage.fourthRewardCount[stage.index] * 100;
                            this.addHistory(1, Stage.fourthRewardCount[stage.index] * 100);
                        }
                    }
                    return;
                }
                this.dispatchCommand((byte)9);
                return;
            }
            case -4:
            case 54: {
                this.dispatchCommand((byte)15);
                return;
            }
            case -3:
            case 52: {
                this.dispatchCommand((byte)1);
                return;
            }
            case -2:
            case 56: {
                this.dispatchCommand((byte)24);
                return;
            }
            case -1:
            case 50: {
                this.dispatchCommand((byte)2);
                return;
            }
            // Key 35 uses the first held item of type 0, and only when HP is below maximum.
            case 35: {
            	if (this.scene.player.hp < this.scene.player.maxHp && this.inventory.size() > 0) {
                    for (int l = 0; l < this.inventory.size(); ++l) {
                        final Item item = (Item)Screen.game.menu.inventory.elementAt(l);
                        if (Item.types[item.id] == 0) {
                        	// The amount shown is the real gain after capping. For example, HP 80
                        	// of 100 with an item worth 50 goes to 130, so the amount becomes 50 -
                        	// 30 = 20 and HP is set to 100.
                        	int amount = Item.hpValues[item.id];
                            this.scene.player.hp += Item.hpValues[item.id];
                            if (this.scene.player.hp > this.scene.player.maxHp) {
                                amount -= this.scene.player.hp - this.scene.player.maxHp;
                                this.scene.player.hp = this.scene.player.maxHp;
                            }
                            this.scene.player.showStatChange(amount, (byte)0);
                            Screen.consumeItem(item);
                            return;
                        }
                    }
                }
                break;
            }
            case 42: {
                // Key 42 looks for the first held item of type 1, and only while MP is below
                // maximum.
                if (this.scene.player.mp < this.scene.player.maxMp && this.inventory.size() > 0) {
                    for (int l = 0; l < this.inventory.size(); ++l) {
                        final Item item = (Item)Screen.game.menu.inventory.elementAt(l);
                        if (Item.types[item.id] == 1) {
                        	int amount = Item.mpValues[item.id];
                            this.scene.player.mp += Item.mpValues[item.id];
                            if (this.scene.player.mp > this.scene.player.maxMp) {
                                amount -= this.scene.player.mp -= this.scene.player.maxMp;
                                this.scene.player.mp = this.scene.player.maxMp;
                            }
                            this.scene.player.showStatChange(amount, (byte)1);
                            Screen.consumeItem(item);
                            return;
                        }
                    }
                    return;
                }
                break;
            }
            case 48: {
                // Key 48 sets the confirmation flag before changeState runs with code 45.
                this.mapShown = true;
                this.changeState(this.direction, (byte)45);
                return;
            }
            case 49: {
                this.dispatchCommand((byte)13);
                return;
            }
            case 51: {
                this.dispatchCommand((byte)14);
                return;
            }
            // Keys 55 and 57 dispatch their command only when canUse allows it; otherwise a
            // kind-3 history entry is logged and logTimer is set to 1.
            case 55: {
            	if (this.scene.player.canUse((byte)11)) {
                    this.dispatchCommand((byte)11);
                    return;
                }
                this.addHistory(3, 0);
                this.logTimer = 1;
                return;
            }
            case 57: {
                if (this.scene.player.canUse((byte)12)) {
                    this.dispatchCommand((byte)12);
                    return;
                }
                this.addHistory(3, 0);
                this.logTimer = 1;
                return;
            }
            default:
                break;
            }
        }
    }

    /**
     * Sends the command code to the scene, always acting on the scene's player.
     */
    private void dispatchCommand(final byte command) {
        this.scene.handleCommand(command, this.scene.player);
    }

    /**
     * A releasedKey of -99 marks the menu as already exited, so repeated calls skip the cleanup.
     */
    public final void handleKeyRelease() {
        // On the first exit, directions 0 and 43 clear the player's selection to -1.
        if (this.releasedKey != -99) {
            switch (this.direction) {
            case 0:
            case 43:
                this.scene.player.actionId = -1;
                break;
            default:
                break;
        	}
        }
        this.releasedKey = -99;
    }

	/*
	 * Paints one full frame of the game's top layer, in this order: the scene, a sliding HP/MP/level
	 * status bar, a column of recent event records, a black cover chosen by cover, an optional
	 * animated image, and last the overlay chosen by the inherited direction mode. Nearly every
	 * overlay is a fixed-position picture made from Screen.game.images, Painter text and the state
	 * inherited from Screen (row, cursor, pageIndex, scrollOffset, offsetX, offsetY, textSlots). The
	 * method only reads that state and the Vectors held here. It changes three things: it steps the
	 * status bar's slide offset, it advances sprite animations, and in the purchase mode it calls
	 * changeState. Later layers cover earlier ones, and every coordinate assumes a 240 by 320 surface.
	 */
	/**
	 * Holds the lists and sprites that paint reads while it builds each frame; every position below
	 * is written for a 240 by 320 screen.
	 */

    /**
     * Draws the whole frame again on every call and also moves state forward: the status bar
     * slides one step, and animation, the first active task and panelSprite each advance an
     * animation step. Calling it twice in one frame therefore runs those twice as fast.
     */
    public final void paint() {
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
                if (hudOffset > 0) hudOffset--;
                // Each unit of offset lifts the backing image 6 pixels, so it is 60 pixels up at
                // the limit of 10.
                Screen.graphics.drawImage(Screen.game.images[9], 0, 0-hudOffset*6, Graphics.TOP | Graphics.LEFT);
                // The HP fill is clipped to hp/maxHp of the strip's width using integer division,
                // so maxHp must be nonzero. Example: hp 30, maxHp 120 and an 80-pixel strip give a
                // 20-pixel fill.
                Screen.drawImageRegion(Screen.graphics, Screen.game.images[10], 0, 0, scene.player.hp*Screen.game.images[10].getWidth()/scene.player.maxHp, Screen.game.images[10].getHeight(), Sprite.TRANS_NONE, 46, 14-hudOffset*6, Graphics.TOP | Graphics.LEFT);
                // The MP fill uses the same proportion with mp and maxMp and sits 11 pixels below
                // the HP fill.
                Screen.drawImageRegion(Screen.graphics, Screen.game.images[11], 0, 0, scene.player.mp*Screen.game.images[11].getWidth()/scene.player.maxMp, Screen.game.images[11].getHeight(), Sprite.TRANS_NONE, 46, 25-hudOffset*6, Graphics.TOP | Graphics.LEFT);
                // The digit count centres the level by taking each digit as 7 pixels wide; level
                // 12 has two digits, so x = 57 - 7 - 5 = 45.
                int[] digits = Screen.digitsOf(scene.player.level);
                this.drawNumberLeft(Screen.graphics, Screen.game.images[7], scene.player.level, 57 - (digits.length*7/2) - 5, 29 -hudOffset*6 + 6, 20);
            } else if (hudOffset < 10) {
                hudOffset++;
                Screen.graphics.drawImage(Screen.game.images[9], 0, 0-hudOffset*6, Graphics.TOP | Graphics.LEFT);
                Screen.drawImageRegion(Screen.graphics, Screen.game.images[10], 0, 0, scene.player.hp*Screen.game.images[10].getWidth()/scene.player.maxHp, Screen.game.images[10].getHeight(), Sprite.TRANS_NONE, 47, 7-hudOffset*6, Graphics.TOP | Graphics.LEFT);
                Screen.drawImageRegion(Screen.graphics, Screen.game.images[11], 0, 0, scene.player.mp*Screen.game.images[11].getWidth()/scene.player.maxMp, Screen.game.images[11].getHeight(), Sprite.TRANS_NONE, 47, 19-hudOffset*6, Graphics.TOP | Graphics.LEFT);
                int[] digits = Screen.digitsOf(scene.player.level);
                // Level 5 has one digit, so 1*7/2 is 3 and the number starts at x 53.
                this.drawNumberLeft(Screen.graphics, Screen.game.images[7], scene.player.level, 56 - (digits.length*7/2), 29 -hudOffset*6, 20);
            } else {
                // fully slid away: only the thin bars stay on screen
                Screen.graphics.setColor(0);
                // Outlines a 5-pixel-high box as wide as the HP strip at the very top, then draws
                // the HP fill from the origin inside it.
                Screen.graphics.drawRect(0, 0, Screen.game.images[10].getWidth(), 5);
                Screen.drawImageRegion(Screen.graphics, Screen.game.images[10], 0, 0, scene.player.hp*Screen.game.images[10].getWidth()/scene.player.maxHp, Screen.game.images[10].getHeight(), Sprite.TRANS_NONE, 0, 0, Graphics.TOP | Graphics.LEFT);
                Screen.graphics.setColor(0);
                // The MP box starts one pixel to the right of the HP box, so the two thin bars sit
                // side by side along the top edge.
                Screen.graphics.drawRect(Screen.game.images[10].getWidth()+1, 0, Screen.game.images[11].getWidth(), 5);
                Screen.drawImageRegion(Screen.graphics, Screen.game.images[11], 0, 0, scene.player.mp*Screen.game.images[11].getWidth()/scene.player.maxMp, Screen.game.images[11].getHeight(), Sprite.TRANS_NONE, Screen.game.images[10].getWidth()+1, 0, Graphics.TOP | Graphics.LEFT);
            }
            // images[8] is centred on x 120 with its bottom on the screen's bottom edge; it is
            // drawn in every bar state, including the fully slid one.
            Screen.graphics.drawImage(Screen.game.images[8], 120, 320-Screen.game.images[8].getHeight(), Graphics.TOP | Graphics.HCENTER);
            // images[36] sits in the top-right corner, 2 pixels in from the right edge.
            Screen.graphics.drawImage(Screen.game.images[36], 240 - Screen.game.images[36].getWidth() - 2, 0, Graphics.TOP | Graphics.LEFT);
        }
        if (history.size() > 0) {
            // The first entry of each record picks the layout and the second is the value shown. A
            // record of any other kind draws nothing but still keeps its row, because y depends
            // only on i.
            for (int i = 0; i < history.size(); i++) {
                int[] entry;
                switch((entry = (int[])history.elementAt(i))[0]) {
                case 0:
                    Screen.graphics.drawImage(Screen.game.images[3], 5, 55+i*15, Graphics.TOP | Graphics.LEFT);
                    // The return value of drawNumberLeft, multiplied by a tenth of the digit
                    // strip's width, gives the x step past the number. For a return of 3 and a
                    // 70-pixel strip, the suffix icon starts 21 pixels after the number.
                    int wid = this.drawNumberLeft(Screen.graphics, Screen.game.images[7], entry[1], 5+Screen.game.images[3].getWidth(), 55+i*15+3, 20);
                    Screen.graphics.drawImage(Screen.game.images[5], 5+Screen.game.images[3].getWidth()+wid*Screen.game.images[7].getWidth()/10, 55+i*15, Graphics.TOP | Graphics.LEFT);
                    break;
                case 1:
                    // Kind 1 matches kind 0 except for its suffix icon, images[4] in place of
                    // images[5].
                    Screen.graphics.drawImage(Screen.game.images[3], 5, 55+i*15, Graphics.TOP | Graphics.LEFT);
                    wid = this.drawNumberLeft(Screen.graphics, Screen.game.images[7], entry[1], 5+Screen.game.images[3].getWidth(), 55+i*15+3, 20);
                    Screen.graphics.drawImage(Screen.game.images[4], 5+Screen.game.images[3].getWidth()+wid*Screen.game.images[7].getWidth()/10, 55+i*15, Graphics.TOP | Graphics.LEFT);
                    break;
                case 2:
                    // Kind 2 copies a 70 by 14 cell from images[6], and the value picks the row:
                    // value 3 starts at y 42 in the source.
                    Screen.graphics.drawImage(Screen.game.images[3], 5, 55+i*15, Graphics.TOP | Graphics.LEFT);
                    Screen.drawImageRegion(Screen.graphics, Screen.game.images[6], 0, 14*entry[1], 70, 14, 
                                    Sprite.TRANS_NONE, 5+Screen.game.images[3].getWidth(), 55+i*15, Graphics.TOP | Graphics.LEFT);
                    break;
                case 3:
                    // Kind 3 shows only images[12] and ignores the value.
                    Screen.graphics.drawImage(Screen.game.images[12], 5, 55+i*15, Graphics.TOP | Graphics.LEFT);
                    break;
                }
            }
        }
        switch(cover) {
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
            this.drawTranslucentBox(240, 320, -0x1000000- 0xF000000*scrollOffset);
            break;
        }
        // Drawn after the cover, so this image shows on top of the black.
        if (animation != null) {
            animation.paint(Screen.graphics);
            animation.advance();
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
            // drawGridRight; step mode 0 puts textSlots[0] in a dialog box through drawGridLeft;
            // any other step mode draws nothing.
            if (currentScript.commands[currentScript.index].kind == 1) {
                Screen.graphics.setColor(0);
                Screen.graphics.fillRect(0, 0, 240, 320);
                Screen.drawGridRight(Screen.graphics, textSlots[0], 5, 165, pageIndex, Graphics.TOP | Graphics.LEFT, 5, 165, 230, Config.textSpacing<<3, 8);
            }else if (currentScript.commands[currentScript.index].kind == 0) {
                this.drawDialogBox(240, 22, 0, 8615160, 0, 
                                16770088, Screen.game.frames[0]);
                Screen.drawGridLeft(Screen.graphics, textSlots[0], 120, 160, pageIndex, Graphics.VCENTER | Graphics.HCENTER, offsetX+5, offsetY+5, 230, Config.textSpacing, 1);
            }
            break;
        case 3:
            // In mode 3 every step mode lays out textSlots[0] on a grid; step mode 1 adds the
            // menuText[51] label near the bottom-right corner.
            if (currentScript.commands[currentScript.index].kind == 0) {
                Screen.drawGridRight(Screen.graphics, textSlots[0], 5, 165, pageIndex, Graphics.TOP | Graphics.LEFT, 5, 165, 230, Config.textSpacing<<3, 8);
            } else if (currentScript.commands[currentScript.index].kind == 1) {
                Screen.drawGridRight(Screen.graphics, textSlots[0], 5, 170, pageIndex, Graphics.TOP | Graphics.LEFT, 5, 165, 250, Config.textSpacing<<3, 8);    
                Painter.getInstance().drawText(Screen.graphics, 
                Screen.menuText[51], 240-(Config.lineSpacing<<1), 320-Config.textSpacing, 16645881, 10119237, Graphics.TOP | Graphics.LEFT,0);         
            } else if (currentScript.commands[currentScript.index].kind == 2) {
                // The text starts at y 320 - scrollOffset, so it rises as scrollOffset grows: at
                // 100 it begins at y 220.
                Screen.drawGridRight(Screen.graphics, textSlots[0], 35, 320-scrollOffset, pageIndex, Graphics.TOP | Graphics.LEFT, 5, 170, 250, Config.textSpacing*11, 11);    
            }        
            break;
        case 5:
            // For any non-negative step mode, the first string of textSlots[0] is centred on
            // images[34], which rests on top of images[35] at the bottom edge; a negative step
            // mode skips this part.
            if (currentScript.commands[currentScript.index].kind >= 0) {
                this.alignLeft(0, 320-Config.textSpacing*3-20);
                Screen.graphics.drawImage(Screen.game.images[34], 0, 320-Screen.game.images[35].getHeight()-Screen.game.images[34].getHeight(), Graphics.TOP | Graphics.LEFT);
                Painter.getInstance().drawText(Screen.graphics, 
                textSlots[0][0], Screen.game.images[34].getWidth()/2, 
                320-Screen.game.images[35].getHeight()-Screen.game.images[34].getHeight()/2, 0, 12790000, Graphics.VCENTER | Graphics.HCENTER, 0);
                // A picture index below 0 means no picture. Otherwise the picture is flush with
                // the right edge and its bottom rests on the top of images[35].
                if (currentScript.commands[currentScript.index].picture >= 0) {
                    Screen.graphics.drawImage(Screen.game.pictures[currentScript.commands[currentScript.index].picture], 
                        240-Screen.game.pictures[currentScript.commands[currentScript.index].picture].getWidth(), 
                        320-Screen.game.images[35].getHeight()-Screen.game.pictures[currentScript.commands[currentScript.index].picture].getHeight(), Graphics.TOP | Graphics.LEFT);
                }
            }
            // The lower panel and the two-line grid from textSlots[row] are drawn for every step
            // mode, on top of the upper part.
            this.alignLeft(0, 320-(Config.textSpacing<<1)-10);
            Screen.graphics.drawImage(Screen.game.images[35], 0, 320-Screen.game.images[35].getHeight(), Graphics.TOP | Graphics.LEFT);
            Screen.drawGridLeft(Screen.graphics, textSlots[row], offsetX+13, offsetY-10, pageIndex, Graphics.TOP | Graphics.LEFT, offsetX+13, offsetY-10, 230, Config.textSpacing<<1, 2);
            break;
        case 2:
            break;
        case 10:
            // Only the first queued sprite is painted and advanced.
            if (effectSprites.size() > 0) {
                Sprite2 effect = (Sprite2)effectSprites.elementAt(0);
                effect.paint(Screen.graphics);
                effect.advance();
            }
            break;
        case 12:
        case 11:
            // Modes 11 and 12 share one cover chosen by the step mode. Mode 0 is full black, modes
            // 1 and 2 close bands from the top and bottom, and mode 3 uses the same drawTranslucentBox
            // fill as cover 4.
            if (currentScript.commands[currentScript.index].kind == 0) {
                Screen.graphics.setColor(0);
                Screen.graphics.fillRect(0, 0, 240, 320);            
            } else if (currentScript.commands[currentScript.index].kind == 1) {
                Screen.graphics.setColor(0);
                // Each band grows 8 pixels per unit: scrollOffset 10 gives two 80-pixel bands, and
                // they meet at the centre at 20.
                Screen.graphics.fillRect(0, 0, 240, scrollOffset<<3);
                Screen.graphics.fillRect(0, 320-(scrollOffset<<3), 240, scrollOffset<<3);
            } else if (currentScript.commands[currentScript.index].kind == 2) {
                Screen.graphics.setColor(0);
                // At 16 pixels per unit the bands meet at scrollOffset 10.
                Screen.graphics.fillRect(0, 0, 240, scrollOffset<<4);
                Screen.graphics.fillRect(0, 320-(scrollOffset<<4), 240, scrollOffset<<4);  
            } else if (currentScript.commands[currentScript.index].kind == 3) {
                this.drawTranslucentBox(240, 320, -0x1000000- 0xF000000*scrollOffset);
            }
            break;
        case 19:
            // A bottom title bar twice textSpacing plus 10 high, holding two lines of
            // textSlots[row].
            this.drawTitleBar(0, 320-(Config.textSpacing << 1)-10, 240, (Config.textSpacing << 1) + 10, 0, 8615160, 
            0, 16770088, Screen.game.frames[0]); 
            Screen.drawGridLeft(Screen.graphics, textSlots[row], offsetX+5, offsetY+5, pageIndex, Graphics.TOP | Graphics.LEFT, offsetX+5, offsetY+5, 230, Config.textSpacing << 1, 2); 
            break;
        case 20: 
            // The box's first two arguments come from pageIndex and from cursor times textSpacing,
            // so the box changes with both. textSlots[0] is drawn inside it through drawLines.
            this.drawDialogBox(10 + pageIndex, 10+cursor*Config.textSpacing, 0, 8615160, 0, 
                            16770088, Screen.game.frames[0]);            
            Painter.getInstance().drawLines(Screen.graphics, 
            textSlots[0], offsetX+5, offsetY+5, 16645881, 
            10119237, Graphics.TOP | Graphics.LEFT, 0x1);                    
            break; 
        case 21: case 22: case 23:        
            // Modes 21, 22 and 23 all hand their drawing to drawFooter.
            this.drawFooter();
            break;
        case 24:                    
            // Mode 24 shows an option list whose length depends on ItemTable.types for the
            // target's id: type 0 has two options, type 2 three and type 3 four, and menuText[4]
            // is always the last one. Any other type shows only the box.
            this.drawDialogBox(40+(Config.lineSpacing<<1), 60+2*Config.textSpacing, 59703, 14874817, 59703, 
                            13869845, Screen.game.frames[0]);
            if (ItemTable.shopTypes[scene.shopkeeper.id] == 0) {
                // The option whose index equals row gets the 16645881/12790000 colours and flag 1,
                // and the others get the plain colours and flag 0. A row outside the list's range
                // draws no options at all.
                if (row == 0) {
                    Painter.getInstance().drawText(Screen.graphics, 
                    Screen.menuText[0x3], offsetX+20, offsetY+20, 16645881, 
                    12790000, Graphics.TOP | Graphics.LEFT, 0x1);
                    
                    Painter.getInstance().drawText(Screen.graphics, 
                    Screen.menuText[0x4], offsetX+20, offsetY+Config.textSpacing+20, 16645881, 
                    10119237, Graphics.TOP | Graphics.LEFT, 0);
                } else if (row == 1) {
                    Painter.getInstance().drawText(Screen.graphics, 
                    Screen.menuText[0x3], offsetX+20, offsetY+20, 16645881, 
                    10119237, Graphics.TOP | Graphics.LEFT, 0);
                    
                    Painter.getInstance().drawText(Screen.graphics, 
                    Screen.menuText[0x4], offsetX+20, offsetY+Config.textSpacing+20, 16645881, 
                    12790000, Graphics.TOP | Graphics.LEFT, 0x1);
                }
            } else if (ItemTable.shopTypes[scene.shopkeeper.id] == 2) {
                if (row == 0) {
                    
                    // Type 2 indents its first two options by 10 and the closing menuText[4]
                    // option by 20, one textSpacing apart.
                    Painter.getInstance().drawText(Screen.graphics, 
                    Screen.menuText[0x37], offsetX+10, offsetY+20, 16645881, 
                    12790000, Graphics.TOP | Graphics.LEFT, 0x1);
                                
                    Painter.getInstance().drawText(Screen.graphics, 
                    Screen.menuText[0x38], offsetX+10, offsetY+Config.textSpacing+20, 0, 
                    10119237, Graphics.TOP | Graphics.LEFT, 0);
                                
                    Painter.getInstance().drawText(Screen.graphics, 
                    Screen.menuText[0x4], offsetX+20, offsetY+(Config.textSpacing<<1)+20, 0, 
                    10119237, Graphics.TOP | Graphics.LEFT, 0);
                    
                } else if (row == 1) {
                    
                    Painter.getInstance().drawText(Screen.graphics, 
                    Screen.menuText[0x37], offsetX+10, offsetY+20, 0, 
                    10119237, Graphics.TOP | Graphics.LEFT, 0);
                                
                    Painter.getInstance().drawText(Screen.graphics, 
                    Screen.menuText[0x38], offsetX+10, offsetY+Config.textSpacing+20, 16645881, 
                    12790000, Graphics.TOP | Graphics.LEFT, 0x1);
                                
                    Painter.getInstance().drawText(Screen.graphics, 
                    Screen.menuText[0x4], offsetX+20, offsetY+(Config.textSpacing<<1)+20, 0, 
                    10119237, Graphics.TOP | Graphics.LEFT, 0);
                    
                } else if (row == 2) {
                    
                    Painter.getInstance().drawText(Screen.graphics, 
                    Screen.menuText[0x37], offsetX+10, offsetY+20, 0, 
                    10119237, Graphics.TOP | Graphics.LEFT, 0);
                                
                    Painter.getInstance().drawText(Screen.graphics, 
                    Screen.menuText[0x38], offsetX+10, offsetY+Config.textSpacing+20, 0, 
                    10119237, Graphics.TOP | Graphics.LEFT, 0);
                                
                    Painter.getInstance().drawText(Screen.graphics, 
                    Screen.menuText[0x4], offsetX+20, offsetY+(Config.textSpacing<<1)+20, 16645881, 
                    12790000, Graphics.TOP | Graphics.LEFT, 0x1);
                    
                } 
            } else if (ItemTable.shopTypes[scene.shopkeeper.id] == 3) {
                
                // Type 3 starts 10 pixels higher than the other types to fit four lines.
                if (row == 0) {
                    Painter.getInstance().drawText(Screen.graphics, 
                    Screen.menuText[0x34], offsetX+10, offsetY+10, 16645881, 
                    12790000, Graphics.TOP | Graphics.LEFT, 0x1);
                                
                    Painter.getInstance().drawText(Screen.graphics, 
                    Screen.menuText[0x35], offsetX+10, offsetY+Config.textSpacing+10, 0, 
                    10119237, Graphics.TOP | Graphics.LEFT, 0);
                                
                    Painter.getInstance().drawText(Screen.graphics, 
                    Screen.menuText[0x36], offsetX+10, offsetY+(Config.textSpacing<<1)+10, 0, 
                    10119237, Graphics.TOP | Graphics.LEFT, 0);
                                
                    Painter.getInstance().drawText(Screen.graphics, 
                    Screen.menuText[0x4], offsetX+20, offsetY+Config.textSpacing*3+10, 0, 
                    10119237, Graphics.TOP | Graphics.LEFT, 0);

                } else if (row == 1) {
                    Painter.getInstance().drawText(Screen.graphics, 
                    Screen.menuText[0x34], offsetX+10, offsetY+10, 0, 
                    10119237, Graphics.TOP | Graphics.LEFT, 0);
                                
                    Painter.getInstance().drawText(Screen.graphics, 
                    Screen.menuText[0x35], offsetX+10, offsetY+Config.textSpacing+10, 16645881, 
                    12790000, Graphics.TOP | Graphics.LEFT, 0x1);
                                
                    Painter.getInstance().drawText(Screen.graphics, 
                    Screen.menuText[0x36], offsetX+10, offsetY+(Config.textSpacing<<1)+10, 0, 
                    10119237, Graphics.TOP | Graphics.LEFT, 0);
                                
                    Painter.getInstance().drawText(Screen.graphics, 
                    Screen.menuText[0x4], offsetX+20, offsetY+Config.textSpacing*3+10, 0, 
                    10119237, Graphics.TOP | Graphics.LEFT, 0);

                } else if (row == 2) {
                    Painter.getInstance().drawText(Screen.graphics, 
                    Screen.menuText[0x34], offsetX+10, offsetY+10, 0, 
                    10119237, Graphics.TOP | Graphics.LEFT, 0);
                                
                    Painter.getInstance().drawText(Screen.graphics, 
                    Screen.menuText[0x35], offsetX+10, offsetY+Config.textSpacing+10, 0, 
                    10119237, Graphics.TOP | Graphics.LEFT, 0);
                                
                    Painter.getInstance().drawText(Screen.graphics, 
                    Screen.menuText[0x36], offsetX+10, offsetY+(Config.textSpacing<<1)+10, 16645881, 
                    12790000, Graphics.TOP | Graphics.LEFT, 0x1);
                                
                    Painter.getInstance().drawText(Screen.graphics, 
                    Screen.menuText[0x4], offsetX+20, offsetY+Config.textSpacing*3+10, 0, 
                    10119237, Graphics.TOP | Graphics.LEFT, 0);

                } else if (row == 3) {
                    Painter.getInstance().drawText(Screen.graphics, 
                    Screen.menuText[0x34], offsetX+10, offsetY+10, 0, 
                    10119237, Graphics.TOP | Graphics.LEFT, 0);
                                
                    Painter.getInstance().drawText(Screen.graphics, 
                    Screen.menuText[0x35], offsetX+10, offsetY+Config.textSpacing+10, 0, 
                    10119237, Graphics.TOP | Graphics.LEFT, 0);
                                
                    Painter.getInstance().drawText(Screen.graphics, 
                    Screen.menuText[0x36], offsetX+10, offsetY+(Config.textSpacing<<1)+10, 0, 
                    10119237, Graphics.TOP | Graphics.LEFT, 0);
                                
                    Painter.getInstance().drawText(Screen.graphics, 
                    Screen.menuText[0x4], offsetX+20, offsetY+Config.textSpacing*3+10, 16645881, 
                    12790000, Graphics.TOP | Graphics.LEFT, 0x1);

                }
            }

            break;
        case 29:
            // Equipment panel. Everything below is placed relative to offsetX and offsetY, and
            // nothing is drawn while panelSprite is null.
            centerAt(176, 208);
            if (panelSprite != null) {
                panelSprite.paint(Screen.graphics);
                panelSprite.advance();
                // A slot name appears only when both the equipped object and its id are set. Names
                // go 22 pixels apart from y offset 42, in the order weapon, armor, shoes,
                // accessory.
                if (scene.player.weapon != null && scene.player.weaponId >= 0) {
                    Painter.getInstance().drawText(Screen.graphics, 
                    Item.names[scene.player.weaponId], offsetX+80, offsetY+42, 0, 10119237, Graphics.TOP | Graphics.LEFT, 0);
                }
                if (scene.player.armor != null && scene.player.armorId >= 0) {
                    Painter.getInstance().drawText(Screen.graphics, 
                    Item.names[scene.player.armorId], offsetX+80, offsetY+42+22, 0, 10119237, Graphics.TOP | Graphics.LEFT, 0);
                }
                if (scene.player.shoes != null && scene.player.shoesId >= 0) {
                    Painter.getInstance().drawText(Screen.graphics, 
                    Item.names[scene.player.shoesId], offsetX+80, offsetY+42+44, 0, 10119237, Graphics.TOP | Graphics.LEFT, 0);
                }
                if (scene.player.accessory != null && scene.player.accessoryId >= 0) {
                    Painter.getInstance().drawText(Screen.graphics, 
                    Item.names[scene.player.accessoryId], offsetX+80, offsetY+42+66, 0, 10119237, Graphics.TOP | Graphics.LEFT, 0);
                }
                // The marker for row r sits at y offset 44 + 22r, next to the slot lines; a row
                // above 3 gets no marker.
                switch(row) {
                case 0:
                    Screen.graphics.drawImage(Screen.game.images[19], offsetX + 146, offsetY + 44, Graphics.TOP | Graphics.HCENTER);
                    break;
                case 1:
                    Screen.graphics.drawImage(Screen.game.images[19], offsetX + 146, offsetY + 66, Graphics.TOP | Graphics.HCENTER);
                    break;
                case 2:
                    Screen.graphics.drawImage(Screen.game.images[19], offsetX + 146, offsetY + 88, Graphics.TOP | Graphics.HCENTER);
                    break;
                case 3:
                    Screen.graphics.drawImage(Screen.game.images[19], offsetX + 146, offsetY + 110, Graphics.TOP | Graphics.HCENTER);
                    break;
                }
                // Gold is drawn at the same offset in every panel mode.
                this.drawNumberLeft(Screen.graphics, Screen.game.images[7], scene.player.gold, offsetX + 82, offsetY+194, 20);          
            }
            break;
        case 27:
            // Mode 27 paints the backdrop sprite alone, with no content.
            panelSprite.paint(Screen.graphics);
            panelSprite.advance();
            break;
        case 31:
            centerAt(176, 208);
            if (panelSprite != null) {
                panelSprite.paint(Screen.graphics);
                panelSprite.advance();
                    // The first page holds five lines: Screen.mainScript's current text, then at most
                    // four active scripts.
                    if (row < 5) {
                        Painter.getInstance().drawText(Screen.graphics, 
                        Screen.mainScript.texts[Screen.mainScript.commands[Screen.mainScript.index].listIndex], offsetX+15, offsetY+41, 0, 48128, Graphics.TOP | Graphics.LEFT, 0);
                        if (activeScripts.size() > 0) {
                        for (int i = 0; i < activeScripts.size(); i++) {
                            if (i < 4) {
                                Script script = (Script)activeScripts.elementAt(i);
                                Painter.getInstance().drawText(Screen.graphics, 
                                script.texts[script.commands[script.index].listIndex], offsetX+15, offsetY+41+22+i*22, 0, 48128, Graphics.TOP | Graphics.LEFT, 0);
                            }
                        }
                        }
                    } else {
                        // later pages list five scripts each
                        if (activeScripts.size() > 0) {
                        int page = row/5;
                            for (int i = page*5-1; i < activeScripts.size(); i++) {
                                if (i < (page*5-1)+5) {
                                    Script script = (Script)activeScripts.elementAt(i);
                                    Painter.getInstance().drawText(Screen.graphics, 
                                    script.texts[script.commands[script.index].listIndex], offsetX+12, offsetY+37+(i-page*5+1)*22, 0, 48128, Graphics.TOP | Graphics.LEFT, 0);
                                }
                            }                        
                        }
                    }
                // The marker follows the line within the page, with y offsets 43, 64, 86, 108 and
                // 130.
                switch(row%5) {
                    case 0:
                        Screen.graphics.drawImage(Screen.game.images[19], offsetX + 140, offsetY + 43, Graphics.TOP | Graphics.LEFT);
                        break;
                    case 1:
                        Screen.graphics.drawImage(Screen.game.images[19], offsetX + 140, offsetY + 64, Graphics.TOP | Graphics.LEFT);
                        break;
                    case 2:
                        Screen.graphics.drawImage(Screen.game.images[19], offsetX + 140, offsetY + 86, Graphics.TOP | Graphics.LEFT);
                        break;
                    case 3:
                        Screen.graphics.drawImage(Screen.game.images[19], offsetX + 140, offsetY + 108, Graphics.TOP | Graphics.LEFT);
                        break;
                    case 4:
                        Screen.graphics.drawImage(Screen.game.images[19], offsetX + 140, offsetY + 130, Graphics.TOP | Graphics.LEFT);
                        break;
                }
                // The scrolling icon strip and gold are drawn on every page of this list.
                if (itemText != null) {
                this.drawScrollingItem(Screen.graphics, itemText, offsetX+162-Config.lineSpacing, offsetY+160, 20, 144, Config.textSpacing+2);
                }
                this.drawNumberLeft(Screen.graphics, Screen.game.images[7], scene.player.gold, offsetX + 82, offsetY+194, 20);          
            }
            break;
        case 32: 
            this.drawHeader();
            break;
        case 33:
            centerAt(176, 208);
            if (panelSprite != null) {
                panelSprite.paint(Screen.graphics);
                panelSprite.advance();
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
                // accessory. Each case draws the equipped name, if any, and the same menuText
                // label three times at y offsets 122, 144 and 166. Other values draw nothing here.
                switch(scrollOffset) {
                    case 0: 
                    if (scene.player.weapon != null && scene.player.weaponId >= 0) {
                                    Painter.getInstance().drawText(Screen.graphics, 
                                    Item.names[scene.player.weaponId], offsetX+45, offsetY+92, 0, 10119237, Graphics.VCENTER | Graphics.HCENTER, 0x1);
                                }
                                Painter.getInstance().drawText(Screen.graphics, 
                                Screen.menuText[0x39], offsetX+35, offsetY+122, 0, 0, Graphics.VCENTER | Graphics.HCENTER, 0x1);
                                Painter.getInstance().drawText(Screen.graphics, 
                                Screen.menuText[0x39], offsetX+35, offsetY+144, 0, 0, Graphics.VCENTER | Graphics.HCENTER, 0x1);
                                Painter.getInstance().drawText(Screen.graphics, 
                                Screen.menuText[0x39], offsetX+35, offsetY+166, 0, 0, Graphics.VCENTER | Graphics.HCENTER, 0x1);
                    
                    break;
                    case 1: 
                            if (scene.player.armor != null && scene.player.armorId >= 0) {
                                    Painter.getInstance().drawText(Screen.graphics, 
                                    Item.names[scene.player.armorId], offsetX+45, offsetY+92, 0, 10119237, Graphics.VCENTER | Graphics.HCENTER, 0x1);
                                }
                                Painter.getInstance().drawText(Screen.graphics, 
                                Screen.menuText[0x19], offsetX+35, offsetY+122, 0, 0, Graphics.VCENTER | Graphics.HCENTER, 0x1);
                                Painter.getInstance().drawText(Screen.graphics, 
                                Screen.menuText[0x19], offsetX+35, offsetY+144, 0, 0, Graphics.VCENTER | Graphics.HCENTER, 0x1);
                                Painter.getInstance().drawText(Screen.graphics, 
                                Screen.menuText[0x19], offsetX+35, offsetY+166, 0, 0, Graphics.VCENTER | Graphics.HCENTER, 0x1);
                break;
                case 2:                
                    if (scene.player.shoes != null && scene.player.shoesId >= 0) {
                                    Painter.getInstance().drawText(Screen.graphics, 
                                    Item.names[scene.player.shoesId], offsetX+45, offsetY+92, 0, 10119237, Graphics.VCENTER | Graphics.HCENTER, 0x1);
                                }
                                Painter.getInstance().drawText(Screen.graphics, 
                                Screen.menuText[0x1a], offsetX+35, offsetY+122, 0, 0, Graphics.VCENTER | Graphics.HCENTER, 0x1);
                                Painter.getInstance().drawText(Screen.graphics, 
                                Screen.menuText[0x1a], offsetX+35, offsetY+144, 0, 0, Graphics.VCENTER | Graphics.HCENTER, 0x1);
                                Painter.getInstance().drawText(Screen.graphics, 
                                Screen.menuText[0x1a], offsetX+35, offsetY+166, 0, 0, Graphics.VCENTER | Graphics.HCENTER, 0x1);
                break;    
                case 3:                
                    if (scene.player.accessory != null && scene.player.accessoryId >= 0) {
                                    Painter.getInstance().drawText(Screen.graphics, 
                                    Item.names[scene.player.accessoryId], offsetX+45, offsetY+92, 0, 10119237, Graphics.VCENTER | Graphics.HCENTER, 0x1);
                                }
                                Painter.getInstance().drawText(Screen.graphics, 
                                Screen.menuText[0x1b], offsetX+35, offsetY+122, 0, 0, Graphics.VCENTER | Graphics.HCENTER, 0x1);
                                Painter.getInstance().drawText(Screen.graphics, 
                                Screen.menuText[0x1b], offsetX+35, offsetY+144, 0, 0, Graphics.VCENTER | Graphics.HCENTER, 0x1);
                                Painter.getInstance().drawText(Screen.graphics, 
                                Screen.menuText[0x1b], offsetX+35, offsetY+166, 0, 0, Graphics.VCENTER | Graphics.HCENTER, 0x1);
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
            // title, menuText[0x1e], [0x23] or [0x24]. menuText[1] sits at the left and
            // menuText[2] near the right.
            this.drawDialogBox(240, 38, 0, 8615160, 0, 
            16770088, Screen.game.frames[0]);
            Painter.getInstance().drawText(Screen.graphics, 
            Screen.menuText[0x1e], 120, offsetY+5, 0, 10119237, Graphics.TOP | Graphics.HCENTER, 0);
            Painter.getInstance().drawText(Screen.graphics, 
            Screen.menuText[0x1], 5, offsetY+8+Config.textSpacing, 0, 10119237, Graphics.TOP | Graphics.LEFT, 0);
            Painter.getInstance().drawText(Screen.graphics, 
            Screen.menuText[0x2], 240-(Config.textSpacing << 1), offsetY+8+Config.textSpacing, 0, 10119237, Graphics.TOP | Graphics.LEFT, 0);
            break; 
           case 37:
            this.drawHeader();
            this.drawDialogBox(240, 38, 0, 8615160, 0, 
            16770088, Screen.game.frames[0]);
            Painter.getInstance().drawText(Screen.graphics, 
            Screen.menuText[0x23], 120, offsetY+5, 0, 10119237, Graphics.TOP | Graphics.HCENTER, 0);
            Painter.getInstance().drawText(Screen.graphics, 
            Screen.menuText[0x1], 5, offsetY+8+Config.textSpacing, 0, 10119237, Graphics.TOP | Graphics.LEFT, 0);
            Painter.getInstance().drawText(Screen.graphics, 
            Screen.menuText[0x2], 240-(Config.textSpacing << 1), offsetY+8+Config.textSpacing, 0, 10119237, Graphics.TOP | Graphics.LEFT, 0);
            break; 
        case 38:
            this.drawHeader();
            this.drawDialogBox(240, 38, 0, 8615160, 0, 
            16770088, Screen.game.frames[0]);
            Painter.getInstance().drawText(Screen.graphics, 
            Screen.menuText[0x24], 120, offsetY+5, 0, 10119237, Graphics.TOP | Graphics.HCENTER, 0);
            Painter.getInstance().drawText(Screen.graphics, 
            Screen.menuText[0x1], 5, offsetY+8+Config.textSpacing, 0, 10119237, Graphics.TOP | Graphics.LEFT, 0);
            Painter.getInstance().drawText(Screen.graphics, 
            Screen.menuText[0x2], 240-(Config.textSpacing << 1), offsetY+8+Config.textSpacing, 0, 10119237, Graphics.TOP | Graphics.LEFT, 0);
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
            // changeState, with the current direction and 0, runs on every call in which Purchase
            // reports finished, not only the first.
            Purchase.getInstance().paint(Screen.graphics);
            Purchase.getInstance();
            if (Purchase.isFinished()) {
               changeState(direction, (byte)0);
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
            // Recipe panel, placed relative to offsetX and offsetY; nothing is drawn while panelSprite
            // is null.
            centerAt(176, 208);
            if (panelSprite != null) {
                
                    panelSprite.paint(Screen.graphics);
                    panelSprite.advance();
                    
                    // recipes are listed three to a page
                    if (row < 3) {
                            // Rows 0 to 2 list recipes 0 to 2, rows 3 to 5 list 3 to 5, and rows 6
                            // and 7 list 6 and 7, so the Recipe arrays need at least eight
                            // entries. A row of 8 or more lists nothing.
                            for (int i = 0; i < 3; i++) {
                                    Painter.getInstance().drawText(Screen.graphics, 
                                    Item.names[Recipe.products[i]], offsetX+32, offsetY+115+i*22, 0, 10119237, Graphics.TOP | Graphics.LEFT, 0); 
                                    // Only the selected recipe fills the detail area: its product
                                    // name, then each of its two ingredients with the required
                                    // count converted by mapDigits.
                                    if (i == row) {
                                            Painter.getInstance().drawText(Screen.graphics, 
                                            Item.names[Recipe.products[i]], offsetX+131, offsetY+69, 0, 10119237, Graphics.VCENTER | Graphics.HCENTER, 0); 
                                            Painter.getInstance().drawText(Screen.graphics, 
                                            Item.names[Recipe.firstIngredients[i]], offsetX+46, offsetY+49, 0, 10119237, Graphics.VCENTER | Graphics.HCENTER, 0);  
                                            Painter.getInstance().drawText(Screen.graphics, 
                                            mapDigits(Recipe.firstCounts[i]), offsetX+52, offsetY+66, 0, 10119237, Graphics.VCENTER | Graphics.HCENTER, 0); 

                                            Painter.getInstance().drawText(Screen.graphics, 
                                            Item.names[Recipe.secondIngredients[i]], offsetX+46, offsetY+86, 0, 10119237, Graphics.VCENTER | Graphics.HCENTER, 0);  
                                            Painter.getInstance().drawText(Screen.graphics, 
                                            mapDigits(Recipe.secondCounts[i]), offsetX+52, offsetY+101, 0, 10119237, Graphics.VCENTER | Graphics.HCENTER, 0);
                                    }

                       }
                    } else if (row < 6) { 
                            for (int i = 0; i < 3; i++) {
                                    Painter.getInstance().drawText(Screen.graphics, 
                                    Item.names[Recipe.products[i+3]], offsetX+32, offsetY+115+i*22, 0, 10119237, Graphics.TOP | Graphics.LEFT, 0); 
                                    // Example: row 4 falls on the second page, where i = 1
                                    // matches, so recipe 4 is detailed.
                                    if (i+3 == row) {
                                            Painter.getInstance().drawText(Screen.graphics, 
                                            Item.names[Recipe.products[i+3]], offsetX+131, offsetY+69, 0, 10119237, Graphics.VCENTER | Graphics.HCENTER, 0); 
                                            Painter.getInstance().drawText(Screen.graphics, 
                                            Item.names[Recipe.firstIngredients[i+3]], offsetX+46, offsetY+49, 0, 10119237, Graphics.VCENTER | Graphics.HCENTER, 0);  
                                            Painter.getInstance().drawText(Screen.graphics, 
                                            mapDigits(Recipe.firstCounts[i+3]), offsetX+52, offsetY+66, 0, 10119237, Graphics.VCENTER | Graphics.HCENTER, 0); 

                                            Painter.getInstance().drawText(Screen.graphics, 
                                            Item.names[Recipe.secondIngredients[i+3]], offsetX+46, offsetY+86, 0, 10119237, Graphics.VCENTER | Graphics.HCENTER, 0);  
                                            Painter.getInstance().drawText(Screen.graphics, 
                                            mapDigits(Recipe.secondCounts[i+3]), offsetX+52, offsetY+101, 0, 10119237, Graphics.VCENTER | Graphics.HCENTER, 0);
                                    }

                       }
                    } else if (row < 8) { 
                            for (int i = 0; i < 2; i++) {
                                    Painter.getInstance().drawText(Screen.graphics, 
                                    Item.names[Recipe.products[i+6]], offsetX+32, offsetY+115+i*22, 0, 10119237, Graphics.TOP | Graphics.LEFT, 0); 
                                    if (i+6 == row) {
                                            Painter.getInstance().drawText(Screen.graphics, 
                                            Item.names[Recipe.products[i+6]], offsetX+131, offsetY+69, 0, 10119237, Graphics.VCENTER | Graphics.HCENTER, 0); 
                                            Painter.getInstance().drawText(Screen.graphics, 
                                            Item.names[Recipe.firstIngredients[i+6]], offsetX+46, offsetY+49, 0, 10119237, Graphics.VCENTER | Graphics.HCENTER, 0);  
                                            Painter.getInstance().drawText(Screen.graphics, 
                                            mapDigits(Recipe.firstCounts[i+6]), offsetX+52, offsetY+66, 0, 10119237, Graphics.VCENTER | Graphics.HCENTER, 0); 

                                            Painter.getInstance().drawText(Screen.graphics, 
                                            Item.names[Recipe.secondIngredients[i+6]], offsetX+46, offsetY+86, 0, 10119237, Graphics.VCENTER | Graphics.HCENTER, 0);  
                                            Painter.getInstance().drawText(Screen.graphics, 
                                            mapDigits(Recipe.secondCounts[i+6]), offsetX+52, offsetY+101, 0, 10119237, Graphics.VCENTER | Graphics.HCENTER, 0);
                                    }

                       }
                    } 
                    
                    // The marker follows row%3, with y offsets 118, 140 and 164.
                    switch(row%3) {
                    case 0:
                        Screen.graphics.drawImage(Screen.game.images[19], offsetX + 135, offsetY + 118, Graphics.TOP | Graphics.LEFT);
                        break;
                    case 1:
                        Screen.graphics.drawImage(Screen.game.images[19], offsetX + 135, offsetY + 140, Graphics.TOP | Graphics.LEFT);
                        break;
                    case 2:
                        Screen.graphics.drawImage(Screen.game.images[19], offsetX + 135, offsetY + 164, Graphics.TOP | Graphics.LEFT);
                        break;
                    }
                    this.drawNumberLeft(Screen.graphics, Screen.game.images[7], scene.player.gold, offsetX + 82, offsetY+194, 20);          
                    // A positive scrollOffset puts message in a dialog box over the recipe
                    // panel.
                    if (scrollOffset > 0) {
                        this.drawDialogBox(240, 22, 0, 8615160, 0, 
                        16770088, Screen.game.frames[0]);
                        Painter.getInstance().drawText(Screen.graphics, 
                        message, 120, offsetY+5, 0, 10119237, Graphics.TOP | Graphics.HCENTER, 0);
                    }
            }
            break;
        case 40: 
            break;
        case 28:
            this.centerAt(176, 208);
            if (panelSprite != null) {
                panelSprite.paint(Screen.graphics);
                panelSprite.advance();
                Painter.getInstance().drawText(Screen.graphics, 
                scene.player.name, offsetX+43, offsetY+90, 16645881, 
                12790000, Graphics.TOP | Graphics.HCENTER, 0x1);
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
            // Mode 39 uses the same fill as cover 4, drawn here above the other layers.
            this.drawTranslucentBox(240, 320, -0x1000000- 0xF000000*scrollOffset);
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
            if (panelSprite != null) {
                panelSprite.paint(Screen.graphics);
                panelSprite.advance();
                // Pending list: five rows a page from y offset 40, 22 pixels apart.
                this.drawItemRows(Screen.graphics, inventory, offsetX+22, offsetY+40, cursor, pageIndex, 20, offsetX+22, offsetY+40, 
                    140, 105, 3, 5, 22, Screen.game.images[19]);                   
                if (inventory.size() > 0) {
                        this.drawScrollingItem(Screen.graphics, itemText, offsetX+165-Config.lineSpacing, offsetY+162, 20, 144, Config.textSpacing+2);
                }
                this.drawNumberLeft(Screen.graphics, Screen.game.images[7], scene.player.gold, offsetX + 82, offsetY+194, 20);        
            }
            // drawSelection runs even while panelSprite is null.
            drawSelection();
            break;
        case 26: 
            centerAt(176, 208);
            if (panelSprite != null) {
                panelSprite.paint(Screen.graphics);
                panelSprite.advance();
                // Four rows a page, which leaves the line below the rows free for the value label.
                this.drawItemRows(Screen.graphics, entries, offsetX+22, offsetY+40, cursor, pageIndex, 20, offsetX+22, offsetY+40, 
                    140, 84, 1, 4, 22, Screen.game.images[19]);  
                // The highlighted Item is at index pageIndex*4 + cursor, so page 1, row 2 is index
                // 6. It is read only while entries is not empty, like the size check
                // below.
                if (entries.size() > 0) {
                Item cc = (Item)entries.elementAt(pageIndex*4+cursor);
                // The menuText[37] label and the Item's value, converted by mapDigits, share the
                // line below the four rows, at y offset 40 + 4*22 = 128.
                Painter.getInstance().drawText(Screen.graphics, 
                Screen.menuText[37], offsetX+24+40, offsetY+40+4*22, 16645881, 
                0, Graphics.TOP | Graphics.LEFT, 0x1);                
                Painter.getInstance().drawText(Screen.graphics, 
                mapDigits(cc.id), offsetX+24+70, offsetY+40+4*22, 16645881, 
                1662997, Graphics.TOP | Graphics.LEFT, 0x1);                                
                }
                if (entries.size() > 0) {
                        this.drawScrollingItem(Screen.graphics, itemText, offsetX+165-Config.lineSpacing, offsetY+162, 20, 144, Config.textSpacing+2);
                }
                this.drawNumberLeft(Screen.graphics, Screen.game.images[7], scene.player.gold, offsetX + 82, offsetY+194, 20);
            }
            drawSelection();
            break;
        case 25: 
            centerAt(176, 208);
            if (panelSprite != null) {
                panelSprite.paint(Screen.graphics);
                panelSprite.advance();
                // Five rows a page, like the inventory list, but over entries.
                this.drawItemRows(Screen.graphics, entries, offsetX+22, offsetY+40, cursor, pageIndex, 20, offsetX+22, offsetY+40, 
                    140, 105, 0, 5, 22, Screen.game.images[19]);                                
                if (entries.size() > 0) {
                        this.drawScrollingItem(Screen.graphics, itemText, offsetX+165-Config.lineSpacing, offsetY+162, 20, 144, Config.textSpacing+2);
                }
                this.drawNumberLeft(Screen.graphics, Screen.game.images[7], scene.player.gold, offsetX + 82, offsetY+194, 20);
            }
            // As in the other list modes, drawSelection is drawn last, over the whole panel.
            drawSelection();
            break;
        }
    }

	/*
	 * Paints parts of a menu screen onto the shared Screen.graphics: a minimap of the current scene, a
	 * scrolling text list, a hint line, a header or selection bar and a footer with two stacked
	 * images. Every method takes its layout from inherited fields such as offsetX, offsetY,
	 * scrollOffset, row and count, so calls between them share one drawing origin and scroll state.
	 * drawMap reads everything from scene, so scene must be set before the map is painted. The list
	 * and hint methods paint and advance panelSprite once per call, so calling them once per frame drives
	 * its animation.
	 */

    // Draws a minimap of the scene's tiles with a marker for each object on it
    private void drawMap() {
        if (mapShown) {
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
            drawTranslucentBox(rectWidth, rectHeight, 2138071695);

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

            Screen.characterList.size();

            //绘制敌人
            Screen.graphics.setColor(16711680);
            // Inactive enemies get no marker; the rest get a 3 by 8 mark raised 6 pixels
            // above their cell.
            if (scene.enemies.size() > 0) {
                for (i = 0; i < scene.enemies.size(); i++) {
                    Enemy2 enemy = (Enemy2) scene.enemies.elementAt(i);
                    if (!enemy.active) {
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
                    if (character.enabled) {
                        markCol = character.x / scene.tileWidth;
                        markRow = character.y / scene.tileHeight;
                        Screen.graphics.fillRect(offsetX + markCol * tilePixelWidth - tilePixelWidth * 0, offsetY + markRow
                                * tilePixelHeight - tilePixelHeight * 0 - (markOffset + 1), 3, markHeight);
                    }
                }
            }

            Screen.graphics.setColor(16711935);
            if (scene.npcs.size() > 0) {
                for (i = 0; i < scene.npcs.size(); i++) {
                    ItemTable ItemTable = (ItemTable) scene.npcs.elementAt(i);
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
            if (scene.buffs.size() > 0) {
                for (i = 0; i < scene.buffs.size(); i++) {
                    // Every creature is marked, whatever its state, with a flat 10 by 3 bar
                    // shifted 5 pixels left so it centres on the cell.
                    Buff creature = (Buff) scene.buffs.elementAt(i);
                    markCol = creature.x / scene.tileWidth;
                    markRow = creature.y / scene.tileHeight;
                    Screen.graphics.fillRect(offsetX + markCol * tilePixelWidth - tilePixelWidth * 0 - (markOffset + 1), offsetY + markRow
                            * tilePixelHeight - tilePixelHeight * 0 - 1, (markOffset + 1) << 1, 3);
                }
            }

            Screen.graphics.setColor(65280);
            if (scene.companions.size() > 0) {
                for (i = 0; i < scene.companions.size(); i++) {
                    // Targets get a 3 by 8 mark raised 7 pixels, the highest of all the markers.
                    Companion Target = (Companion) scene.companions.elementAt(i);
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
        centerAt(16 + 160, 16 + 192);
        if (panelSprite != null) {
            panelSprite.paint(Screen.graphics);
            panelSprite.advance();
            // At most ten rows show, one textSpacing apart; with scrollOffset 3 and a list of 8,
            // entries 3 to 7 go in slots 0 to 4. scrollOffset must not be negative, or the array
            // index fails.
            for (int i = scrollOffset; i < this.scrollOffset + 10; i++) {
                if (i < textSlots[0].length) {
                    Painter.getInstance().drawText(Screen.graphics, textSlots[0][i],
                            120, offsetY + 38 + (i - this.scrollOffset) * Config.textSpacing, 0,
                            0x9A6845, Graphics.TOP | Graphics.HCENTER, 0);
                }
            }
        }
    }

    // Draws the message chosen by the scroll offset
    public final void drawHint() {
        centerAt(16 + 160, 16 + 192);
        if (panelSprite != null) {
            panelSprite.paint(Screen.graphics);
            panelSprite.advance();
            int step = 0;
            // scrollOffset picks the message here rather than scrolling: 0 shows menuText[34], 1
            // shows menuText[33], and any other value draws only the cursor. Both messages sit 160
            // pixels below offsetY.
            switch (scrollOffset) {
                case 0:
                    step = 160;
                    Painter.getInstance().drawText(Screen.graphics,
                            Screen.menuText[34], 120, offsetY + step, 0,
                            0x9A6845, Graphics.VCENTER | Graphics.HCENTER, 0);
                    break;
                default:
                    break;
                case 1:
                    step = 160;
                    Painter.getInstance().drawText(Screen.graphics,
                            Screen.menuText[33], 120, offsetY + step, 0,
                            0x9A6845, Graphics.VCENTER | Graphics.HCENTER, 0);
                    break;
            }
        }
    }

    private void drawHeader() {
        centerAt(16 + 160, 16 + 192);
        if (mainMenuSprite != null) {
        	 mainMenuSprite.paint(Screen.graphics);
             mainMenuSprite.advance();
        }
        // The bar and the message text appear only once scrollOffset is above zero; the header
        // panel is drawn in any case.
        if (scrollOffset > 0) {
            drawDialogBox((240), 22, 0, 8615160, 0,
                    16770088, Screen.game.panelImages[0]);
            Painter.getInstance()
                    .drawText(Screen.graphics, message, 120,
                             this.offsetY + 5, 0, 0x9A6845,
                            Graphics.TOP | Graphics.HCENTER, 0);
        }
    }

    private void drawSelection() {
        // Draws the same bar as drawHeader, but its condition is row above zero.
        if (row > 0) {
            drawDialogBox(240, 22, 0, 8615160, 0,
                    16770088, Screen.game.panelImages[0]);
            Painter.getInstance().drawText(Screen.graphics, message, 120,
             this.offsetY + 5, 0, 0x9A6845,
                    Graphics.TOP | Graphics.HCENTER, 0);
        }
    }

    // Draws the two bottom images, the first label and the rows of the current list
    private void drawFooter() {
        alignLeft(0, 320 - Config.textSpacing * 3 - 20);
        // Image 34 is placed directly on top of image 35, whose bottom edge is the screen's
        // 320-pixel bottom; with heights 30 and 40, image 34 starts at y 250.
        Screen.graphics.drawImage(Screen.game.images[34], 0, 320
                - Screen.game.images[35].getHeight()
                - Screen.game.images[34].getHeight(), Graphics.TOP | Graphics.LEFT);
        // The first label is centred on image 34: half its width across and at its vertical
        // middle, 265 in the example above.
        Painter.getInstance()
                .drawText(Screen.graphics, textSlots[0][0],
                        Screen.game.images[34].getWidth() / 2,
                        320 - Screen.game.images[35].getHeight()
                                - Screen.game.images[34].getHeight() / 2, 0, 0xC328F0,
                        Graphics.VCENTER | Graphics.HCENTER, 0);
        alignLeft(0, 320 - (Config.textSpacing << 1) - 10);
        Screen.graphics.drawImage(Screen.game.images[35], 0, 320
                - Screen.game.images[35].getHeight(), Graphics.TOP | Graphics.LEFT);
        // Draws the rows of the list chosen by row, starting from pageIndex, so row must be a
        // valid index into textSlots.
        Screen.drawGridLeft(Screen.graphics, textSlots[row],
                13 + this.offsetX, -10 + this.offsetY, pageIndex, Graphics.TOP | Graphics.LEFT, 13 + this.offsetX, -10 + this.offsetY,
                230, Config.textSpacing << 1, 2);
    }

	/*
	 * Drives scripted scenes one frame per update() call, with the inherited direction value acting as
	 * a state: case 0 looks for a script that has a step to run, case 1 passes the current command to
	 * executeCommand, and most other cases wait on a counter, a sprite, a position or the camera
	 * before moving the script's index on. Each finished command increments currentScript.index and
	 * calls changeState(direction, 1), and case 1 calls changeState(direction, 0) once checkDialogStep finds no
	 * step. actors carries the actor that case 10 looks up into the wait and move cases, so its
	 * first element must have the type those cases cast to. A few cases count scrollOffset or row and
	 * then switch screens through the screen manager.
	 */
	// Screen that plays scripted scenes: update() advances the running script by one frame and
	// moves the camera, the hero, characters, enemies and buffs as its commands ask.

   /**
    * Advances the scene by one frame. Most cases end with return. The camera move (case 8) and the
    * end-of-case-10 block always advance the scene themselves, and they must not advance it twice.
    */
   public final void update() {
      // Records whether the activeScripts scan found a script, so the reset happens after the loop
      // ends.
      boolean found = false;

      //清内存
      if (logTimer < 200) {
         // logTimer counts from 0 to 200 and drops back to 0 on the next call, so the cycle is 201
         // calls. At 20, 40, …, 200 the oldest history entry is removed, up to ten entries per
         // cycle. Nothing is removed when history is empty.
         logTimer++;
         if (logTimer % 20 == 0 && history.size() > 0) {
            history.removeElementAt(0);
         }
      } else {
         logTimer = 0;
      }

      // direction selects the state. Each case either waits for a condition or runs one step, and
      // it finishes by incrementing the index and calling changeState.
      switch (direction) {
         case 0:
            scene.tick();
            // Screen.mainScript is checked first, so it takes priority over every script in
            // activeScripts when both have a step ready.
            if (checkDialogStep(Screen.mainScript)) {
               currentScript = Screen.mainScript;
               // Same hand-off as the activeScripts branch below: the found script becomes
               // currentScript and control moves to case 1.
               changeState(direction, (byte) 1);
               return;
            } else {
               if (activeScripts.size() > 0) {
                  for (int i = 0; i < this.activeScripts.size(); i++) {
                     Script current = (Script) this.activeScripts.elementAt(i);
                     if (this.checkDialogStep(current)) {
                        this.currentScript = current;
                        found = true;
                        break;
                     }
                  }
               }
               if (found) {
                  changeState(direction, (byte) 1);
                  return;
               }
            }
            break;
         case 1:
            // When the current script has no more steps, control drops back to the scanning case
            // with changeState(direction, 0). The debug print names the dialog index it stopped at.
            if (!checkDialogStep(currentScript)) {
               if (currentScript == Screen.mainScript) {
                  System.out.println("运行脚本" + Screen.mainScript.index);
               }
               changeState(direction, (byte) 0);
               return;
            }
            // Before a dialog command runs, if it targets a different dialog id than the one
            // loaded, the id is updated and Screen.loadDialogScript() is called first. This way
            // executeCommand always works on the script the command names.
            if (currentScript == Screen.mainScript && currentScript.commands[currentScript.index].dialogFile != Screen.dialogId) {
               Screen.dialogId = currentScript.commands[currentScript.index].dialogFile;
               Screen.loadDialogScript();
            }
            // Case 1 only dispatches. The command's waiting, if any, happens in the case it leads
            // to on later frames.
            executeCommand(currentScript);
            return;
         case 2:
            // Waits for animation to finish playing, then moves on to the next command.
            if (animation.isFinished()) {
               currentScript.index++;
               changeState(direction, (byte) 1);
               System.out.println("开场");
               return;
            }
            break;
         case 3:
            // Types 0 and 1 play the frame list picked by the command's value. Playback runs for
            // the list's length plus 10 extra frames before finishing. For example, a 30-entry
            // list finishes once frame passes 40.
            if (currentScript.commands[currentScript.index].kind < 2) {
               //控制图片
               if (frame < currentScript.texts[currentScript.commands[currentScript.index].arg4].length + 10) {
                  frame++;
                  this.loadTextSlot(currentScript.texts[currentScript.commands[currentScript.index].arg4], frame, 240);
               } else {
                  currentScript.index++;
                  changeState(direction, (byte) 1);
               }
               return;
            } else if (currentScript.commands[currentScript.index].kind == 2) {
               //控制色带
               if (scrollOffset < this.textSlots[0].length + 140) {
                  scrollOffset++;
               } else {
                  currentScript.index++;
                  changeState(direction, (byte) 1);
               }
               return;
            }
            break;
         case 4:
            // A fixed 20-step wait on row, after which the script moves on.
            if (row < 20) {
               row++;
            } else {
               currentScript.index++;
               changeState(direction, (byte) 1);
            }
            return;
         case 6:
            if (currentScript.commands[currentScript.index].kind == 0) {
               //改变气血或则MP
               if (this.scene.player.state == 1 || this.scene.player.state == 15) {
                  if (this.scene.player.facing == Config.facingLeft) {
                     if (this.scene.player.x <= this.currentScript.commands[this.currentScript.index].arg4) {
                        this.scene.handleCommand((byte) 0, this.scene.player);
                        this.currentScript.index++;
                        changeState(direction, (byte) 1);
                     }
                  } else if (this.scene.player.facing == Config.facingRight) {
                     if (this.scene.player.x >= this.currentScript.commands[this.currentScript.index].arg4) {
                        this.scene.handleCommand((byte) 0, this.scene.player);
                        this.currentScript.index++;
                        changeState(direction, (byte) 1);
                     }
                  }
               } else {
                  // First pass: the direction is chosen from the current command's value. If x is
                  // below it, the hero faces facingRight with command 15, otherwise
                  // facingLeft with command 1. On later frames the branch above then waits for x to
                  // cross that value.
                  this.scene.player.state = 0;
                  if (this.scene.player.x < this.currentScript.commands[this.currentScript.index].arg4) {
                     this.scene.player.face(Config.facingRight);
                     this.dispatchCommand((byte) 15);
                     return;
                  } else {
                     this.scene.player.face(Config.facingLeft);
                     this.dispatchCommand((byte) 1);
                     return;
                  }
               }

            } else if (currentScript.commands[currentScript.index].kind == 1) {
               //回合战斗中血的变化
               if (actors.size() > 0) {
                  // Steps the actor's position toward the command value by Config.cellPadding each
                  // frame, in the direction it faces, and clamps it so it cannot pass the value.
                  // For example, position 10, step 4 and target 0 give 6, then 2, then -2, which
                  // is clamped to 0 and finishes the command. If the facing is neither facing value,
                  // nothing moves and the command never finishes.
                  Character character = (Character) actors.elementAt(0);
                  if (character.facing == Config.facingLeft) {
                     character.x -= Config.cellPadding;
                     if (character.x < this.currentScript.commands[this.currentScript.index].arg4) {
                        character.x = (short) this.currentScript.commands[this.currentScript.index].arg4;
                     }
                     if (character.x <= this.currentScript.commands[this.currentScript.index].arg4) {
                        character.sprite.setFrame(0);
                        this.currentScript.index++;
                        changeState(direction, (byte) 1);
                     }
                  } else if (character.facing == Config.facingRight) {
                     character.x += Config.cellPadding;
                     if (character.x > this.currentScript.commands[this.currentScript.index].arg4) {
                        character.x = (short) this.currentScript.commands[this.currentScript.index].arg4;
                     }
                     if (character.x >= this.currentScript.commands[this.currentScript.index].arg4) {
                        character.sprite.setFrame(0);
                        this.currentScript.index++;
                        changeState(direction, (byte) 1);
                     }
                  }
               }
            } else if (currentScript.commands[currentScript.index].kind == 2) {
               // type 2 does nothing here
            } else if (currentScript.commands[currentScript.index].kind == 3) {
               //回合战斗中血的变化
               if (actors.size() > 0) {
                  // Same clamped step-toward-value as the Character branch. On arrival the enemy
                  // is also marked done = 1 and its action is set to 0.
                  Enemy2 enemy = (Enemy2) actors.elementAt(0);
                  if (enemy.facing == Config.facingLeft) {
                     enemy.x -= Config.cellPadding;
                     if (enemy.x < this.currentScript.commands[this.currentScript.index].arg4) {
                        enemy.x = (short) this.currentScript.commands[this.currentScript.index].arg4;
                     }
                     if (enemy.x <= this.currentScript.commands[this.currentScript.index].arg4) {
                        enemy.visible = 1;
                        enemy.setState((byte) 0);
                        this.currentScript.index++;
                        changeState(direction, (byte) 1);
                     }
                  } else if (enemy.facing == Config.facingRight) {
                     enemy.x += Config.cellPadding;
                     if (enemy.x > this.currentScript.commands[this.currentScript.index].arg4) {
                        enemy.x = (short) this.currentScript.commands[this.currentScript.index].arg4;
                     }
                     if (enemy.x >= this.currentScript.commands[this.currentScript.index].arg4) {
                        enemy.visible = 1;
                        enemy.setState((byte) 0);
                        this.currentScript.index++;
                        changeState(direction, (byte) 1);
                     }
                  }
               }
            } else if (currentScript.commands[currentScript.index].kind == 4) {
               //回合战斗中血的变化
               if (actors.size() > 0) {
                  // Same clamped stepping for a Buff, which is also marked done = 1 and set to
                  // action 0 when it reaches the value.
                  Buff buff = (Buff) actors.elementAt(0);
                  if (buff.facing == Config.facingLeft) {
                     buff.x -= Config.cellPadding;
                     if (buff.x < this.currentScript.commands[this.currentScript.index].arg4) {
                        buff.x = (short) this.currentScript.commands[this.currentScript.index].arg4;
                     }
                     if (buff.x <= this.currentScript.commands[this.currentScript.index].arg4) {
                        buff.visible = 1;
                        buff.setState((byte) 0);
                        this.currentScript.index++;
                        changeState(direction, (byte) 1);
                     }
                  } else if (buff.facing == Config.facingRight) {
                     buff.x += Config.cellPadding;
                     if (buff.x > this.currentScript.commands[this.currentScript.index].arg4) {
                        buff.x = (short) this.currentScript.commands[this.currentScript.index].arg4;
                     }
                     if (buff.x >= this.currentScript.commands[this.currentScript.index].arg4) {
                        buff.visible = 1;
                        buff.setState((byte) 0);
                        this.currentScript.index++;
                        changeState(direction, (byte) 1);
                     }
                  }
               }
            }
            // Every type in case 6 ticks the scene after its check, except the first pass of type
            // 0, which returns straight after dispatching.
            scene.tick();
            return;
         case 7:
            scene.tick();
            // The command finishes only once Screen.pendingKey is -99 and the hero is in state
            // 24 or state 0. Until then the scene keeps ticking and nothing advances.
            if (Screen.pendingKey == -99) {
               if (scene.player.state == 24) {
                  currentScript.index++;
                  changeState(direction, (byte) 1);
                  return;
               } else if (scene.player.state == 0) {
                  currentScript.index++;
                  changeState(direction, (byte) 1);
                  return;
               }
            }
            break;
         case 8:
            // move the camera towards the command's target point
            if (scene.cameraX < currentScript.commands[currentScript.index].arg4) {
               scene.cameraX += Config.rowPadding << 1;
               if (scene.cameraX > currentScript.commands[currentScript.index].arg4) {
                  scene.cameraX = currentScript.commands[currentScript.index].arg4;
               }
            } else {
               scene.cameraX -= Config.rowPadding << 1;
               if (scene.cameraX < currentScript.commands[currentScript.index].arg4) {
                  scene.cameraX = currentScript.commands[currentScript.index].arg4;
               }
            }
            if (scene.cameraY < this.currentScript.commands[this.currentScript.index].arg5) {
               scene.cameraY += Config.rowPadding << 1;
               if (scene.cameraY > this.currentScript.commands[this.currentScript.index].arg5) {
                  scene.cameraY = this.currentScript.commands[this.currentScript.index].arg5;
               }
            } else {
               scene.cameraY -= Config.rowPadding << 1;
               if (scene.cameraY < this.currentScript.commands[this.currentScript.index].arg5) {
                  scene.cameraY = this.currentScript.commands[this.currentScript.index].arg5;
               }
            }
            // Finishes only when both axes have reached the target. One axis arriving early just
            // keeps being clamped in place.
            if (scene.cameraX == currentScript.commands[currentScript.index].arg4) {
               if (scene.cameraY == this.currentScript.commands[this.currentScript.index].arg5) {
                  currentScript.index++;
                  changeState(direction, (byte) 1);
               }
            }
            // Ticks with iconSprite instead of a plain tick while the camera is moving.
            scene.tickWith(Screen.iconSprite);
            return;
         case 9:
            if (currentScript.commands[currentScript.index].kind == 0) {
               //等待主角动画播放完毕
               if (scene.player.sprite.isFinished()) {
                  currentScript.index++;
                  changeState(direction, (byte) 1);
               }
            } else if (currentScript.commands[currentScript.index].kind == 1) {
               if (actors.size() > 0) {
                  Character character = (Character) actors.elementAt(0);
                  if (character.sprite.isFinished()) {
                     character.sprite.setFrame(0);
                     currentScript.index++;
                     changeState(direction, (byte) 1);
                  }
               }
            } else if (currentScript.commands[currentScript.index].kind == 2) {
               // type 2 does nothing here
            } else if (currentScript.commands[currentScript.index].kind == 3) {
               if (actors.size() > 0) {
                  Enemy2 enemy = (Enemy2) actors.elementAt(0);
                  // The sprite is advanced here only when the actor's rectangle does not intersect
                  // the 240 by 320 rectangle at the camera position. Otherwise this case relies on
                  // the scene tick to move it on.
                  if (!GameContext2.intersects(enemy.rectX, enemy.rectY, enemy.rectW, enemy.rectH,
                          scene.cameraX, scene.cameraY, 240, 320)) {
                     enemy.sprite.advance();
                  }
                  if (enemy.sprite.isFinished()) {
                     currentScript.index++;
                     changeState(direction, (byte) 1);
                  }
               }
            } else if (currentScript.commands[currentScript.index].kind == 4) {
               if (actors.size() > 0) {
                  Buff buff = (Buff) actors.elementAt(0);
                  if (!GameContext2.intersects(buff.rectX, buff.rectY, buff.rectW, buff.rectH,
                          scene.cameraX, scene.cameraY, 240, 320)) {
                     buff.sprite.advance();
                  }
                  if (buff.sprite.isFinished()) {
                     currentScript.index++;
                     changeState(direction, (byte) 1);
                  }
               }
            } else if (currentScript.commands[currentScript.index].kind == 5) {
               // A Companion is only waited on here. Nothing in this file advances its sprite.
               if (actors.size() > 0) {
                  Companion companion = (Companion) actors.elementAt(0);
                  if (companion.sprite.isFinished()) {
                     currentScript.index++;
                     changeState(direction, (byte) 1);
                  }
               }
            }
            scene.tick();
            return;
         case 10:
            if (currentScript.commands[currentScript.index].kind == 0) {
               //播放主角动画、
               if (currentScript.commands[currentScript.index].arg4 == 0) {
                  // A wait of 0 or more waits for an active hero's sprite to finish and for
                  // effectSprites to be empty. An inactive hero, or a wait of -1, moves on at once.
                  // Any other negative wait leaves the command stalled here.
                  if (currentScript.commands[currentScript.index].arg1 >= 0) {
                     if (this.scene.player.active) {
                        System.out.println("对主角进行操作！~");
                        if (scene.player.sprite.isFinished()) {
                           scene.handleCommand((byte) 0, scene.player);
                           if (this.effectSprites.size() == 0) {
                              System.out.println("返回脚本");
                              currentScript.index++;
                              changeState(direction, (byte) 1);
                           }
                        }
                     } else {
                        System.out.println("返回脚本");
                        currentScript.index++;
                        changeState(direction, (byte) 1);
                     }
                  } else if (currentScript.commands[currentScript.index].arg1 == -1) {
                     System.out.println("返回脚本");
                     //如果不需要等待则返回"线程"
                     currentScript.index++;
                     changeState(direction, (byte) 1);
                  }
               }
            } else if (currentScript.commands[currentScript.index].kind == 1) {
               //播放角色的动画
               actors.removeAllElements();
               actors.addElement(Screen.findCharacter((byte) currentScript.commands[currentScript.index].arg4));
               if (actors.size() > 0) {
                  Character character = (Character) actors.elementAt(0);
                  // An inactive character is skipped at once. An active one with a negative wait
                  // is never advanced by this branch.
                  if (character.enabled) {
                     if (currentScript.commands[currentScript.index].arg1 >= 0) {
                        if (!GameContext2.intersects(character.rectX, character.rectY, character.rectW, character.rectH,
                                scene.cameraX, scene.cameraY, 240, 320)) {
                           character.sprite.advance();
                        }
                        // The sprite is rewound to frame 0 before finishing, so the next animation
                        // of this actor starts from the beginning.
                        if (character.sprite.isFinished()) {
                           character.sprite.setFrame(0);
                           if (this.effectSprites.size() == 0) {
                              currentScript.index++;
                              changeState(direction, (byte) 1);
                           }
                        }
                     }
                  } else {
                     currentScript.index++;
                     changeState(direction, (byte) 1);
                  }
               }
            } else if (currentScript.commands[currentScript.index].kind == 2) {
               // type 2 does nothing here
            } else if (currentScript.commands[currentScript.index].kind == 3) {
               //播放敌人的动画
               actors.removeAllElements();
               // An enemy is found through Screen.findEnemy and checked for visible rather than
               // active. When it finishes, it is marked done = 1 and set to action 0, as in case
               // 6.
               actors.addElement(Screen.findEnemy((byte) currentScript.commands[currentScript.index].arg4));
               if (actors.size() > 0) {
                  Enemy2 enemy = (Enemy2) actors.elementAt(0);
                  if (enemy.active) {
                     if (currentScript.commands[currentScript.index].arg1 >= 0) {
                        if (!GameContext2.intersects(enemy.rectX, enemy.rectY, enemy.rectW, enemy.rectH,
                                scene.cameraX, scene.cameraY, 240, 320)) {
                           enemy.sprite.advance();
                        }
                        if (enemy.sprite.isFinished()) {
                           enemy.visible = 1;
                           enemy.setState((byte) 0);
                           if (this.effectSprites.size() == 0) {
                              currentScript.index++;
                              changeState(direction, (byte) 1);
                           }
                        }
                     }
                  } else {
                     currentScript.index++;
                     changeState(direction, (byte) 1);
                  }
               }
            } else if (currentScript.commands[currentScript.index].kind == 4) {
               //播放地图Buff
               actors.removeAllElements();
               // Unlike characters and enemies, a buff has no active/visible check. With a
               // negative wait this branch never finishes the command.
               actors.addElement(Screen.findBuff((byte) currentScript.commands[currentScript.index].arg4));
               if (actors.size() > 0) {
                  Buff buff = (Buff) actors.elementAt(0);
                  if (currentScript.commands[currentScript.index].arg1 >= 0) {
                     if (!GameContext2.intersects(buff.rectX, buff.rectY, buff.rectW, buff.rectH,
                             scene.cameraX, scene.cameraY, 240, 320)) {
                        buff.sprite.advance();
                     }
                     if (buff.sprite.isFinished()) {
                        buff.visible = 1;
                        buff.setState((byte) 0);
                        if (this.effectSprites.size() == 0) {
                           currentScript.index++;
                           changeState(direction, (byte) 1);
                        }
                     }
                  }
               }
            }
            Sprite2 sprite;
            // Separate from the type branches: when the command's arg2 is 0 or more and a task
            // is pending, it waits for the first task sprite to finish. It then clears all tasks
            // and moves the script on.
            if (currentScript.commands[currentScript.index].arg2 >= 0
                    && this.effectSprites.size() > 0) {
               sprite = (Sprite2) this.effectSprites.elementAt(0);
               if (sprite.isFinished()) {
                  this.effectSprites.removeAllElements();
                  currentScript.index++;
                  changeState(direction, (byte) 1);
               }
            }
            scene.tick();
            return;
         case 13:
            scene.tick();
            // Counts scene.effectFrames down to 0 on each tick. It then clears effect, stateD and stateE
            // before finishing, so they hold only until the countdown ends.
            if (scene.effectFrames > 0) {
               scene.effectFrames--;
            } else {
               scene.effect = 0;
               scene.stateD = 0;
               scene.stateE = 0;
               currentScript.index++;
               changeState(direction, (byte) 1);
            }
            return;
         case 11:
            // Each type records a different cover when it completes. Types 1 and 2 count
            // scrollOffset up to 10, type 3 counts it back down to 0, and type 0 finishes at once.
            // An unknown type breaks out without finishing.
            if (currentScript.commands[currentScript.index].kind == 0) {
               currentScript.index++;
               this.cover = 1;
               changeState(direction, (byte) 1);
               return;
            } else if (currentScript.commands[currentScript.index].kind == 1) {
               if (scrollOffset < 10) {
                  scrollOffset++;
               } else {
                  currentScript.index++;
                  this.cover = 2;
                  changeState(direction, (byte) 1);
               }
               return;
            } else if (currentScript.commands[currentScript.index].kind == 2) {
               if (scrollOffset < 10) {
                  scrollOffset++;
               } else {
                  currentScript.index++;
                  this.cover = 3;
                  changeState(direction, (byte) 1);
               }
               return;
            } else if (currentScript.commands[currentScript.index].kind == 3) {
               if (scrollOffset > 0) {
                  scrollOffset--;
               } else {
                  currentScript.index++;
                  this.cover = 4;
                  changeState(direction, (byte) 1);
               }
               return;
            }
            break;
         case 12:
            // Like case 11 but without setting cover, and type 3 counts up to 17 instead of 10.
            if (currentScript.commands[currentScript.index].kind == 0) {
               currentScript.index++;
               changeState(direction, (byte) 1);
               return;
            } else if (currentScript.commands[currentScript.index].kind == 1) {
               if (scrollOffset > 0) {
                  scrollOffset--;
               } else {
                  currentScript.index++;
                  changeState(direction, (byte) 1);
               }
               return;
            } else if (currentScript.commands[currentScript.index].kind == 2) {
               if (scrollOffset > 0) {
                  scrollOffset--;
               } else {
                  currentScript.index++;
                  changeState(direction, (byte) 1);
               }
               return;
            } else if (currentScript.commands[currentScript.index].kind == 3) {
               if (scrollOffset < 17) {
                  scrollOffset++;
               } else {
                  currentScript.index++;
                  changeState(direction, (byte) 1);
               }
               return;
            }
            break;
         case 25:
         case 26:
         case 30:
            // row runs down to 0 and stops there, while scrollX grows by one on every call with no
            // upper limit in this code.
            if (row > 0) {
               row--;
            }
            this.scrollX++;
            break;
         case 31:
            this.scrollX++;
            break;
         case 19:
            break;
         case 21:
            break;
         case 22:
            break;
         case 23:
            break;
         case 24:
            break;

         case 20:
            // Counts row down to 0, then sends control back to the scanning state instead of
            // moving a script index.
            if (row > 0) {
               row--;
            } else {
               changeState(direction, (byte) 0);
            }
            break;

         case 32:
            //普通减少
            if (scrollOffset > 0) {
               scrollOffset--;
            }
            break;
         case 39:
            //普通减少
            if (scrollOffset > 0) {
               scrollOffset--;
               if (scrollOffset == 11) {
                  Dialog.load();
               }
            } else {
               Screen.game.switchTo(this, (byte) 3, (byte) 0);
            }
            break;
         case 40:
            //普通增加
            if (this.scrollOffset < 100) {
               scrollOffset++;
            } else {
               scrollOffset = 0;
            }
            break;
         case 44:
            //普通减少
            if (scrollOffset > 0) {
               scrollOffset--;
            }
            break;
         case 102:
            // After 12 counted frames it switches to screen 2, 1. Case 99 below does the same but
            // also ticks the scene while counting.
            if (scrollOffset < 12) {
               scrollOffset++;
            } else {
               Screen.game.switchTo(this, (byte) 2, (byte) 1);
            }
            break;
         case 99:
            scene.tick();
            if (scrollOffset < 12) {
               scrollOffset++;
            } else {
               Screen.game.switchTo(this, (byte) 2, (byte) 1);
            }
            break;
         case 100:
            // Waits for the player: the key handler submits the points (-6) or not (-7), then
            // returns to the start, which resets the game.
            break;
         case 101:
            // Returns straight to the scanning state without touching any script index.
            changeState(direction, (byte) 0);
            break;
         case 43:
            scene.tick();
            break;
         default:
            break;
      }
   }

	/*
	 * Runs one command of a scripted event. executeCommand reads the command at event.index and,
	 * according to its opcode, acts on the scene, the player, looked-up scene objects, the inventory,
	 * stats or the script lists. It then reports a result code to changeState together with the
	 * current direction. The command's kind and arg1 to arg7 fields mean something different for each
	 * opcode, and text or image data comes from the event's texts array. Commands that finish at once
	 * advance event.index themselves and report code 1, while others leave the index on the current
	 * command and report their own code. Lookups share the scratch vector actors, and animation,
	 * effectSprites, currentScript, activeScripts and sideScripts carry state from one command to the
	 * next.
	 */
	/**
	 * Screen subclass that holds the script interpreter state; all command handling goes through
	 * executeCommand.
	 */
public Vector tasks = new Vector();

/**
 * Executes exactly one command: event.index must point at a valid entry of event.commands, and
 * event.texts must hold any text index the command names.
 */
private void executeCommand( Script event )
{
        // Debug trace of the command index, its opcode and the current direction.
        System.out.println("运行脚本事件！当前任务指向"+event.index+"脚本指令"+event.commands[event.index].opcode+"当前状态"+direction);
        
        // Every branch reads the command at event.index; branches that increment the index before
        // calling changeState move on to the next command within this call.
        switch ( event.commands[event.index].opcode )
        {
            case 0x00:
                    // The command's kind becomes the scene effect, and effectFrames is set to 15 before
                    // the state change is reported.
                    scene.effect = event.commands[event.index].kind;    
                    
                    scene.effectFrames = 15;
                    // Index is left unchanged; result code 13 is reported.
                    changeState( direction, ( byte )13 );
                break;

            case 0x01: // 播放动画
                // The previous sprite reference is dropped before loading, so a failed load leaves
                // no stale sprite behind.
                animation = null;
                
                // kind selects the sprite to load from the /other resource set.
                animation = Screen.loadSprite( "/other", event.commands[event.index].kind );
                
                // Both coordinates set to -1 mean a default position of (120, 160); any other pair
                // is used as given, so a single -1 is taken as a real coordinate.
                if ( event.commands[event.index].arg4 == -1 && event.commands[event.index].arg5 == -1 )
                    animation.setPosition( 120, 160 );
                else
                    animation.setPosition( event.commands[event.index].arg4, event.commands[event.index].arg5 );
                
                // arg1 picks the starting frame of the animation.
                animation.setFrame( event.commands[event.index].arg1 );
                
                // A positive arg2 sets the speed to -1; zero or negative leaves the speed as
                // loaded.
                if ( event.commands[event.index].arg2 > 0 )
                    animation.setSpeed( -1 );

                // Index is not advanced here; code 2 is reported while the animation is set up.
                changeState( direction, ( byte )2 );
                break;

            case 0x02:
                
                // One frame slot is allocated before any text frame is placed.
                allocTextSlots(1);

                // For kinds 0 and 1 the code is the same: arg1 of 0 places text frame arg4
                // directly into slot 0, any other arg1 sets frame to 1 and loads the frame
                // there.
                if (event.commands[event.index].kind ==1)
                {
                    if (event.commands[event.index].arg1 ==0)
                    {
                        setTextSlot(event.texts[event.commands[event.index].arg4],0,240);
                        
                    }else{
                        // frame is a shared field; it stays at 1 after this command for later
                        // use.
                        frame=1;
                        loadTextSlot(event.texts[event.commands[event.index].arg4],frame,240);
                    }

                }else if (event.commands[event.index].kind ==0)
                {
                    if (event.commands[event.index].arg1 ==0)
                    {
                        setTextSlot(event.texts[event.commands[event.index].arg4],0,240);
                    }else {
                        frame=1;
                        loadTextSlot(event.texts[event.commands[event.index].arg4],frame,240);
                    }
                }else if (currentScript.commands[currentScript.index].kind  ==2)
                {
                    // Kind 2 reads from currentScript rather than event and passes the text's
                    // length and 187 instead of a slot and 240.
                    loadTextSlot(currentScript.texts [currentScript.commands[currentScript.index].arg4],currentScript.texts[currentScript.commands[currentScript.index].arg4].length,187);
                    
                }
                
                // Index is not advanced; code 3 is reported.
                changeState( direction, ( byte )3 );
                
                break;
            
            case 0x03: // 切换地图
                
                // The map-change parameters are copied into inherited fields before the scene
                // refresh, which reads the new values.
                currentMap = event.commands[event.index].arg4;
                // arg5 goes to entryX and arg6 to entryY; kind, arg1, arg2 and arg3 fill
                // sortOrder, filterType, tabIndex and sceneType.
                entryX = event.commands[event.index].arg5;
                entryY =event.commands[event.index].arg6;
                sortOrder = event.commands[event.index].kind ;
                filterType = event.commands[event.index].arg1;
                tabIndex =event.commands[event.index].arg2;
                sceneType = event.commands[event.index].arg3;
                scene.refresh();
                // The index is advanced before the switch, so the script resumes at the next
                // command once the new map is active.
                event.index++;
                
                // Unlike the other opcodes, this one reports through the game's switchTo with this
                // screen instead of calling changeState.
                game.switchTo( this, ( byte )3, ( byte )0 );

                break;

            case 0x04:
                
                // Single-slot text display: text frame arg4 goes into slot 0.
                allocTextSlots( 1 );
                setTextSlot( event.texts[event.commands[event.index].arg4], 0, 240 );

                // Index stays on this command; code 4 is reported.
                changeState( direction, ( byte )4 );
                
                break;

            case 0x05: // 显示剧情对话
                
                // Debug output showing the main dialog script's index and text count, not those of
                // event.
                System.out.println("显示剧情对话");
                System.out.println("当前任务任务脚本指向"+mainScript.index+"对话内容长度"+mainScript.texts.length);

                // A kind of zero or more fills two slots: slot 0 from a source chosen by kind,
                // slot 1 from the event text; a negative kind fills only slot 1.
                if ( event.commands[event.index].kind >= 0 )
                {
                    allocTextSlots( 2 );
                    
                    // Loops over textSlots, which allocTextSlots(2) has sized for the two slots used
                    // below.
                    for ( int i = 0; i < textSlots.length; i++ )
                    {
                        if ( i == 0 )
                        {
                            // kind chooses the source array for slot 0 and arg1 indexes into it: 0
                            // uses the player's names, 1 Character, 2 ItemTable, 3 Buff.
                            if (  event.commands[event.index].kind == 0)
                            {
                                setTextSlot( scene.player.names[ event.commands[event.index].arg1 ], i, 240 );
                            }else if(  event.commands[event.index].kind == 1)
                            {                            
                                setTextSlot( Character.names[ event.commands[event.index].arg1 ], i, 240 );
                            }else if( event.commands[event.index].kind  == 2)
                            {                            
                                setTextSlot( ItemTable.frameIds[ event.commands[event.index].arg1 ], i, 240 );
                            }else if(event.commands[event.index].kind  == 3)
                            {                            
                                setTextSlot( Buff.names[ event.commands[event.index].arg1 ], i, 240 );
                            }else if(  event.commands[event.index].kind == 4)
                            {                           
                                // Kind 4 takes its speaker's name from Buff.names too.
                                setTextSlot( Buff.names[ event.commands[event.index].arg1 ], i, 240 );
                            }
                        }
                        else
                        {
                            // Debug output of the main dialog position while slot 1 is filled.
                            System.out.println( ">>>>>>>>>>>>>>" + mainScript.index + "//" + mainScript.texts.length);
                            
                            // Slot 1 always shows text frame arg4 of the event.
                            setTextSlot( event.texts[event.commands[event.index].arg4], i, 240 );
                        }
                    }
                }
                else
                {
                    // Negative kind: slot 0 is left without a frame and only the text goes into
                    // slot 1.
                    allocTextSlots( 2 );
                    setTextSlot( event.texts[event.commands[event.index].arg4], 1, 240 );
                }

                // Marks the player as dirty after the dialog frames change.
                scene.player.busy = true;
                // Index is left on the dialog command; code 5 is reported.
                changeState( direction, ( byte )5 );
                
                break;

            case 0x06:
                
                // Releases the sprite loaded by opcode 0x01.
                animation = null;

                // This command completes immediately, so the index moves on before code 1 is
                // reported.
                event.index++;

                changeState( direction, ( byte )1 );
                break;

            case 0x07: //  显示指定角色 
                
                // kind picks the target: 0 the player, 1 a character record, 2 an NPC record on the
                // current map, 3 a switch record; the true flag is passed to each record call.
                if (  event.commands[event.index].kind == 0)                
                {

                    // Only arg2 of 0 acts on the player, and here it sets active to true.
                    if ( event.commands[event.index].arg2 == 0 )
                        scene.player.active = true;
                }else if(  event.commands[event.index].kind  == 1)
                {
                    // arg1 and arg2 identify the character; -1 is passed as the last argument.
                    Screen.showCharacter( event.commands[event.index].arg1, event.commands[event.index].arg2, true, -1 );
                }else if( event.commands[event.index].kind  == 2)
                {
                    // Only arg2 is used for the NPC, together with the current map.
                    Screen.addNpcRecord( currentMap, event.commands[event.index].arg2, true );
                }else if(  event.commands[event.index].kind == 3)
                {
                    Screen.addSwitchRecord( event.commands[event.index].arg1, event.commands[event.index].arg2, true ,false );
                }

                // The scene is refreshed after the record change so the new visibility takes
                // effect.
                scene.refresh();

                // Completes immediately: index advanced, code 1 reported.
                event.index++;

                changeState( direction, ( byte )1 );
                break;

            case 0x08: //  隐藏指定角色
                
                // Debug trace of the target kind.
                System.out.println("隐藏角色"+event.commands[event.index].kind);
                
                // Same targets as opcode 0x07, but every record call passes false instead of true.
                if (  event.commands[event.index].kind == 0)
                {
                    // Only arg2 of 0 acts on the player, and here it sets active back to false.
                    if ( event.commands[event.index].arg2 == 0 )
                        scene.player.active = false;
                }else if(  event.commands[event.index].kind  == 1)
                {
                    Screen.showCharacter( event.commands[event.index].arg1, event.commands[event.index].arg2, false, -1 );
                                        
                }else if( event.commands[event.index].kind  == 2)
                {
                    Screen.addNpcRecord( currentMap, event.commands[event.index].arg2, false );

                }else if(  event.commands[event.index].kind == 3)
                {
                    Screen.addSwitchRecord( event.commands[event.index].arg1, event.commands[event.index].arg2, false ,false);

                }

                // The scene is refreshed so the change shows before the next command runs.
                scene.refresh();
                
                event.index++;

                changeState( direction, ( byte )1 );
                break;

            case 0x09: // 角色移动
                // Movement setup: kind picks the mover, arg1 an id and arg4 the target x; the
                // target is never modified here.
                if (event.commands[event.index].kind ==0)
                {        
                    // For the player, arg1 must be 0; the else below belongs to the inner x
                    // comparison.
                    if ( event.commands[event.index].arg1 == 0 )
                        if ( scene.player.x < event.commands[event.index].arg4 )
                        {
                            // Player left of the target x: run pace and command 0x0f are
                            // dispatched; otherwise walk pace and command 0x01. For example x
                            // 40 with arg4 100 takes this path.
                            scene.player.face( Config.facingRight );

                            dispatchCommand( ( byte )0x0f );
                        }
                        else
                        {
                            scene.player.face( Config.facingLeft );

                            dispatchCommand( ( byte )0x01 );
                        }
                        }else if(event.commands[event.index].kind ==1)
                        {
                            
                            // kind 1 looks up a Character by arg1 through findCharacter.
                            actors.removeAllElements();
                            actors.addElement( Screen.findCharacter( event.commands[event.index].arg1 ) );
                            
                            if ( actors.size() > 0 )
                            {
                                Character actor = ( Character )actors.elementAt( 0 );

                                // Same rule as for the player: an x smaller than arg4 gives mode 1
                                // with run pace, otherwise mode 0 with walk pace.
                                if ( actor.x < event.commands[event.index].arg4 )
                                {
                                    actor.sprite.setMode( ( byte )1 );

                                    actor.facing = Config.facingRight;

                                    // Both branches set frame 1 and speed 0, so only the mode and
                                    // the pace differ.
                                    actor.sprite.setFrame( 1 );
                                    actor.sprite.setSpeed( 0 );
                                }
                                else
                                {
                                    actor.sprite.setMode( ( byte )0 );

                                    actor.facing = Config.facingLeft;

                                    actor.sprite.setFrame( 1 );
                                    actor.sprite.setSpeed( 0 );
                                }

                            }
                        } else if(event.commands[event.index].kind ==2)
                        {

                        }  else if(event.commands[event.index].kind ==3)
                        {
                            // kind 3 looks up an Enemy2 by arg1 through findEnemy and applies the
                            // same x rule.
                            actors.removeAllElements();
                            actors.addElement( Screen.findEnemy( event.commands[event.index].arg1 ) );

                            if ( actors.size() > 0 )
                            {

                                Enemy2 actor = ( Enemy2 )actors.elementAt( 0 );

                                if ( actor.x < event.commands[event.index].arg4 )
                                {
                                    actor.sprite.setMode( ( byte )1 );

                                    actor.facing = Config.facingRight;

                                    actor.sprite.setFrame( 1 );
                                    actor.sprite.setSpeed( 0 );
                                }
                                else
                                {
                                    actor.sprite.setMode( ( byte )0 );

                                    actor.facing = Config.facingLeft;

                                    actor.sprite.setFrame( 1 );
                                    actor.sprite.setSpeed( 0 );
                                }

                            }
                        }else if(event.commands[event.index].kind ==4)
                        {
                            // kind 4 looks up a Buff by arg1 through findBuff and applies the same
                            // x rule.
                            actors.removeAllElements();
                            actors.addElement( Screen.findBuff( event.commands[event.index].arg1 ) );

                            if ( actors.size() > 0 )
                            {

                                Buff actor = ( Buff )actors.elementAt( 0 );

                                if ( actor.x < event.commands[event.index].arg4 )
                                {
                                    actor.sprite.setMode( ( byte )1 );

                                    actor.facing = Config.facingRight;

                                    actor.sprite.setFrame( 1 );
                                    actor.sprite.setSpeed( 0 );
                                }
                                else
                                {
                                    actor.sprite.setMode( ( byte )0 );

                                    actor.facing = Config.facingLeft;

                                    actor.sprite.setFrame( 1 );
                                    actor.sprite.setSpeed( 0 );
                                }

                            }
                       }
                
                // Index stays on the move command; code 6 is reported while movement runs.
                changeState( direction, ( byte )0x06 );
                break;

            case 0x0a:
                // 序号转换为按键码
                byte kind=event.commands[event.index].kind;
                // -99 is the same value that later clears keyCode and pendingKey, so it stands for
                // no key.
                int key=-99;
                // Kinds 0 to 9 map to kind plus 48, so kind 3 gives 51; kinds 10 to 13 map to -6,
                // -7, 42 and 35.
                switch(kind){
                    case 0:
                            key = 48;                  
                            break;
                     case 1:
                            key=49;                   
                            break;
                     case 2:
                            key=50;                  
                            break;
                     case 3:
                            key=51;               
                            break;
                     case 4:
                            key=52;                 
                            break;
                     case 5:
                            key=53;                   
                            break;
                     case 6:
                            key=54;                  
                            break;
                     case 7:
                            key=55;                   
                            break;
                     case 8:
                            key=56;                  
                            break;
                     case 9:
                            key=57;                  
                            break;
                     case 10:
                            key= -6;                  
                            break;
                     case 11:
                            key= -7;                   
                            break;
                     case 12:
                            key=42;                   
                            break;
                     case 13:
                            key=35;                   
                            break;
                     default:
                         // Any other kind only logs, and key stays -99.
                         System.out.println("所给键值超出范围!~");
                         break;
                }
                
                // The key is stored in the shared static pendingKey even when arg1 asks for no
                // immediate handling.
                Screen.pendingKey = key;

                // arg1 of 0 simulates the key press now; any other value leaves it queued in
                // pendingKey.
                if (event.commands[event.index].arg1 == 0 ){
                    // handleSelect reads the key from keyCode, so keyCode must be set first.
                    keyCode = Screen.pendingKey;
                    // The player's pose is reset to 0 unless it is 24, which is kept.
                    if ( scene.player.state != 24 )
                        scene.player.state = 0;

                    handleSelect();

                    // Afterwards keyCode, the player's cursor and pendingKey are all reset so
                    // the simulated key is not handled twice.
                    keyCode = -99;
                    scene.player.actionId = -1;
                    Screen.pendingKey = -99;

                    // Refresh after the simulated input so its results are drawn.
                    scene.refresh();
                }
                
                // Index is not advanced; code 7 is reported.
                changeState( direction, ( byte )7 );
                
                break;

            case 0x0c: // 改变变量数值
                
                // Variable change: kind, arg1 and arg2 are passed to addVarRecord as given.
                addVarRecord(  event.commands[event.index].kind , event.commands[event.index].arg1,  event.commands[event.index].arg2 );
                
                // Completes immediately: index advanced, code 1 reported.
                event.index++;
                changeState( direction, ( byte )1 );
                break;
                
            case 0x0d: //  改变NPC对话信息
                System.out.println("改变NPC对话信息！~");
                // Records an event change from kind, arg1, arg4 and arg5, then moves on at once.
                moveCharacter(  event.commands[event.index].kind , event.commands[event.index].arg1,  event.commands[event.index].arg4,  event.commands[event.index].arg5 );

                event.index++;
                changeState( direction, ( byte )1 );
                break;
                
            case 0x0e:
                // Does nothing except move to the next command.
                event.index++;
                changeState( direction, ( byte )1 );
                break;
                
            case 0x0f:
                // Index is kept; code 8 is reported, the same code the camera opcode uses.
                changeState( direction, ( byte )8 );
                break;

            case 0x10: // 移动镜头
                
                System.out.println("移动镜头16");
                // Camera target: for most kinds the target's screen position is written back into
                // arg4 and arg5 of this command, replacing the stored values.
                if (  event.commands[event.index].kind ==0)           
                {                    
                    
                    // For the player, only arg1 of 0 recomputes the target; otherwise arg4 and
                    // arg5 stay as authored.
                    if ( event.commands[event.index].arg1 == 0 )
                     {
                        // cameraAt gives the camera for the player's map position; element 0 is x and element
                        // 1 is y.
                        int[] pos = scene.cameraAt(scene.player.x, scene.player.y);
                        
                        event.commands[event.index].arg4 = pos[0];
                        event.commands[event.index].arg5 = pos[1];
                     }

                }else if( event.commands[event.index].kind ==1)
                {
                    
                    // kind 1 targets a Character found by arg1, using its x and y.
                    actors.removeAllElements();
                    actors.addElement( Screen.findCharacter( event.commands[event.index].arg1 ) );
                    
                    if ( actors.size() > 0 )
                    {
                        
                     Character actor = ( Character )actors.elementAt( 0 );
                     
                        int[] pos = scene.cameraAt(actor.x, actor.y);

                        event.commands[event.index].arg4 = pos[0];
                        event.commands[event.index].arg5 = pos[1];   
                    }
                } else if( event.commands[event.index].kind ==2)
                {

                }  else if(event.commands[event.index].kind ==3)
                {
                      // kind 3 targets an Enemy2 found by arg1.
                      actors.removeAllElements();
                    actors.addElement( Screen.findEnemy( event.commands[event.index].arg1 ) );
                    
                    if ( actors.size() > 0 )
                    {
                        
                     Enemy2 actor = ( Enemy2 )actors.elementAt( 0 );
                     
                        int[] pos = scene.cameraAt(actor.x, actor.y);

                        event.commands[event.index].arg4 = pos[0];
                        event.commands[event.index].arg5 = pos[1];
                    }
                }else if(event.commands[event.index].kind ==4)
                {
                    // kind 4 targets a Buff found by arg1.
                    actors.removeAllElements();
                    actors.addElement( Screen.findBuff( event.commands[event.index].arg1 ) );
                    
                    if ( actors.size() > 0 )
                    {
                        
                     Buff actor = ( Buff )actors.elementAt( 0 );
                     
                        int[] pos = scene.cameraAt(actor.x, actor.y);

                        event.commands[event.index].arg4 = pos[0];
                        event.commands[event.index].arg5 = pos[1];
                    }
               }

                // Index is kept; code 8 is reported with the updated target in the command.
                changeState( direction, ( byte )8 );
                break;

            case 0x11:  
                // Animation setting: arg2 of 0 returns the target to its idle setup with speed 0,
                // any other arg2 becomes the frame with speed -1.
                if (  event.commands[event.index].kind == 0)
                {
                    // For the player both kind and arg1 must be 0.
                    if ( event.commands[event.index].arg1 == 0 )
                    {
                        if ( event.commands[event.index].arg2 == 0 )
                        {
                            // arg2 of 0 makes the player leader in slot 0 of the scene and stops
                            // the sprite.
                            scene.handleCommand( ( byte )0, scene.player );

                            scene.player.sprite.setSpeed( 0 );
                        
                        } else
                        {
                            scene.player.sprite.setFrame( event.commands[event.index].arg2 );
                            scene.player.sprite.setSpeed( -1 );
                        }
                        
                    }
                }else if(event.commands[event.index].kind ==1)
                {
                    // kind 1 applies the rule to a Character found by arg1, idle meaning frame 0.
                    actors.removeAllElements();
                    actors.addElement( Screen.findCharacter( event.commands[event.index].arg1 ) );
                    
                    if ( actors.size() > 0 )
                    {               
                        Character actor = ( Character )actors.elementAt( 0 );
                        
                        if ( event.commands[event.index].arg2 == 0 )
                        {
                            actor.sprite.setFrame( 0 );
                            actor.sprite.setSpeed( 0 );                        

                        } else
                        {
                            actor.sprite.setFrame( event.commands[event.index].arg2 );
                            actor.sprite.setSpeed( -1 );
                        }

                    }
                } else if(event.commands[event.index].kind ==2)
                {

                }  else if(event.commands[event.index].kind ==3)
                {
                        // kinds 3 and 4 set visible to 1 and state 0 when arg2 is 0, instead of
                        // choosing a frame.
                        actors.removeAllElements();
                    actors.addElement( Screen.findEnemy( event.commands[event.index].arg1 ) );
                    
                    if ( actors.size() > 0 )
                    {
                        Enemy2 actor = ( Enemy2 )actors.elementAt( 0 );
                        
                        if ( event.commands[event.index].arg2 == 0 )
                        {
                            actor.visible =1;
                            actor.setState( ( byte )0 );
                            actor.sprite.setSpeed( 0 );                        

                        } else
                        {
                            actor.sprite.setFrame( event.commands[event.index].arg2 );
                            actor.sprite.setSpeed( -1 );
                        }
                            
                    }
                }else if(event.commands[event.index].kind ==4)
                {
                    actors.removeAllElements();
                    actors.addElement( Screen.findBuff( event.commands[event.index].arg1 ) );
                    
                    if ( actors.size() > 0 )
                    {
                        Buff actor = ( Buff )actors.elementAt( 0 );                       
                        
                        if ( event.commands[event.index].arg2 == 0 )
                        {
                            actor.visible =1;
                            actor.setState( ( byte )0 );
                            actor.sprite.setSpeed( 0 );                        

                        } else
                        {
                            actor.sprite.setFrame( event.commands[event.index].arg2 );
                            actor.sprite.setSpeed( -1 );
                        }
                            
                    }
               }  else if(event.commands[event.index].kind ==5)
                {
                    // kind 5 targets a Companion; arg2 is always used as the frame, including 0.
                    actors.removeAllElements();
                    actors.addElement( Screen.findCompanion( event.commands[event.index].arg1 ) );
                    
                    if ( actors.size() > 0 )
                    {
                        Companion companion=( Companion )actors.elementAt( 0 );
                       
                        companion.sprite.setFrame( event.commands[event.index].arg2 );
                        companion.sprite.setSpeed( -1 );
                    }
                }else if(event.commands[event.index].kind ==6)//＊6 npc添加显示与隐藏
                {
                    // kind 6 also adds a Character record for arg1 on the current map, passing true and
                    // arg2.
                    actors.removeAllElements();
                    actors.addElement( Screen.findCharacter( event.commands[event.index].arg1 ) );                    
                    
                    Screen.showCharacter( currentMap, event.commands[event.index].arg1, true ,event.commands[event.index].arg2);

                    if ( actors.size() > 0 )
                    {
                        Character actor = ( Character )actors.elementAt( 0 );

                        if ( event.commands[event.index].arg2 == 0 )
                        {
                            actor.sprite.setFrame( 0 );
                            actor.sprite.setSpeed( 0 );
                        } else
                        {
                            actor.sprite.setFrame( event.commands[event.index].arg2 );
                            actor.sprite.setSpeed( -1 );
                        }

                    }
                    // kinds 6 and 7 end the command at once with refresh, index advance and code
                    // 1, so they never reach the code 9 report below.
                    scene.refresh();
                    event.index++;
                    changeState( direction, ( byte )1 );
                    // 直接进入下一条指令
                    break;
                   
                }else if(event.commands[event.index].kind ==7)
                {
                        // kind 7 repeats the Enemy2 handling of kind 3 but finishes immediately.
                        actors.removeAllElements();
                    actors.addElement( Screen.findEnemy( event.commands[event.index].arg1 ) );
                    
                    if ( actors.size() > 0 )
                    {
                        Enemy2 actor = ( Enemy2 )actors.elementAt( 0 );
                        
                        if ( event.commands[event.index].arg2 == 0 )
                        {
                            actor.visible =1;
                            actor.setState( ( byte )0 );
                            actor.sprite.setSpeed( 0 );                        

                        } else
                        {
                            actor.sprite.setFrame( event.commands[event.index].arg2 );
                            actor.sprite.setSpeed( -1 );
                        }
                            
                    }
                    scene.refresh();
                    event.index++;
                    changeState( direction, ( byte )1 );
                    // 直接进入下一条指令
                    break;
                }
                
                // Other kinds leave the index in place and report code 9.
                changeState( direction, ( byte )9 );
                
                break;

            case 0x12: // 给予物品
                System.out.println("给予物品");
                // Up to four grants: arg4 with count kind, arg5 with count arg1, arg6 with count
                // arg2, arg7 with count arg3; a negative id skips that slot.
                if ( event.commands[event.index].arg4 >= 0 )
                {
                    // 9999 in arg4 means gold rather than an item: kind times 100 is added, so
                    // kind 3 gives 300 gold.
                    if ( event.commands[event.index].arg4 != 9999 )
                    {
                        // One Item is built and the same instance is added kind times.
                        Item item = new Item( event.commands[event.index].arg4 );

                        for ( int i = 0; i < event.commands[event.index].kind; i++ )
                            addItem( item );

                        // History is recorded once per slot with the item's value, whatever the
                        // count.
                        addHistory( 2, item.id );
                    }
                    else
                    {
                        // The gold grant is logged in history with the amount before being added.
                        addHistory( 1, event.commands[event.index].kind * 100 );
                        scene.player.gold += event.commands[event.index].kind * 100;
                    }
                }

                if ( event.commands[event.index].arg5 >= 0 )
                {
                    Item item = new Item( event.commands[event.index].arg5 );

                    for ( int i = 0; i < event.commands[event.index].arg1; i++ )
                        addItem( item );

                    addHistory( 2, item.id );
                }

                if ( event.commands[event.index].arg6 >= 0 )
                {
                    Item item = new Item( event.commands[event.index].arg6 );

                    for ( int i = 0; i < event.commands[event.index].arg2; i++ )
                        addItem( item );

                    addHistory( 2, item.id );
                }

                if ( event.commands[event.index].arg7 >= 0 )
                {
                    Item item = new Item( event.commands[event.index].arg7 );

                    for ( int i = 0; i < event.commands[event.index].arg3; i++ )
                        addItem( item );

                    addHistory( 2, item.id );
                }

                // logTimer is set to 1 after any grant, even when every slot was skipped.
                logTimer = 1;

                // Completes immediately: index advanced, code 1 reported.
                ++event.index;

                changeState( direction, ( byte )1 );
                break;

            case 0x13: // 穿上装备
                System.out.println("穿上装备");

                // Equips up to four items from arg4 to arg7 on the target given by kind; negative
                // ids are skipped.
                if ( event.commands[event.index].arg4  >= 0 )
                {               
                    Item item = new Item( event.commands[event.index].arg4 );
                    equipItem( event.commands[event.index].kind , item );                            
                }

                if ( event.commands[event.index].arg5 >= 0 )
                {
                    Item item = new Item( event.commands[event.index].arg5 );
                    equipItem( event.commands[event.index].kind , item);                            
                }

                if ( event.commands[event.index].arg6 >= 0 )
                {
                    Item item = new Item( event.commands[event.index].arg6 );
                    equipItem( event.commands[event.index].kind , item );                            
                }

                if ( event.commands[event.index].arg7 >= 0 )
                {
                    Item item = new Item( event.commands[event.index].arg7 );
                    equipItem( event.commands[event.index].kind , item );                            
                }

                // After equipping, hp is filled to maxHp, which equipping may have changed.
                scene.player.hp = scene.player.maxHp;

                // Same logTimer flag as the item grant.
                logTimer = 1;

                ++event.index;

                changeState( direction, ( byte )1 );
                break;
                
            case 0x14:
                // Pace change: arg2 of 2 means run, any other value walk.
                if (  event.commands[event.index].kind == 0)
                {
                    // Player only when arg1 is 0; both branches dispatch command 0 after setting
                    // the delay.
                    if ( event.commands[event.index].arg1 == 0 )
                        
                        if ( event.commands[event.index].arg2 == 2 )
                        {
                            scene.player.face( Config.facingRight );

                            dispatchCommand( ( byte )0x0 );
                        }
                        else
                        {
                            scene.player.face( Config.facingLeft );

                            dispatchCommand( ( byte )0x0 );
                        }
                }else if(event.commands[event.index].kind ==1)
                {
                    // kind 1 changes the mode and pace of a Character found by arg1.
                    actors.removeAllElements();
                    actors.addElement( Screen.findCharacter( event.commands[event.index].arg1 ) );
                    
                    if ( actors.size() > 0 )
                    {                       
                        Character actor = ( Character )actors.elementAt( 0 );
                        
                        if ( event.commands[event.index].arg2 == 2 )
                        {
                            actor.sprite.setMode( ( byte )1 );
                            actor.facing = Config.facingRight;

                        } else
                        {
                           actor.sprite.setMode( ( byte )0 );
                           actor.facing = Config.facingLeft;
                        }

                    }
                } else if(event.commands[event.index].kind ==2)
                {

                }  else if(event.commands[event.index].kind ==3)
                {
                    // For Enemy2 and Buff targets both branches also set visible to 1 and state 0.
                    actors.removeAllElements();
                    actors.addElement( Screen.findEnemy( event.commands[event.index].arg1 ) );

                    if ( actors.size() > 0 )
                    {
                        Enemy2 actor = ( Enemy2 )actors.elementAt( 0 );

                        if ( event.commands[event.index].arg2 == 2 )
                        {
                            actor.sprite.setMode( ( byte )1 );
                            actor.facing = Config.facingRight;
                            actor.visible = 1;
                            actor.setState( ( byte )0 );
                        } else
                        {
                            actor.sprite.setMode( ( byte )0 );
                            actor.facing = Config.facingLeft;
                            actor.visible = 1;
                            actor.setState( ( byte )0 );
                        }
                    }
                }else if(event.commands[event.index].kind ==4)
                {
                    actors.removeAllElements();
                    actors.addElement( Screen.findBuff( event.commands[event.index].arg1 ) );

                    if ( actors.size() > 0 )
                    {
                        Buff actor = ( Buff )actors.elementAt( 0 );

                        if ( event.commands[event.index].arg2 == 2 )
                        {
                            actor.sprite.setMode( ( byte )1 );
                            actor.facing = Config.facingRight;
                            actor.visible = 1;
                            actor.setState( ( byte )0 );
                        } else
                        {
                            actor.sprite.setMode( ( byte )0 );
                            actor.facing = Config.facingLeft;
                            actor.visible = 1;
                            actor.setState( ( byte )0 );
                        }
                    }
                }

                // Refresh, then move on at once with code 1.
                scene.refresh();

                event.index++;

                changeState( direction, ( byte )1 );
                break;
                
            case 0x15: // 消耗物品
       // 9999 in arg4 again means gold: kind times 100 is subtracted.
       if (event.commands[event.index].arg4 == 9999) {
           scene.player.gold -= event.commands[event.index].kind * 100;
       
            // Gold is clamped at zero: 250 gold with kind 3 gives -50, stored as 0.
            if ( scene.player.gold < 0 )
                scene.player.gold= 0;
        } else {
            // Otherwise consumeItem takes count kind of the item with id arg4.
            consumeItem( event.commands[event.index].arg4 , event.commands[event.index].kind  );
        }
            
        // Completes immediately: index advanced, code 1 reported.
        ++event.index;

        changeState( direction, ( byte )1 );
                break;
                
            case 0x16:
                // kind is passed to levelUp, and the command finishes at once.
                levelUp( event.commands [event.index].kind );
                
                ++event.index;

                changeState( direction, ( byte )1 );
                
                break;

            case 0x17:
                // scrollOffset defaults to 0; when the current command of currentScript has kind 3 it
                // becomes 17.
                scrollOffset = 0;

                // This reads currentScript, not event, so currentScript must be set and pointing
                // at a command.
                if ( currentScript.commands[currentScript.index].kind == 3 )
                    scrollOffset = 17;

                // Index kept; code 11 is reported.
                changeState( direction, ( byte )11 );
                break;

            case 0x18:
                // Reverse of 0x17: scrollOffset 10 by default, 0 when currentScript's command has
                // kind 3.
                scrollOffset = 10;

                if ( currentScript.commands[currentScript.index].kind == 3 )
                    scrollOffset = 0;

                // cover goes back to 0 before code 12 is reported.
                cover = 0;

                changeState( direction, ( byte )12 );
                break;

            case 0x19: // 瞬移角色
                System.out.println("瞬移角色"+event.commands[event.index].kind+"//"+event.commands[event.index].arg4+"//"+event.commands[event.index].arg1);

                // Teleport: arg4 picks the target id, arg1 an optional frame (negative keeps the
                // frame) and arg5 and arg6 the new position.
                if ( event.commands[event.index].kind == 0 )
                {
                    // For the player, arg4 must be 0.
                    if ( event.commands[event.index].arg4 == 0 )
                    {
                        if ( event.commands[event.index].arg1 >= 0 )
                            scene.player.sprite.setFrame( event.commands[event.index].arg1 );

                        scene.player.setPosition( event.commands[event.index].arg5, event.commands[event.index].arg6 );
                    }
                }else if(event.commands[event.index].kind ==1)
                {
                    actors.removeAllElements();
                    // For NPC kinds arg4 is narrowed to a byte before the lookup.
                    actors.addElement( Screen.findCharacter( ( byte )event.commands[event.index].arg4 ) );

                    if ( actors.size() > 0 )
                    {
                        Character actor = ( Character )actors.elementAt( 0 );

                        if ( event.commands[event.index].arg1 >= 0 )
                            actor.sprite.setFrame( event.commands[event.index].arg1 );

                        // Map coordinates are narrowed to short and stored on the object.
                        actor.x = ( short )event.commands[event.index].arg5;
                        actor.y = ( short )event.commands[event.index].arg6;
                        // The sprite is drawn at the map position minus the scene offset, so x 300
                        // with offsetX 120 places it at 180.
                        actor.sprite.setPosition( actor.x - scene.cameraX, actor.y - scene.cameraY );
                    }
                } else if(event.commands[event.index].kind ==2)
                {

                }  else if(event.commands[event.index].kind ==3)
                {
                    // Debug trace for the Enemy2 teleport.
                    System.out.println("瞬移BOSS");
                    actors.removeAllElements();
                    actors.addElement( Screen.findEnemy( ( byte )event.commands[event.index].arg4 ) );

                    if ( actors.size() > 0 )
                    {
                        Enemy2 actor = ( Enemy2 )actors.elementAt( 0 );

                        if ( event.commands[event.index].arg1 >= 0 )
                            actor.sprite.setFrame( event.commands[event.index].arg1 );

                        actor.x = ( short )event.commands[event.index].arg5;
                        actor.y = ( short )event.commands[event.index].arg6;
                        actor.sprite.setPosition( actor.x - scene.cameraX, actor.y - scene.cameraY );
                    }
                }else if(event.commands[event.index].kind ==4)
                {
                    actors.removeAllElements();
                    actors.addElement( Screen.findBuff( ( byte )event.commands[event.index].arg4 ) );

                    if ( actors.size() > 0 )
                    {
                        Buff actor = ( Buff )actors.elementAt( 0 );

                        if ( event.commands[event.index].arg1 >= 0 )
                            actor.sprite.setFrame( event.commands[event.index].arg1 );

                        actor.x = ( short )event.commands[event.index].arg5;
                        actor.y = ( short )event.commands[event.index].arg6;
                        actor.sprite.setPosition( actor.x - scene.cameraX, actor.y - scene.cameraY );
                    }
                }

                // Earlier effects are dropped on every teleport, whether or not a new one is
                // added.
                effectSprites.removeAllElements();

                // arg2 of zero or more adds an effect sprite, loaded by arg3 from /other and
                // placed at the unadjusted arg5, arg6.
                if ( event.commands[event.index].arg2 >= 0 )
                {
                    Sprite2 effect = Screen.loadSprite( "/other", event.commands[event.index].arg3 );
                    effect.setPosition( event.commands[event.index].arg5, event.commands[event.index].arg6 );
                    effectSprites.addElement( effect );
                }

                // Refresh so the moved objects are redrawn.
                scene.refresh();

                // Index is kept; code 10 is reported.
                changeState( direction, ( byte )10 );
                break;

            case 0x1a: // 改变角色属性
                // Only kind 0 (the player) is handled; other kinds just advance.
                if ( event.commands[event.index].kind == 0 )
                {
                    // Negative arg1 sets a current value, non-negative arg1 adds to a stat.
                    if ( event.commands[event.index].arg1 < 0 )
                    {
                        // -1 sets hp to arg4, capped at maxHp: arg4 500 with maxHp 320 gives
                        // 320.
                        if ( event.commands[event.index].arg1 == -1 )
                        {
                            scene.player.hp = event.commands[event.index].arg4;

                            if ( scene.player.hp > scene.player.maxHp )
                                scene.player.hp = scene.player.maxHp;
                        }
                        else if ( event.commands[event.index].arg1 == -2 )
                        {
                            // -2 does the same for mp, capped at maxMp.
                            scene.player.mp = event.commands[event.index].arg4;

                            if ( scene.player.mp > scene.player.maxMp )
                                scene.player.mp = scene.player.maxMp;
                        }
                    }
                    else
                    {
                        // arg1 0 to 8 adds arg4 to one stat, maxHp to luck; arg4 may be negative, and no
                        // cap or floor is applied.
                        switch ( event.commands[event.index].arg1 )
                        {
                            case 0: scene.player.maxHp += event.commands[event.index].arg4; break;
                            case 1: scene.player.maxMp += event.commands[event.index].arg4; break;
                            case 2: scene.player.attack += event.commands[event.index].arg4; break;
                            case 3: scene.player.defense += event.commands[event.index].arg4; break;
                            case 4: scene.player.agility += event.commands[event.index].arg4; break;
                            case 5: scene.player.accuracy += event.commands[event.index].arg4; break;
                            case 6: scene.player.evasion += event.commands[event.index].arg4; break;
                            case 7: scene.player.critical += event.commands[event.index].arg4; break;
                            case 8: scene.player.luck += event.commands[event.index].arg4; break;
                            // Any arg1 of 9 or more changes nothing.
                            default: break;
                        }
                    }
                }

                // Completes immediately: index advanced, code 1 reported.
                ++event.index;

                changeState( direction, ( byte )1 );
                break;

            case 0x1b: // 开启支线任务
                System.out.println("开启支线任务！~");

                // A new side script is built from kind, which serves as both its file suffix and
                // its id.
                Script side = new Script();
                // With kind 2 the command file is /bin/otherMission2.bin.
                side.load( "/bin/otherMission" + event.commands[event.index].kind + ".bin" );
                // The new script starts at its first command.
                side.index = 0;
                side.id = event.commands[event.index].kind;
                // Text for the side script comes from Painter.loadData, named with the same suffix, for
                // example bin/otherdialo2.
                side.texts = Painter.getInstance().loadData( "bin/otherdialo" + event.commands[event.index].kind );
                // Appended to sideScripts; a repeated id adds another entry rather than replacing
                // the first.
                sideScripts.addElement( side );

                // Completes immediately: index advanced, code 1 reported.
                ++event.index;

                changeState( direction, ( byte )1 );
                break;

            case 0x1c: // 添加或者删除表情符号
                System.out.println("添加或者删除表情符号"+event.commands[event.index].kind);

                // Same branches as opcode 0x07, except kind 1 passes arg1 to arg4 to setCharacterLink
                // instead of showing a character.
                if (  event.commands[event.index].kind == 0)
                {
                    // kind 0 with arg2 of 0 sets the player active to true.
                    if ( event.commands[event.index].arg2 == 0 )
                        scene.player.active = true;
                }else if(  event.commands[event.index].kind  == 1)
                {
                    // arg1, arg2, arg3 and arg4 are passed to setCharacterLink unchanged.
                    Screen.setCharacterLink( event.commands[event.index].arg1, event.commands[event.index].arg2, event.commands[event.index].arg3, event.commands[event.index].arg4 );
                }else if( event.commands[event.index].kind  == 2)
                {
                    Screen.addNpcRecord( currentMap, event.commands[event.index].arg2, true );
                }else if(  event.commands[event.index].kind == 3)
                {
                    Screen.addSwitchRecord( event.commands[event.index].arg1, event.commands[event.index].arg2, true ,false );
                }

                // Refresh, then move on at once with code 1.
                scene.refresh();

                event.index++;

                changeState( direction, ( byte )1 );
                break;

            case 0x62: // 给予游戏积分
                System.out.println("给予游戏积分!~"+event.commands[event.index].arg4);
                // arg4 is added to the static score with no upper limit.
                Screen.score+=event.commands[event.index].arg4;
                
                // Completes immediately: index advanced, code 1 reported.
                event.index++;
                changeState( direction, ( byte )1 );
                
                break;

            case 0x63: // 游戏结束
                System.out.println("游戏结束，游戏剧情结束!~");

                // 非主线脚本结束时移除
                if ( event != mainScript )
                {
                    // A script other than mainScript is removed from activeScripts and currentScript
                    // is cleared, then code 0 is reported.
                    activeScripts.removeElement( event );
                    currentScript = null;
                    // After this, any opcode that reads currentScript needs it to be set again
                    // first.
                    changeState( direction, ( byte )0 );
                }
                else
                {
                    // The end of the main dialog script reports code 100 and leaves the script
                    // lists as they are.
                    changeState( direction, ( byte )100 );
                }

                break;

            case 0x64: // 到达计费点
                System.out.println("到达计费点!~");
                System.out.println("非试玩转激活版本!~");

                // While the game is not bought the purchase dialog (state 42) opens and the index
                // stays here, so the script comes back to this command once it is bought.
                if ( !Config.enabled )
                {
                    changeState( direction, ( byte )42 );
                    break;
                }

                // The index advances but no changeState call is made, so no result code is
                // reported for this opcode.
                event.index++;
                break;

            // Unknown opcodes do nothing, and the index stays on the same command.
            default:
                break;
        }
} 

	/*
	 * Handles touch input for a menu screen. clearCaches() empties the shared Screen.game image caches and the
	 * views held in scene, and returns direction to state 0. handleTouch() hit-tests a pending touch
	 * at (touchX, touchY) against the buttons of the state held in direction. A hit stores
	 * a state-specific code in keyCode and calls handleKey() straight away, so handleKey sees the new keyCode. The
	 * touch fields are then set to -1, which the next handleTouch call treats as no pending touch, and
	 * handleTouchRelease() sets releasedKey before leaving through handleKeyRelease().
	 */

    // Clears cached menu entries and drops the current selection.
    public void clearCaches() {
        // State 0 is the one whose touch handling in handleTouch() tests the back area plus thirteen
        // menu buttons.
        direction = 0;
        // Entries are nulled in place rather than the arrays being replaced, so any other holder
        // of these shared arrays also sees them emptied.
        for (int i = 0; i < Screen.game.images.length; i++) {
            Screen.game.images[i] = null;
        }
        for (int i = 0; i < Screen.game.pictures.length; i++) {
            Screen.game.pictures[i] = null;
        }
        activeButton = null;
        mainMenuSprite = null;
        panelSprite = null;
        // -1 marks that no entry is selected.
        scene.player.actionId = -1;
        scene.npc = null;
        scene.shopkeeper = null;
        scene.chest = null;
        scene.sideScript = null;
    }

    // Maps a touch position to a key code for the current screen state.
    @Override
    public void handleTouch() {
        // Negative coordinates mean no touch is pending, for example because the previous call
        // already consumed it.
        if (touchX < 0 || touchY < 0) {
            return;
        }
        // Touches beyond 240 in touchX or 320 in touchY are ignored, and these returns
        // leave the coordinates unchanged.
        if (touchX > 240 || touchY > 320) {
            return;
        }

        switch (direction) {
            case 0:
                // The 1x1 touch rectangle is tested against a region 20 wide and 54 tall that sits
                // above the back button. For a button at (100, 200) it spans x 90 to 110 and y 146
                // to 200. It is checked before the hitArea buttons, so it wins where they overlap.
                if (GameContext2.intersects(touchX, touchY, 1, 1,
                        scene.player.sprite.getX() - 10, scene.player.sprite.getY() - 54, 20, 54)) {
                    keyCode = 53;
                    handleKey();
                } else if (Screen.game.hitArea[0].isHit(touchX, touchY)) {
                    keyCode = -6;
                    handleKey();
                } else if (Screen.game.hitArea[1].isHit(touchX, touchY)) {
                    keyCode = -7;
                    handleKey();
                } else if (Screen.game.hitArea[2].isHit(touchX, touchY)) {
                    keyCode = 49;
                    handleKey();
                } else if (Screen.game.hitArea[3].isHit(touchX, touchY)) {
                    keyCode = 50;
                    handleKey();
                } else if (Screen.game.hitArea[4].isHit(touchX, touchY)) {
                    keyCode = 51;
                    handleKey();
                } else if (Screen.game.hitArea[5].isHit(touchX, touchY)) {
                    keyCode = 52;
                    handleKey();
                } else if (Screen.game.hitArea[6].isHit(touchX, touchY)) {
                    keyCode = 54;
                    handleKey();
                } else if (Screen.game.hitArea[7].isHit(touchX, touchY)) {
                    keyCode = 35;
                    handleKey();
                } else if (Screen.game.hitArea[8].isHit(touchX, touchY)) {
                    keyCode = 55;
                    handleKey();
                } else if (Screen.game.hitArea[9].isHit(touchX, touchY)) {
                    keyCode = 57;
                    handleKey();
                } else if (Screen.game.hitArea[10].isHit(touchX, touchY)) {
                    keyCode = 42;
                    handleKey();
                } else if (Screen.game.hitArea[11].isHit(touchX, touchY)) {
                    keyCode = 56;
                    handleKey();
                } else if (Screen.game.hitArea[12].isHit(touchX, touchY)) {
                    keyCode = 48;
                    handleKey();
                }
                break;
            case 5:
                if (Screen.game.hitArea[0].isHit(touchX, touchY)) {
                    keyCode = 53;
                    handleKey();
                }
                break;
            case 27:
                if (Screen.game.hitArea[0].isHit(touchX, touchY)) {
                    keyCode = -7;
                    handleKey();
                }
                break;
            // These twelve states share one two-button layout: index 0 gives -7 and index 1 gives
            // -6, the reverse of states 41, 42 and 100.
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
                if (Screen.game.hitArea[0].isHit(touchX, touchY)) {
                    keyCode = -7;
                    handleKey();
                } else if (Screen.game.hitArea[1].isHit(touchX, touchY)) {
                    keyCode = -6;
                    handleKey();
                }
                break;
            case 40:
                if (Screen.game.hitArea[0].isHit(touchX, touchY)) {
                    keyCode = -7;
                    handleKey();
                }
                break;
            case 41:
                if (Screen.game.hitArea[0].isHit(touchX, touchY)) {
                    keyCode = -6;
                    handleKey();
                } else if (Screen.game.hitArea[1].isHit(touchX, touchY)) {
                    keyCode = -7;
                    handleKey();
                }
                break;
            case 42:
                if (Screen.game.hitArea[0].isHit(touchX, touchY)) {
                    keyCode = -6;
                    handleKey();
                } else if (Screen.game.hitArea[1].isHit(touchX, touchY)) {
                    keyCode = -7;
                    handleKey();
                }
                break;
            case 45:
                if (Screen.game.hitArea[0].isHit(touchX, touchY)) {
                    keyCode = 48;
                    handleKey();
                }
                break;
            case 100:
                if (Screen.game.hitArea[0].isHit(touchX, touchY)) {
                    keyCode = -6;
                    handleKey();
                } else if (Screen.game.hitArea[1].isHit(touchX, touchY)) {
                    keyCode = -7;
                    handleKey();
                }
                break;
            // Other states ignore the touch but still reach the coordinate reset below.
            default:
                break;
        }
        // Marking the touch as consumed keeps the next handleTouch call from acting on the same
        // position twice.
        touchY = -1;
        touchX = -1;
    }

    @Override
    public void handleTouchRelease() {
        System.out.println("松开按键");
        // releasedKey is assigned before handleKeyRelease() runs, so any read of it during that call gets 53.
        releasedKey = 53;
        handleKeyRelease();
    }
}

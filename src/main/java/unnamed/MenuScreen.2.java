/*
 * Runs a menu screen as a state machine. The key handler reads the pending key code from mode and
 * picks its behaviour from the menu state held in direction. It moves to another state by calling
 * reset with the next state code. Shared fields carry data between states: entries is the paged
 * list a state shows, and pending and hiddenEntries are the lists that filterByType is run over.
 * Through scene the menus change the player's gold, stats and equipment and release the selected
 * target or object. Shops, item use, equipment, crafting, the main menu and several paged text
 * states all share the cursor, row and pageIndex fields, so a state reads whatever those hold when
 * it is entered.
 */
package unnamed;

import java.util.Vector;

/**
 * The handler reads and writes the Screen fields direction, mode, row, cursor, pageIndex,
 * frameSlots, scrollOffset, itemCounts and digitMap. After a buy, sell, use or craft, itemCounts
 * is set to a digitMap entry together with row 10 or a non-zero scrollOffset.
 */
public final class MenuScreen extends Screen {
    
    public byte phase = 0;
 
    /**
     * Cleared when state 45 receives key 48, just before the screen returns to state 0.
     */
    private boolean confirmed = false;
    /**
     * Shop, item, equipment and paged-target states reach the player, selectedTarget and
     * selectedObject through this without a null check, so it must be set before those states
     * handle a key.
     */
    public  GameContext2 scene;
    /**
     * Dropped to null when state 3 moves the dialog past its early nodes.
     */
    private Sprite2 cachedImage;
    /**
     * Its frame always mirrors the highlighted row of the five-row main menu in state 32.
     */
    public Sprite2 headerPanel;
    /**
     * Loaded lazily from the /menu sprite set at (120, 160), and its frame marks which tab or
     * sub-screen is open. States 28 to 31, 33 and 44 call setFrame on it with no null check, so
     * they rely on an earlier state having loaded it.
     */
    public Sprite2 cursor2;
    /**
     * The list a state pages through; buying, selling and equipping index it as pageIndex times
     * the page size plus cursor.
     */
    public Vector entries = new Vector();
    /**
     * Filtered for the sell and equipment views; state 30 reads items from it directly and state
     * 44 consumes crafting ingredients from it.
     */
    public Vector pending = new Vector();
    /**
     * Filtered by item type, right after loadShop, whenever a shop opens a buy view.
     */
    private Vector hiddenEntries = new Vector();
    /**
     * Its current node advances by one when the paged text in state 5 finishes.
     */
    private Script currentScript;
    /**
     * Listed under the dialog in state 31; any row k above zero shows script k minus one.
     */
    public Vector activeScripts = new Vector();

    // Handles the last key code for the current menu state, then clears it.
    public final void onInit() {
        // -99 means no key is pending, so a call with nothing to handle skips straight to the
        // clear at the end.
        if (this.mode != -99) {
            // Inner switches ignore any key code they do not list, so an unknown key only clears
            // mode.
            switch (this.direction) {
				// State 0 hands every key to handleSelect.
				case 0:
					handleSelect();
					break;
				case 3:
					// Backing out works only while the dialog is on node 5 or earlier. It jumps
					// the dialog to node 6, drops the cached image and returns to state 0.
					if (dialog.current <= 5 && this.mode == -7) {
						this.cachedImage = null;
						dialog.current = 6;
						this.reset(this.direction, (byte) 0);
					}
					break;
				case 5:
                    // Paged text: each confirm (-5 or 53) moves the cursor two slots on and sets
                    // pageIndex to cursor / 2, so one page covers two slots. In a row of six slots
                    // the cursor goes 0, 2, 4. At 4 it is no longer below 6 - 2, so the next
                    // confirm moves to the next row or, after the last row, ends the text.
                    switch (this.mode) {
                        case -5:
                        case 53:
                            if (this.cursor < this.frameSlots[this.row].length - 2) {
                                this.cursor += 2;
                                this.pageIndex = this.cursor / 2;
                            } else {
                                if (this.row < this.frameSlots.length - 1) {
                                    ++this.row;
                                    this.cursor = 0;
                                    this.pageIndex = 0;
                                } else {
                                    // Finishing the text advances the running script's node and
                                    // clears the player's busy flag before switching to state 1.
                                    ++this.currentScript.current;
                                    this.scene.player.busy = false;
                                    this.reset(this.direction, (byte) 1);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case 7:
                    // Acts only on the key an earlier step stored in awaitedKey; setting it back
                    // to -99 makes the match fire once.
                    if (this.mode == awaitedKey) {
                        this.handleSelect();
                        awaitedKey = -99;
                    }
                    break;
                case 20:
                    // Either confirm key closes this state and returns to state 0.
                    switch (this.mode) {
                        case -5:
                        case 53:
                            this.reset(this.direction, (byte) 0);
                            break;
                        default:
                            break;
                    }
                    break;
                case 23:
                    switch (this.mode) {
                        case -5:
                        case 53:
                            // Uses the same two-slot paging as state 5. When the last row ends,
                            // the target is marked and released instead of advancing a script.
                            if (this.cursor < this.frameSlots[this.row].length - 2) {
                                this.cursor += 2;
                                this.pageIndex = this.cursor / 2;
                            } else {
                                if (this.row < this.frameSlots.length - 1) {
                                    ++this.row;
                                    this.cursor = 0;
                                    this.pageIndex = 0;
                                } else {
                                    // The target's state is written before the reference is
                                    // dropped, because afterwards it can no longer be reached from
                                    // the scene.
                                    this.scene.selectedTarget.state = -1;
                                    this.scene.selectedTarget = null;
                                    this.reset(this.direction, (byte) 0);
                                }                          
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case 22:
                    switch (this.mode) {
                        case -5:
                        case 53:
                            // Same paging again, but the end of the last row opens the shop state
                            // 24 with selectedTarget still set, since state 24 indexes ItemTable
                            // by its id.
                            if (this.cursor < this.frameSlots[this.row].length - 2) {
                                this.cursor += 2;
                                this.pageIndex = this.cursor / 2;
                            } else {
                                if (this.row < this.frameSlots.length - 1) {
                                    ++this.row;
                                    this.cursor = 0;
                                    this.pageIndex = 0;
                                } else {
                                    this.reset(this.direction, (byte) 24);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case 21:
                    switch (this.mode) {
                        case -5:
                        case 53:
                            if (this.cursor < this.frameSlots[this.row].length - 2) {
                                this.cursor += 2;
                                this.pageIndex = this.cursor / 2;
                            } else {
                                if (this.row < this.frameSlots.length - 1) {
                                    ++this.row;
                                    this.cursor = 0;
                                    this.pageIndex = 0;
                                } else {
                                    // At the end, an object still at stage 0 moves to -1 and one
                                    // with a count above 1 is flagged finished. Both updates
                                    // happen before the scene reference is cleared.
                                    if (this.scene.selectedObject.stage == 0) {
                                        this.scene.selectedObject.stage = -1;
                                    }
                                    if (this.scene.selectedObject.count > 1) {
                                        this.scene.selectedObject.finished = true;
                                    }
                                    this.scene.selectedObject = null;
                                    this.reset(this.direction, (byte) 0);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case 19:
                    switch(this.mode) {
                    case -5:
                    case 53:
                        // On map 99 a confirm leaves the text at once for the command state 43
                        // instead of paging.
                        if (currentMap == 99) {
                            this.reset(this.direction, (byte) 43);
                        } else {
                            if (this.cursor < this.frameSlots[this.row].length - 2) {
                                this.cursor += 2;
                                this.pageIndex = this.cursor / 2;
                            } else {
                                if (this.row < this.frameSlots.length - 1) {
                                    ++this.row;
                                    this.cursor = 0;
                                    this.pageIndex = 0;
                                } else {
                                    this.reset(this.direction, (byte) 0);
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
                	if (ItemTable.shopTypes[this.scene.selectedTarget.id] == 0) {
                        switch (this.mode) {
                        // Back leaves the shop for state 0 from any row.
                        case -7:
                            this.reset(this.direction, (byte) 0);
                            break;
                        case -5:
                        case 53:
                        case -6:
                        	
                        	if (this.row == 0) {
                        		
                        		// Buy view: load the stock for the target's shop id, filter
                        		// hiddenEntries by type 5, then open state 25 with the tab sprite
                        		// on frame 10.
                        		this.loadShop(ItemTable.shopIds[this.scene.selectedTarget.id]);
                        		
                        		this.filterByType((byte) 5, this.hiddenEntries);
                        		
                        		// The sprite is created only on first use and kept for later
                        		// visits to any shop.
                        		if (this.cursor2 == null) {
                                    this.cursor2 = loadSprite("/menu", (byte) 5);
                                    this.cursor2.setPosition(120, 160);
                                }
                        		
                        		this.cursor2.setFrame(10);
                        		
                        		this.reset(this.direction, (byte) 25);
                        		
                        		
                        	} else if (this.row == 1) {
                        		// The sell row skips loadShop and filters the pending list
                        		// instead, then opens state 26.
                        		if (this.cursor2 == null) {
                                    this.cursor2 = loadSprite("/menu", (byte) 5);
                                    this.cursor2.setPosition(120, 160);
                            	}
                        		
                        		this.cursor2.setFrame(10);
                        		
                        		this.filterByType((byte) 5, this.pending);
                        		
                        		this.reset(this.direction, (byte) 26);
                        		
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

                	} else if (ItemTable.shopTypes[this.scene.selectedTarget.id] == 2) {
                		 switch (this.mode) {
                         case -7:
                             this.reset(this.direction, (byte) 0);
                             break;
                         case -5:
                         case 53:
                         case -6:
                         	
                         	if (this.row == 0) {
                         		
                         		System.out.println("药品");
                         		
                         		// Type 2 shops have two buy views, filtered by type 6 and type 7,
                         		// plus selling on row 2.
                         		this.loadShop(ItemTable.shopIds[this.scene.selectedTarget.id]);
                         		
                         		this.filterByType((byte) 6, this.hiddenEntries);
                         		
                         		if (this.cursor2 == null) {
                                     this.cursor2 = loadSprite("/menu", (byte) 5);
                                     this.cursor2.setPosition(120, 160);
                                 }
                         		
                         		this.cursor2.setFrame(10);
                         		
                         		this.reset(this.direction, (byte) 25);
                         		
                         		
                         	} else if (this.row == 1) {
                         		
                         		System.out.println("材料");
                         		this.loadShop(ItemTable.shopIds[this.scene.selectedTarget.id]);
                         		
                         		this.filterByType((byte) 7, this.hiddenEntries);
                         		
                         		if (this.cursor2 == null) {
                                     this.cursor2 = loadSprite("/menu", (byte) 5);
                                     this.cursor2.setPosition(120, 160);
                                 }
                         		
                         		this.cursor2.setFrame(10);
                         		
                         		this.reset(this.direction, (byte) 25);
                         		
                         	} else if (this.row == 2) {
                         		
                         		if (this.cursor2 == null) {
                                     this.cursor2 = loadSprite("/menu", (byte) 5);
                                     this.cursor2.setPosition(120, 160);
                                 }
                         		
                         		this.cursor2.setFrame(10);
                         		
                         		
                         		this.filterByType((byte) 5, this.pending);
                         		
                         		this.reset(this.direction, (byte) 26);
                         		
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
                		
                		
                	} else if (ItemTable.shopTypes[this.scene.selectedTarget.id] == 3) {
                		
                		 switch (this.mode) {
                         case -7:
                             this.reset(this.direction, (byte) 0);
                             break;
                         case -5:
                         case 53:
                         case -6:
                         	
                         	if ( this.row == 0) {
                         		
                         		// Type 3 shops buy with filters 0, 8 and 1 on rows 0 to 2 and sell
                         		// on row 3.
                         		this.loadShop(ItemTable.shopIds[this.scene.selectedTarget.id]);
                         		
                         		this.filterByType((byte) 0, this.hiddenEntries);
                         		
                         		if (this.cursor2 == null) {
                                     this.cursor2 = loadSprite("/menu", (byte) 5);
                                     this.cursor2.setPosition(120, 160);
                                 }
                         		
                         		this.cursor2.setFrame(10);
                         		
                         		this.reset(this.direction, (byte) 25);
                         		
                         		
                         	} else if (this.row == 1) {
                         		
                         		this.loadShop(ItemTable.shopIds[this.scene.selectedTarget.id]);
                         		
                         		this.filterByType((byte) 8, this.hiddenEntries);
                         		
                         		if (this.cursor2 == null) {
                                     this.cursor2 = loadSprite("/menu", (byte) 5);
                                     this.cursor2.setPosition(120, 160);
                                 }
                         		
                         		this.cursor2.setFrame(10);
                         		
                         		this.reset(this.direction, (byte) 25);
                         		
                         		
                         	} else if (this.row == 2) {
                         		
                         		this.loadShop(ItemTable.shopIds[this.scene.selectedTarget.id]);
                         		
                         		this.filterByType((byte) 1, this.hiddenEntries);
                         		
                         		if (this.cursor2 == null) {
                                     this.cursor2 = loadSprite("/menu", (byte) 5);
                                     this.cursor2.setPosition(120, 160);
                                 }
                         		
                         		this.cursor2.setFrame(10);
                         		
                         		this.reset(this.direction, (byte) 25);
                         		
                         		
                         	} else if (this.row == 3) {
                         		
                         		if (this.cursor2 == null) {
                                     this.cursor2 = loadSprite("/menu", (byte) 5);
                                     this.cursor2.setPosition(120, 160);
                                 }
                         		
                         		this.cursor2.setFrame(10);
                         		
                         		this.filterByType((byte) 5, this.pending);
                         		
                         		this.reset(this.direction, (byte) 26);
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
                	switch (this.mode) {
                    case -7:
                    	// Leaving the buy list rebuilds the target's paged text and returns to
                    	// state 23, which releases the target when that text ends.
                    	if (this.row == 0) {
                    		// The slot count is frameMax minus frameMin plus 2; with frameMax 5
                    		// and frameMin 3 that gives four slots.
                    		this.allocFrames((ItemTable.frameMax[this.scene.selectedTarget.id] - ItemTable.frameMin[this.scene.selectedTarget.id]) + 2);
                    		
                            int offset = 0;
                            // A negative startSlot leaves the offset at 0; otherwise the target's
                            // slots are read starting endSlot minus startSlot places in.
                            if (ItemTable.startSlot[this.scene.selectedTarget.id] >= 0) {
                                offset = ItemTable.endSlot[this.scene.selectedTarget.id] - ItemTable.startSlot[this.scene.selectedTarget.id];
                            }
                            // Slot 0 always takes the table's frame id, and slot k reads the
                            // target's slots at k - 1 + offset. With offset 2, slot 1 reads
                            // slots[2].
                            for (int slot = 0; slot < this.frameSlots.length; ++slot) {
                                if (slot == 0) {
                                   
                                    this.addVarRecord(ItemTable.frameIds[this.scene.selectedTarget.id], slot, 240);
                                } else {
                                   
                                    this.addVarRecord(this.scene.selectedTarget.slots[slot - 1 + offset], slot, 240);
                                }
                            }
                            this.reset(this.direction, (byte) 23);
                    	}
                        break;
                    case -5:
                    case 53:
                    case -6:
                    	// Row 0 is the list. Any other row, 10 after a purchase, is the result
                    	// message, and the next confirm dismisses it by returning to row 0.
                    	if (this.row == 0 ) {
                    		
	                    	// Five entries per page: page 1 with cursor 2 picks entry 7.
	                    	Item temp = (Item) this.entries.elementAt(this.pageIndex * 5 + this.cursor);
	                    	
	                    	// The purchase goes through only if gold covers the price. Gold is
	                    	// lowered before the item is added, and either outcome sets a message
	                    	// and parks row at 10.
	                    	if (this.scene.player.gold >= Item.prices[temp.id] ) {
	                    		
	                    		this.scene.player.gold -= Item.prices[temp.id];
	                    		
	                    		this.addItem(temp);
	                    		
	                    		// digitMap 15 is used after a successful buy and 16 when gold is
	                    		// short.
	                    		this.itemCounts = digitMap[15];
	                        	
	                        	this.row = 10;
	                        	
	                    	} else {
	                    		this.itemCounts = digitMap[16];
	                        	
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
                	switch (this.mode) {
                	case -7:
                    	// Backing out of the sell list works like the buy list: rebuild the
                    	// target's paged text and go to state 23.
                    	if (this.row == 0) {
                    		this.allocFrames((ItemTable.frameMax[this.scene.selectedTarget.id] - ItemTable.frameMin[this.scene.selectedTarget.id]) + 2);
                    		
                            int offset = 0;
                            if (ItemTable.startSlot[this.scene.selectedTarget.id] >= 0) {
                                offset = ItemTable.endSlot[this.scene.selectedTarget.id] - ItemTable.startSlot[this.scene.selectedTarget.id];
                            }
                            for (int slot = 0; slot < this.frameSlots.length; ++slot) {
                                if (slot == 0) {
                                   
                                    this.addVarRecord(ItemTable.frameIds[this.scene.selectedTarget.id], slot, 240);
                                } else {
                                   
                                    this.addVarRecord(this.scene.selectedTarget.slots[slot - 1 + offset], slot, 240);
                                }
                            }
                            this.reset(this.direction, (byte) 23);
                    	}
                        break;
                    case -5:
                    case 53:
                    case -6:
                    	// Selling indexes entries with pageIndex << 2, which is four per page,
                    	// unlike the five used by the buy list.
                    	if (this.row == 0 ) {
                    		if (this.entries.size() > 0 ) {
                    			Item temp = (Item) this.entries.elementAt(((this.pageIndex << 2) + this.cursor));
                    			
                    			// The sale pays a fifth of the price, rounded down by integer
                    			// division; a price of 12 returns 2 gold.
                    			this.scene.player.gold += (Item.prices[temp.id]) / 5;
                    			this.removeItemAt(((this.pageIndex << 2) + this.cursor));
                            	
                            	// After removal, a cursor that sits one past the last entry steps
                            	// back one place, unless it is at entry 0. On page 1, cursor 0
                            	// with four entries left, index 4 equals the size, so it moves to
                            	// page 0, cursor 3. This step and the reselection run only when
                            	// the sold item's stackable is 1.
                            	if (this.entries.size() > 0) {
                                    if (temp.stackable == 1) {
                                        if (((this.pageIndex << 2) + this.cursor == this.entries.size()) && (this.cursor > 0 || (this.cursor == 0 && this.pageIndex > 0))) {
                                            if (this.cursor == 0) {
                                                --this.pageIndex;
                                            }
                                            this.cursor = (this.cursor + 3) % 4;
                                        }
                                        this.selectEntry(this.entries, ((this.pageIndex << 2) + this.cursor));
                                    }
                                }
                            	
                            	this.itemCounts = digitMap[17];
                            	this.row = 10;
                    		} else {
                    			// An empty list shows a different message and sells nothing.
                    			this.itemCounts = digitMap[18];
    	                    	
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
                	switch (this.mode) {
                    case -7:
                        this.reset(this.direction, (byte) 0);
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
                	switch (this.mode) {
                    case -7:
                        this.reset(this.direction, (byte) 0);
                        break;
                    default:
                        break;
                    }
                    break;
                case 31:
                	switch (this.mode) {
                    case -7:
                        this.reset(this.direction, (byte) 0);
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
                    			this.setCurrentItems(dialog.itemLists[dialog.nodes[dialog.current].listIndex]);
                    		} else {
                    			Script script = (Script) this.activeScripts.elementAt(this.row - 1);
                    			this.setCurrentItems(script.itemLists[script.nodes[script.current].listIndex]);
                    		}
                    	}
                    	
                        break;
                    case 56:
                    	
                    	if (this.activeScripts.size() > 0) {
                    		
                    		if (this.row < this.activeScripts.size()) {
                    			this.row++;
                    		}
                    		
                    		if (this.row == 0) {
                    			this.setCurrentItems(dialog.itemLists[dialog.nodes[dialog.current].listIndex]);
                    		} else {
                    			Script script = (Script) this.activeScripts.elementAt(this.row - 1);
                    			this.setCurrentItems(script.itemLists[script.nodes[script.current].listIndex]);
                    		}
                    	}
                    	
                        break;
                    case 52:
                    	
                    	// Keys 52 and 54 step around a ring of five tabs, each with its own
                    	// cursor2 frame: 28 (0), 29 (1), 30 (2), 31 (3) and 44 (4). Key 52 moves
                    	// to the previous tab and 54 to the next, so from 31, key 52 opens 30 and
                    	// key 54 opens 44.
                    	this.cursor2.setFrame(2);
                    	this.reset(this.direction, (byte) 30);
                	
                        break;
                    case 54:
                    	
                    	this.cursor2.setFrame(4);
                    	this.reset(this.direction, (byte) 44);
                        
                        break;
                    default:
                        break;
                    }
                    break;
                case 30:
                	switch (this.mode) {
                    case -7:
                    	// Back is honoured only while the list row is active.
                    	if (this.row == 0) {
                    		 this.reset(this.direction, (byte) 0);
                    	}
                        break;
                    case -5:
                    case 53:
                    case -6:
                    	
                    	
                    	if (this.row == 0) {
	                    	// Uses the highlighted item from pending, five per page. Items outside
	                    	// categories 0 to 2 and 11 to 19 are left untouched and no message is
	                    	// set.
	                    	if (this.pending.size() > 0) {
	                    		
	                    		// The entry is fetched through the game's current screen, with the
	                    		// index computed from this screen's page and cursor.
	                    		Item picked = (Item) Screen.game.currentScreen.pending.elementAt(this.pageIndex * 5 + this.cursor);
	                    		
	                    		// Categories 0 to 2 restore hp and mp.
	                    		if (Item.categories[picked.id] >= 0 && Item.categories[picked.id] <= 2) {
	                    			// When the used entry is the last one and its stackable is 1,
	                    			// the cursor first steps back one place, so the highlight
	                    			// after consumeItem lands on an entry that still exists. Entry
	                    			// 0 never moves.
	                    			if (this.pageIndex * 5 + this.cursor == this.pending.size() - 1 && (picked.stackable == 1) && ((this.cursor > 0) || (this.cursor == 0 && this.pageIndex > 0))) {
	                                    if (this.cursor == 0) {
	                                        --this.pageIndex;
	                                    }
	                                    this.cursor = (this.cursor + 4) % 5;
	                                }
	                    			
	                    			this.scene.player.hp += Item.hpRecovery[picked.id];
	                    			this.scene.player.mp += Item.mpRecovery[picked.id];
	                    			
	                    			// Each stat is capped separately at its maximum: hp 90 with
	                    			// maxHp 100 and a recovery of 30 ends at 100.
	                    			if (this.scene.player.hp > this.scene.player.maxHp) {
	                    				this.scene.player.hp = this.scene.player.maxHp;
	                    			}
	                    			
	                    			if (this.scene.player.mp > this.scene.player.maxMp) {
	                    				this.scene.player.mp = this.scene.player.maxMp;
	                    			}
	                    			
	                    			this.consumeItem(picked);
	                    			
	                    			
	                    			
	                    			if (picked.stackable == 1) {
	                                    this.selectEntry(this.pending, this.pageIndex * 5 + this.cursor);
	                                }
	                    			
	                    			// Row 10 holds the result message and stops up and down from
	                    			// acting.
	                    			this.row = 10;
	                            	this.itemCounts = digitMap[31];
	                    			
	                    			
	                    		} else if (Item.categories[picked.id] >= 11 && Item.categories[picked.id] <= 19) {
	                    			// Categories 11 to 19 apply the item's stats to the player
	                    			// instead of restoring hp or mp. The same cursor step-back
	                    			// runs first.
	                    			if (this.pageIndex * 5 + this.cursor == this.pending.size() - 1 && (picked.stackable == 1) && ((this.cursor > 0) || (this.cursor == 0 && this.pageIndex > 0))) {
	                                    if (this.cursor == 0) {
	                                        --this.pageIndex;
	                                    }
	                                    this.cursor = (this.cursor + 4) % 5;
	                                }
	                    			
	                    			this.applyItemStats(picked);
	                    			
	                    			this.consumeItem(picked);
	                    			
	                    			if (picked.stackable == 1) {
	                                    this.selectEntry(this.pending, this.pageIndex * 5 + this.cursor);
	                                }
	                    			
	                    			this.row = 10;
	                            	this.itemCounts = digitMap[32];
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
                                this.selectEntry(this.pending, this.pageIndex * 5 + this.cursor);
                            }
                    		
                    	}    
                        break;
                    case 56:
                    	if (this.row == 0) {
                    		if (this.pageIndex * 5 + this.cursor < this.pending.size() - 1) {
                                if (this.cursor == 4) {
                                    ++this.pageIndex;
                                }
                                this.cursor = (this.cursor + 6) % 5;
                                this.selectEntry(this.pending, this.pageIndex * 5 + this.cursor);
                            }
                    		
                    	} 
                        break;
                    case 52:
                    	
                    	this.cursor2.setFrame(1);
                    	this.reset(this.direction, (byte) 29);
                	
                        break;
                    case 54:
                    	
                    	this.cursor2.setFrame(3);
                    	this.reset(this.direction, (byte) 31);
                        
                        break;
                    default:
                        break;
                    }
                    break;
                case 29:
                	switch (this.mode) {
                	case -7:
                        this.reset(this.direction, (byte) 0);
                        break;
                    case -5:
                    case 53:
                    case -6:
                		
                		// Each row picks an equipment kind and filters pending by its type: row 0
                		// uses type 0, row 1 type 2, row 2 type 4 and row 3 type 1.
                		if (this.row == 0) {
                			System.out.println(" 武器");
                			this.filterByType((byte) 0, this.pending);
                		} else if (this.row == 1) {
                			System.out.println("  衣服");
                			this.filterByType((byte) 2, this.pending);
                		} else if (this.row == 2) {
                			System.out.println(" 鞋子");
                			this.filterByType((byte) 4, this.pending);
                		} else if (this.row == 3) {
                			System.out.println("  饰品");
                			this.filterByType((byte) 1, this.pending);
                		}
                		
                		// The row is kept in scrollOffset so state 33 knows which slot to fill: 0
                		// weapon, 1 armor, 2 shoes, 3 accessory.
                		this.scrollOffset = this.row;
                		
                		this.cursor2.setFrame(5);
                    	this.reset(this.direction, (byte) 33);
                    	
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
                    	
                    	this.cursor2.setFrame(0);
                    	this.reset(this.direction, (byte) 28);
                	
                        break;
                    case 54:
                    	
                    	this.cursor2.setFrame(2);
                    	this.reset(this.direction, (byte) 30);
                        
                        break;
                    default:
                        break;
                    }
                    break;
                case 28:
                	switch (this.mode) {
                	// This tab only takes back and the two tab-switch keys.
                	case -7:
                        this.reset(this.direction, (byte) 0);
                        break;
                    case 52:
                    	
                    	this.cursor2.setFrame(4);
                    	this.reset(this.direction, (byte) 44);
                	
                        break;
                    case 54:
                    	
                    	this.cursor2.setFrame(1);
                    	this.reset(this.direction, (byte) 29);
                        
                        break;
                    default:
                        break;
                    }
                    break;
                case 33:
                	switch (this.mode) {
                    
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
                			Item picked = (Item) Screen.game.currentScreen.entries.elementAt(this.pageIndex * 3 + this.cursor);
                			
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
                			
                		}
                    	break;
                    case -7:
                    	
                    	// Back returns to the kind selection in tab 29.
                    	this.cursor2.setFrame(1);
                    	this.reset(this.direction, (byte) 29);
                	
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
                	switch (this.mode) {
                	case -7:
                		// scrollOffset 0 means the menu itself is active. Any other value, such as
                		// 10 after a refusal message, blocks back, confirm and movement here.
                		if (this.scrollOffset == 0) {
                			this.reset(this.direction, (byte) 0);
                		}
                        break;
                    case -5:
                    case 53:
                    case -6:
						
						if (this.scrollOffset == 0) {
	                		// The chosen row is saved in kind before branching, whichever row it
	                		// is.
	                		this.kind = (byte) this.row;
	                		if (this.row == 0) {
	                			// Row 0 opens state 37 only while progress is 0 and the player is
	                			// not locked; otherwise it shows a message and sets scrollOffset
	                			// to 10.
	                			if (this.scene.player.progress == 0 && !this.scene.player.locked) {
	                				this.reset(this.direction, (byte) 37);
	                			} else {
	                				
	                        		this.itemCounts = digitMap[29];
	                        		this.scrollOffset = 10;
	                			}
	                			
	            
	                		} else if (this.row == 1) {
	                			// Row 1 opens state 38 only when Dialog reports it is available.
	                			if (Dialog.isAvailable()) {
	                				this.reset(this.direction, (byte) 38);
	                			} else {
	                				
	                        		this.itemCounts = digitMap[39];
	                        		this.scrollOffset = 10;
	                				
	                			}
	                		     
	                    	} else if (this.row == 2) {
	                    		// Rows 2 and 3 load cursor2 if needed and open states 35 and 36
	                    		// with frames 6 and 8; row 4 opens state 41.
	                    		if (this.cursor2 == null) {
	                                this.cursor2 = loadSprite("/menu", (byte) 5);
	                                this.cursor2.setPosition(120, 160);
	                            }
	                    		
	                    		this.cursor2.setFrame(6);
	                    		
	                    		this.reset(this.direction, (byte) 35);
	                    	} else if (this.row == 3) {
	                    		
	                    		if (this.cursor2 == null) {
	                                this.cursor2 = loadSprite("/menu", (byte) 5);
	                                this.cursor2.setPosition(120, 160);
	                            }
	                    		
	                    		this.cursor2.setFrame(8);
	                    		
	                    		this.reset(this.direction, (byte) 36);
	                    	} else if (this.row == 4) {
	                    		this.reset(this.direction, (byte) 41);
	                    	}
	            
						}             
                    	
                        break;
                    case 50:
                    	if (this.scrollOffset == 0) {
	                    	// Five rows: +4 mod 5 is one back and +6 mod 5 one forward, and
	                    	// headerPanel shows the same index as its frame.
	                    	this.row = (this.row + 4) % 5;
	                    	
	                    	this.headerPanel.setFrame(this.row);
                    	}
                    	
                        break;
                    case 56:
                    	if (this.scrollOffset == 0) {
	                    	this.row = (this.row + 6) % 5;
	                    			                    	
	                    	this.headerPanel.setFrame(this.row);
	                    	
                    	}
                    	
                        break;
                    default:
                        break;
                    }
                    break;
                case 37:
                	switch (this.mode) {
                	case -7:
                		// Back resets scrollOffset to 0 so the main menu (0x20, state 32) accepts
                		// keys again.
                		this.scrollOffset = 0;
            			this.reset(this.direction, (byte) 0x20);
                        break;
                    case -5:
                    case 53:
                    case -6:
						       
						// Confirm dismisses the dialog and returns to state 32 with scrollOffset
						// 10, so the main menu shows the result message and ignores its keys.
						Dialog.dismiss();
                		
                		this.itemCounts = digitMap[38];
                		this.scrollOffset = 10;
                		
                		this.reset(this.direction, (byte) 32);
                    	
                        break;
                    
                    default:
                        break;
                    }
                    break;
                case 38:
                	switch (this.mode) {
                	case -7:
                		
            			this.reset(this.direction, (byte) 0x20);
                        break;
                    case -5:
                    case 53:
                    case -6:
						       
                		// Confirm moves on to state 39; back returns to state 32 without touching
                		// scrollOffset.
                		this.reset(this.direction, (byte) 39);
                    	
                        break;
                    
                    default:
                        break;
                    }
                    break;
                case 34:
                	switch (this.mode) {
                	case -7:
                		// Back clears scrollOffset and goes to state 0; key -6 opens state 102.
                		this.scrollOffset = 0;
            			this.reset(this.direction, (byte) 0);
                        break;
                    case -6:
						
                		this.reset(this.direction, (byte) 102);
                    	
                        break;
                    
                    default:
                        break;
                    }
                    break;
                case 35:
                	// States 35 and 36 pass control to toggleOption and scrollDown, which take no
                	// key argument here.
                	toggleOption();
                	break;
                case 36:
                	scrollDown();
                	break;
                case 41:
                	
                	// The ranking view receives the raw key. Once it reports done, the menu moves
                	// to state 0x22 (34).
                	Ranking.getInstance().select(this.mode);
                	
                	if (Ranking.getInstance().isDone()) {
                		this.reset(this.direction, (byte) 0x22);
                	}
                	
                	break;
                case 42:
                	
                	// The purchase object gets every key. On success with key -6, the Config flag
                	// is set once and the dialog dismissed. A failure changes state only when the
                	// key was -7, and then it leads to state 99.
                	Purchase.getInstance().buy(this.mode);
                	
                	if (Purchase.getInstance().isSuccess()) {
                		System.out.println("购买成功");
                		if (this.mode == -6 && !Config.enabled) {
                			Config.enabled = true;
                			Dialog.dismiss();
                		}
                	} else {
                		if (this.mode == -7) {
                			System.out.println("购买失败");
                			this.reset(this.direction, (byte) 99);
                		}
                	}
                	
                	break;
                case 43:
                	switch (this.mode) {
                    case -5:
                    case 53:
                    case -6:
						       
						// Confirm opens the scene's pending dialog when one exists and does
						// nothing otherwise.
						if (this.scene.pendingDialog != null) {
							
							GameContext2.openDialog(this.scene.pendingDialog);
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
                	switch (this.mode) {
                	case -7:
                		this.reset(this.direction, (byte) 0);
                        break;
                    case -5:
                    case 53:
                    case -6:
                		
                		// The recipe row runs from 0 to 7, and canCraft decides from that row
                		// whether crafting may go ahead.
                		if (CraftCheck.canCraft(this.row)) {
                			System.out.println("符合条件打造物品");
                			
                			// Every pending entry whose id matches the first ingredient gets
                			// consumeItem called countA times for this recipe. The second loop
                			// does the same for the second ingredient with countB, and only then
                			// is the product added.
                			for (int i = 0; i < this.pending.size(); i++) {
                				Item item = (Item) this.pending.elementAt(i);
                				if (item.id == Recipe.ingredientA[this.row]) {
                					for (int j = 0; j < Recipe.countA[this.row]; j++) {
											this.consumeItem(item);
									}
                				}
                			}
                			
                			for (int i = 0; i < this.pending.size(); i++) {
                				Item item = (Item) this.pending.elementAt(i);
                				if (item.id == Recipe.ingredientB[this.row]) {
                					for (int j = 0; j < Recipe.countB[this.row]; j++) {
    											this.consumeItem(item);
    									}
                				}
                			}
                			
                			// The product is a new Item built from the recipe's product id.
                			this.addItem(new Item(Recipe.products[this.row]));
                			
                			
                			// scrollOffset 15 with the chosen message shows the outcome; success
                			// and failure both set it.
                			this.scrollOffset = 15;
                			
                			this.itemCounts = digitMap[58];
                			
                		} else {
                			System.out.println("打造条件不符合");
                			
                			this.scrollOffset = 15;
                			this.itemCounts = digitMap[59];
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
                    	
                    	this.cursor2.setFrame(3);
                    	this.reset(this.direction, (byte) 31);
                	
                        break;
                    case 54:
                    	
                    	this.cursor2.setFrame(0);
                    	this.reset(this.direction, (byte) 28);
                        
                        break;
                    default:
                        break;
                    }
                    break;
                case 45:
                	switch (this.mode) {
					// Only key 48 leaves this state; it clears confirmed and returns to state 0.
					case 48:
						this.confirmed = false;
                		this.reset(this.direction, (byte) 0);
						
						break;

					default:
						break;
					}
                	
                	break;
                case 100:
                	switch (this.mode) {
					case -7:
						// Back opens navigator view (2, 1) and resets the dialog to node 0.
						Screen.game.navigator.open(this, (byte) 2, (byte) 1);
						dialog.current = 0;
                		
						break;
						
					case -6:
						
						System.out.println("积分上传！~");
						
						// Key -6 submits dialogIndex to the ranking, then does the same navigation
						// as back.
						Ranking.getInstance().submit(dialogIndex);
						
						Ranking initial = Ranking.getInstance();
						
						System.out.println("请设置具体成就信息!~");
						
						Screen.game.navigator.open(this, (byte) 2, (byte) 1);
						dialog.current = 0;
						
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
        this.mode = -99;
    }
 
}

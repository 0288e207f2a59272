/*
 * Drives the in-game menu and interaction layer. It maps key modes to scrolling, sound toggling
 * and selection, holds the inventory lists, and handles talking to NPCs and monsters and opening
 * chests. handleSelect is the hub: in phase 0 it branches on the inherited mode, and each branch
 * either hands off to the scene through dispatchCommand or updates the lists and calls
 * consumeItem. Inventory lives in pending, stacked by item id through addItem, while entries is a
 * filtered view that filterByType rebuilds, and history keeps the last five pickups. resetGame
 * clears this state and the shared static Screen state for a new game.
 */
package unnamed;

import java.util.Vector;

public final class MenuScreen extends Screen
{
    // ===== 菜单阶段和状态 =====
    public byte phase = 0;
    /**
     * Set to true only by the mode-48 branch of handleSelect.
     */
    private boolean confirmed = false; // 确认标志

    // ===== 游戏子系统引用 =====
    public GameContext2 scene;

    // ===== 菜单精灵 =====
    private Menu cachedImage;
    /**
     * Loaded on first use by handleSelect at (120, 160) and set to null by resetGame, so the next
     * use loads it again.
     */
    public Menu headerPanel;
    /**
     * Loaded on first use by the mode -7 branch of handleSelect; scrollDown and toggleOption
     * switch its action to mirror the current choice.
     */
    public Menu cursor2;
    private Menu activeButton;

    // ===== 选单列表 =====
    public Vector history = new Vector();  // 拾取记录 int[]{类型, 值}，最多5条
    /**
     * Rebuilt from scratch by filterByType; addCandidate only appends ids that are not already
     * present.
     */
    public Vector entries = new Vector();   // 过滤后物品 Item
    /**
     * One Item per id, because addItem increases an existing stack instead of adding a duplicate.
     */
    public Vector pending = new Vector();  // 持有物品 Item
    /**
     * Refilled by loadShop with fresh Item objects each time a shop loads.
     */
    private Vector hiddenEntries = new Vector(); // 商店物品 Item
    /**
     * The script most recently matched by checkPlayerStep in the talk branch of handleSelect.
     */
    private Script currentScript; // 当前剧本

    /**
     * Scripts move here from extras once they trigger, so later talks search them in this list.
     */
    public Vector activeScripts = new Vector(); // Script
    public Vector extras = new Vector(); // Script
    
    /**
     * In the list modes the offset runs from 0 up to frameSlots[0].length - 10, so ten rows stay
     * visible.
     */
    public final void scrollDown() {
        switch (this.mode) {
        case -1:
        case 50:
        	// Mode -1/50 moves back by one and stops at 0.
        	if (this.scrollOffset > 0) {
                this.scrollOffset--;
                return;
            }
            return;
        case -5:
        case 53:
        	// Mode -5/53 wraps around: with 15 rows the offset goes 0..5, and the step after 5
        	// returns it to 0.
        	if (this.scrollOffset < this.frameSlots[0].length - 10) {
                ++this.scrollOffset;
                return;
            }
            this.scrollOffset = 0;
            return;
        // Mode -7 restarts the list at the top before consumeItem runs.
        case -7:
            this.scrollOffset = 0;
            this.cursor2.setAction(9);
            this.consumeItem(this.direction, (byte)32);
            return;
        case -2:
        case 56:
        	// Mode -2/56 clamps at the last offset instead of wrapping.
        	if (this.scrollOffset < this.frameSlots[0].length - 10) {
                ++this.scrollOffset;
            }
            return;
        }
    }
    
    // 切换声音开关
    public final void toggleOption() {
    	 // Modes -5/53 and -6 run the same two-state toggle; offset 0 means sound on and 1 means
    	 // sound off.
    	 switch (this.mode) {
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
                 this.cursor2.setAction(6);
                 return;
             }
             // Any nonzero offset mutes the sound and stops the player that is already running.
             Screen.game.soundOn = false;
             Screen.game.musicPlayer.stop();
             this.cursor2.setAction(7);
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
                 this.cursor2.setAction(6);
                 return;
             }
             Screen.game.soundOn = false;
             Screen.game.musicPlayer.stop();
             this.cursor2.setAction(7);
             return;
         // Mode -7 resets the offset and shows cursor action 2 before consumeItem runs.
         case -7:
             this.scrollOffset = 0;
             this.cursor2.setAction(2);
             this.consumeItem(this.direction, (byte)32);
             return;
    	 }
    }

    /**
     * Clears the static Screen counters and lists together with this menu's own state, so a new
     * game starts with no items, scripts or history.
     */
    public final void resetGame() {
        Screen.frameIndex = 0;
        Screen.dialog.step = 0;
        Screen.loadDialogScript();
        Screen.game.level.reset();
        Screen.mapIndex = 0;
        Screen.mainCounter = 0;
        Screen.blinkIndex = 0;
        Screen.sortOrder = 1;
        Screen.filterType = 1;
        Screen.tabIndex = 0;
        Screen.sceneType = 0;
        Screen.mapNumber = 0;
        this.phase = 0;
        // Clearing history, entries and pending empties the inventory and pickup log;
        // hiddenEntries is not cleared here, and loadShop refills it.
        this.history.removeAllElements();
        this.entries.removeAllElements();
        this.pending.removeAllElements();
        Screen.varList.removeAllElements();
        Screen.doorList.removeAllElements();
        Screen.eventList.removeAllElements();
        Screen.mapObjects.removeAllElements();
        this.activeScripts.removeAllElements();
        this.extras.removeAllElements();
        // Zeroing saveData also clears the opened flags that the chest branch of handleSelect
        // writes, so every chest can be opened again.
        for (int i = 0; i < Screen.saveData.length; ++i) {
            Screen.saveData[i] = 0;
        }
        // Nulling the sprites makes handleSelect load headerPanel again on its next use.
        this.cachedImage = null;
        this.activeButton = null;
        this.headerPanel = null;
    }

    /**
     * Rebuilds entries from the given vector by testing each item's type code in Item.types, so
     * any earlier contents of entries are dropped first.
     */
    private void filterByType(final byte b, final Vector vector) {
        this.entries.removeAllElements();
        for (int i = 0; i < vector.size(); ++i) {
            final Item item = (Item)vector.elementAt(i);
            switch (b) {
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
        if (this.pending.size() > 0) {
            for (int i = 0; i < this.pending.size(); ++i) {
                final Item item2 = (Item)this.pending.elementAt(i);
                if (item2.id == item.id) {
                    item2.increase();
                    return;
                }
            }
        }
        // Reached when pending is empty or no held item shares the id.
        this.pending.addElement(item);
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
     * Searches pending for the first item whose id equals n and calls decrease(b) on it; when that
     * returns false the whole stack is removed. If no item matches, nothing happens.
     */
    private void consumeItem(final int n, final byte b) {
        if (this.pending.size() > 0) {
            for (int i = 0; i < this.pending.size(); ++i) {
                final Item item = (Item)this.pending.elementAt(i);
                if (item.id == n) {
                    // Removing at i is safe because the method returns right after, so the loop
                    // index is never used again.
                    if (!item.decrease(b)) {
                        this.pending.removeElementAt(i);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Sets the player to level b and adds each stat's growth times the level change. For example,
     * going from level 3 to 5 with hpGrowth 10 adds 20 to maxHp.
     */
    private void levelUp(final byte b) {
        // The difference is negative when b is below the current level, so the stats then go down
        // by their growth values.
        final byte b2 = (byte)(b - this.scene.player.level);
        System.out.println(new StringBuffer().append("等级差别：").append(b2).toString());
        // Experience restarts at 0, and the next threshold comes from LevelTable for the new
        // level.
        this.scene.player.exp = 0;
        this.scene.player.nextExp = LevelTable.expForLevel(b);
        this.scene.player.level = b;
        this.scene.player.maxHp += this.scene.player.hpGrowth * b2;
        // HP and MP are refilled to their new maximums after those are raised.
        this.scene.player.hp = this.scene.player.maxHp;
        this.scene.player.maxMp += this.scene.player.mpGrowth * b2;
        this.scene.player.mp = this.scene.player.maxMp;
        this.scene.player.attack += this.scene.player.attackGrowth * b2;
        this.scene.player.defense += this.scene.player.defenseGrowth * b2;
        this.scene.player.intelligence += this.scene.player.intelligenceGrowth * b2;
        this.scene.player.agility += this.scene.player.agilityGrowth * b2;
        this.scene.player.luck += this.scene.player.luckGrowth * b2;
        this.scene.player.accuracy += this.scene.player.accuracyGrowth * b2;
        this.scene.player.evasion += this.scene.player.evasionGrowth * b2;
    }

    /**
     * Keeps a log of at most five entries in order of arrival.
     */
    public final void addHistory(final int n, final int n2) {
        final int[] element = new int[2];
        element[0] = n;
        element[1] = n2;
        if (this.history.size() < 5) {
            this.history.addElement(element);
        }
        else {
            // When the log is full, the oldest entry at index 0 is dropped before the new one is
            // appended.
            this.history.removeElementAt(0);
            this.history.addElement(element);
        }
    }
    
    /**
     * Rebuilds hiddenEntries with one new Item for each id in ShopData.goods[b]. An out-of-range b
     * throws from the array access.
     */
    private void loadShop(final byte b) {
        final int length = ShopData.goods[b].length;
        System.out.println(new StringBuffer().append("本商店出售物品数量为：").append(length).toString());
        this.hiddenEntries.removeAllElements();
        for (int i = 0; i < length; ++i) {
            final Item item = new Item(ShopData.goods[b][i]);
            this.hiddenEntries.addElement(item);
        }
    }

    /**
     * Main action handler. It does nothing outside phase 0, and otherwise branches on the
     * inherited mode value.
     */
    private void handleSelect() {
        if (this.phase == 0) {
            switch (this.mode) {
            case -7: {
                // Mode -7 resets the column, loads cursor2 once, and then hands over to
                // consumeItem.
                this.col = 0;
                if (this.cursor2 == null) {
                    this.cursor2 = Screen.loadSprite("/menu", (byte)5);
                    this.cursor2.setPosition(120, 160);
                }
                this.cursor2.setAction(0);
                this.consumeItem(this.direction, (byte)28);
                return;
            }
            case -6: {
                // Mode -6 loads headerPanel once and resets kind, the panel action and the scroll
                // offset.
                if (this.headerPanel == null) {
                    this.headerPanel = Screen.loadSprite("/menu", (byte)1);
                    this.headerPanel.setPosition(120, 160);
                }
                this.kind = 0;
                this.headerPanel.setAction(0);
                this.scrollOffset = 0;
                this.consumeItem(this.direction, (byte)32);
                return;
            }
            case -5:
            case 53: {
            	// 与NPC对话
            	if (this.scene.npc != null) {
            		// The talk priority is the main dialog script, then a waiting script in
            		// extras, then an already active script, and finally the NPC's own lines.
            		if (this.checkPlayerStep(Screen.dialog)) {
                		this.currentScript = Screen.dialog;
                		this.consumeItem(this.direction, (byte)1);
                		return;
                	}
                    // A matching script from extras moves into activeScripts, so the next talk
                    // finds it there.
                    if (this.extras.size() > 0) {
                        for (int i = 0; i < this.extras.size(); ++i) {
                            final Script script = (Script)this.extras.elementAt(i);
                            if (this.checkPlayerStep(script)) {
                            	this.activeScripts.addElement(script);
                                // Removing during the loop is safe because the method returns
                                // right away.
                                this.extras.removeElementAt(i);
                                this.currentScript = script;
                                this.consumeItem(this.direction, (byte)1);
                                return;
                            }
                        }
                    }
                    if (this.activeScripts.size() > 0) {
                        for (int i = 0; i < this.activeScripts.size(); ++i) {
                            final Script script = (Script)this.activeScripts.elementAt(i);
                            if (this.checkPlayerStep(script)) {
                                this.currentScript = script;
                                this.consumeItem(this.direction, (byte)1);
                                return;
                            }
                        }
                    }
                	// Allocates one slot for the name plus one slot per line. For example,
                	// lineStart 12 and lineEnd 14 give 14 - 12 + 2 = 4 slots.
                	this.allocFrames(this.scene.npc.lineEnd - this.scene.npc.lineStart + 2);
                    for (int j = 0; j < this.frameSlots.length; ++j) {
                        if (j == 0) {
                        	this.addVarRecord(ItemData.names[this.scene.npc.dataIndex], j, 240);
                        }
                        else {
                        	// The offset turns a global line number into an index into npc.lines.
                        	// With lineStart 12 and lineBase 10 the offset is 2, so slots 1 to 3
                        	// read lines[2] to lines[4].
                        	final int n5 = this.scene.npc.lineStart - ItemData.lineBase[this.scene.npc.dataIndex];
                        	this.addVarRecord(this.scene.npc.lines[n5 + j - 1], j, 240);
                        }
                    }
                    // Only a status of 0 becomes -2; other values are kept, while active is always
                    // cleared.
                    if (this.scene.npc.status == 0) {
                    	this.scene.npc.status = -2;
                    }
                    this.scene.npc.active = false;
                    this.consumeItem(this.direction, (byte)21);
                    return;
            	}
            	// Monsters are checked only when no NPC is in range; their status always becomes
            	// -2.
            	if (this.scene.monster != null) {
            		// 怪物对话
            		if (this.headerPanel == null) {
                        this.headerPanel = Screen.loadSprite("/menu", (byte)1);
                        this.headerPanel.setPosition(120, 160);
                    }
                    this.scene.monster.status = -2;
                    // A negative lineStart means the monster has no text, so consumeItem gets code
                    // 24 instead of a dialog being built.
                    if (MonsterData.lineStart[this.scene.monster.dataIndex] >= 0) {
                        this.allocFrames(MonsterData.lineEnd[this.scene.monster.dataIndex] - MonsterData.lineStart[this.scene.monster.dataIndex] + 2);
                        for (int j = 0; j < this.frameSlots.length; ++j) {
                            if (j == 0) {
                                this.addVarRecord(MonsterData.names[this.scene.monster.dataIndex], j, 240);
                            }
                            else {
                                final int n6 = MonsterData.lineStart[this.scene.monster.dataIndex] - MonsterData.lineBase[this.scene.monster.dataIndex];
                                this.addVarRecord(this.scene.monster.lines[n6 + j - 1], j, 240);
                            }
                        }
                        this.consumeItem(this.direction, (byte)22);
                        return;
                    }
                    this.consumeItem(this.direction, (byte)24);
                    return;
            	}
                // A chest opens only once, and only while actionState is 0; the sprite moves to
                // the next frame to show it open.
                if (this.scene.chest != null && !this.scene.chest.opened && this.scene.player.actionState == 0) {
                    this.scene.chest.opened = true;
                    this.scene.chest.sprite.setFrame(this.scene.chest.frame + 1);
                    this.scene.chest.sprite.setLoop(-1);
                    // Recording the chest index in saveData keeps it opened until resetGame zeroes
                    // the array.
                    Screen.saveData[this.scene.chest.index] = 1;
                    // 开宝箱：统计奖励数量
                    final Stage stage = this.scene.chest;
                    this.allocFrames(1);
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
                    this.frameSlots[0] = new int[count][];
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
            // Mode 35 uses the first held item of type 0, and only when HP is below maximum.
            case 35: {
            	if (this.scene.player.hp < this.scene.player.maxHp && this.pending.size() > 0) {
                    for (int l = 0; l < this.pending.size(); ++l) {
                        final Item item = (Item)Screen.game.menu.pending.elementAt(l);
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
                            Screen.useItem(item);
                            return;
                        }
                    }
                }
                break;
            }
            case 42: {
                // Mode 42 looks for the first held item of type 1, and only while MP is below
                // maximum.
                if (this.scene.player.mp < this.scene.player.maxMp && this.pending.size() > 0) {
                    for (int l = 0; l < this.pending.size(); ++l) {
                        final Item item = (Item)Screen.game.menu.pending.elementAt(l);
                        if (Item.types[item.id] == 1) {
                        	int amount = Item.mpValues[item.id];
                            this.scene.player.mp += Item.mpValues[item.id];
                            if (this.scene.player.mp > this.scene.player.maxMp) {
                                amount -= this.scene.player.mp -= this.scene.player.maxMp;
                                this.scene.player.mp = this.scene.player.maxMp;
                            }
                            this.scene.player.showStatChange(amount, (byte)1);
                            Screen.useItem(item);
                            return;
                        }
                    }
                    return;
                }
                break;
            }
            case 48: {
                // Mode 48 sets the confirmation flag before consumeItem runs with code 45.
                this.confirmed = true;
                this.consumeItem(this.direction, (byte)45);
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
            // Modes 55 and 57 dispatch their command only when canUse allows it; otherwise a
            // kind-3 history entry is logged and tempP is set to 1.
            case 55: {
            	if (this.scene.player.canUse((byte)11)) {
                    this.dispatchCommand((byte)11);
                    return;
                }
                this.addHistory(3, 0);
                this.tempP = 1;
                return;
            }
            case 57: {
                if (this.scene.player.canUse((byte)12)) {
                    this.dispatchCommand((byte)12);
                    return;
                }
                this.addHistory(3, 0);
                this.tempP = 1;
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
    private void dispatchCommand(final byte b) {
        this.scene.handleCommand(b, this.scene.player);
    }

    /**
     * A delay of -99 marks the menu as already exited, so repeated calls skip the cleanup.
     */
    public final void onExit() {
        // On the first exit, directions 0 and 43 clear the player's selection to -1.
        if (this.delay != -99) {
            switch (this.direction) {
            case 0:
            case 43:
                this.scene.player.selection = -1;
                break;
            default:
                break;
        	}
        }
        this.delay = -99;
    }
}

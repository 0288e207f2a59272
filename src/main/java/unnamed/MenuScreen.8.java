/*
 * Handles touch input for a menu screen. reset() empties the shared Screen.ui entry caches and the
 * views held in volumeTemp, and returns direction to state 0. onPause() hit-tests a pending touch
 * at (windowHeight, windowWidth) against the buttons of the state held in direction. A hit stores
 * a state-specific code in mode and calls onInit() straight away, so onInit sees the new mode. The
 * touch fields are then set to -1, which the next onPause call treats as no pending touch, and
 * onResume() sets delay before leaving through onExit().
 */
package unnamed;

public final class MenuScreen extends Screen {

    public byte phase = 0;
    /**
     * Holds the scene and views that reset() clears; it must be assigned before reset() or
     * onPause() run, since both dereference it without a null check.
     */
    public GameContext2 volumeTemp;
    public Menu headerPanel;
    public Menu cursor2;
    /**
     * Only cleared in this class; reset() drops it together with the other selection references.
     */
    private Menu activeButton;

    // Clears cached menu entries and drops the current selection.
    public final void reset() {
        // State 0 is the one whose touch handling in onPause() tests the back area plus thirteen
        // menu buttons.
        direction = 0;
        // Entries are nulled in place rather than the arrays being replaced, so any other holder
        // of these shared arrays also sees them emptied.
        for (int i = 0; i < Screen.ui.primaryCache.length; i++) {
            Screen.ui.primaryCache[i] = null;
        }
        for (int i = 0; i < Screen.ui.secondaryCache.length; i++) {
            Screen.ui.secondaryCache[i] = null;
        }
        activeButton = null;
        headerPanel = null;
        cursor2 = null;
        // -1 marks that no entry is selected.
        volumeTemp.scene.selectedIndex = -1;
        volumeTemp.focusView = null;
        volumeTemp.pageView = null;
        volumeTemp.panelView = null;
        volumeTemp.popupView = null;
    }

    // Maps a touch position to a key code for the current screen state.
    @Override
    protected void onPause() {
        // Negative coordinates mean no touch is pending, for example because the previous call
        // already consumed it.
        if (windowHeight < 0 || windowWidth < 0) {
            return;
        }
        // Touches beyond 240 in windowHeight or 320 in windowWidth are ignored, and these returns
        // leave the coordinates unchanged.
        if (windowHeight > 240 || windowWidth > 320) {
            return;
        }

        switch (direction) {
            case 0:
                // The 1x1 touch rectangle is tested against a region 20 wide and 54 tall that sits
                // above the back button. For a button at (100, 200) it spans x 90 to 110 and y 146
                // to 200. It is checked before menuButtons, so it wins where they overlap.
                if (GameContext2.intersects(windowHeight, windowWidth, 1, 1,
                        volumeTemp.scene.backButton.getX() - 10, volumeTemp.scene.backButton.getY() - 54, 20, 54)) {
                    mode = 53;
                    onInit();
                } else if (Screen.ui.menuButtons[0].isHit(windowHeight, windowWidth)) {
                    mode = -6;
                    onInit();
                } else if (Screen.ui.menuButtons[1].isHit(windowHeight, windowWidth)) {
                    mode = -7;
                    onInit();
                } else if (Screen.ui.menuButtons[2].isHit(windowHeight, windowWidth)) {
                    mode = 49;
                    onInit();
                } else if (Screen.ui.menuButtons[3].isHit(windowHeight, windowWidth)) {
                    mode = 50;
                    onInit();
                } else if (Screen.ui.menuButtons[4].isHit(windowHeight, windowWidth)) {
                    mode = 51;
                    onInit();
                } else if (Screen.ui.menuButtons[5].isHit(windowHeight, windowWidth)) {
                    mode = 52;
                    onInit();
                } else if (Screen.ui.menuButtons[6].isHit(windowHeight, windowWidth)) {
                    mode = 54;
                    onInit();
                } else if (Screen.ui.menuButtons[7].isHit(windowHeight, windowWidth)) {
                    mode = 35;
                    onInit();
                } else if (Screen.ui.menuButtons[8].isHit(windowHeight, windowWidth)) {
                    mode = 55;
                    onInit();
                } else if (Screen.ui.menuButtons[9].isHit(windowHeight, windowWidth)) {
                    mode = 57;
                    onInit();
                } else if (Screen.ui.menuButtons[10].isHit(windowHeight, windowWidth)) {
                    mode = 42;
                    onInit();
                } else if (Screen.ui.menuButtons[11].isHit(windowHeight, windowWidth)) {
                    mode = 56;
                    onInit();
                } else if (Screen.ui.menuButtons[12].isHit(windowHeight, windowWidth)) {
                    mode = 48;
                    onInit();
                }
                break;
            case 5:
                if (Screen.ui.menuButtons[0].isHit(windowHeight, windowWidth)) {
                    mode = 53;
                    onInit();
                }
                break;
            case 27:
                if (Screen.ui.menuButtons[0].isHit(windowHeight, windowWidth)) {
                    mode = -7;
                    onInit();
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
                if (Screen.ui.menuButtons[0].isHit(windowHeight, windowWidth)) {
                    mode = -7;
                    onInit();
                } else if (Screen.ui.menuButtons[1].isHit(windowHeight, windowWidth)) {
                    mode = -6;
                    onInit();
                }
                break;
            case 40:
                if (Screen.ui.menuButtons[0].isHit(windowHeight, windowWidth)) {
                    mode = -7;
                    onInit();
                }
                break;
            case 41:
                if (Screen.ui.menuButtons[0].isHit(windowHeight, windowWidth)) {
                    mode = -6;
                    onInit();
                } else if (Screen.ui.menuButtons[1].isHit(windowHeight, windowWidth)) {
                    mode = -7;
                    onInit();
                }
                break;
            case 42:
                if (Screen.ui.menuButtons[0].isHit(windowHeight, windowWidth)) {
                    mode = -6;
                    onInit();
                } else if (Screen.ui.menuButtons[1].isHit(windowHeight, windowWidth)) {
                    mode = -7;
                    onInit();
                }
                break;
            case 45:
                if (Screen.ui.menuButtons[0].isHit(windowHeight, windowWidth)) {
                    mode = 48;
                    onInit();
                }
                break;
            case 100:
                if (Screen.ui.menuButtons[0].isHit(windowHeight, windowWidth)) {
                    mode = -6;
                    onInit();
                } else if (Screen.ui.menuButtons[1].isHit(windowHeight, windowWidth)) {
                    mode = -7;
                    onInit();
                }
                break;
            // Other states ignore the touch but still reach the coordinate reset below.
            default:
                break;
        }
        // Marking the touch as consumed keeps the next onPause call from acting on the same
        // position twice.
        windowWidth = -1;
        windowHeight = -1;
    }

    @Override
    protected void onResume() {
        System.out.println("松开按键");
        // delay is assigned before onExit() runs, so any read of it during that call gets 53.
        delay = 53;
        onExit();
    }
}

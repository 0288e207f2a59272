/*
 * Arena screen layout, from top to bottom: a start-challenge button, the player's win-rate and
 * honor texts, a two-entry tab row, and below that one of two paged lists. primaryList shows
 * entries from GameState.loadChallenges, and secondaryList shows records from
 * GameState.loadChallengeRecords. tick moves focus between the button, the tabs and the active
 * list. handleEvent acts on selections: it switches tabs, starts or deletes challenges, and opens
 * detail screens. Changing page adjusts the page field and starts a refresh thread. That thread
 * reloads through the static reloadEntries or reloadChallengeEntries and then rebuilds the list,
 * so each list is always replaced by a new ItemList rather than edited in place.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

public final class ArenaScreen extends BaseScreen
{
	/**
	 * Taken from index 2 of GameState.getPlayerStats() in the constructor.
	 */
	private String winRate;
	/**
	 * Taken from index 3 of the same stats array.
	 */
	private String honorPoints;
	/**
	 * Replaced by a new instance on every rebuild, so code holding an old reference must remove it
	 * from components first.
	 */
	public ItemList primaryList;
	/**
	 * Stays null until the second tab is selected for the first time, which triggers an
	 * asynchronous load.
	 */
	public ItemList secondaryList;
	private ArenaButton startButton;
	private ItemList viewResultButton;
	/**
	 * Requested page for primaryList; starts at 1 and is overwritten with GameState.resultPage
	 * after each load.
	 */
	private int currentPage;
	private int pageSize;
	/**
	 * Copied from GameState.resultCount and passed to ListLayout.addPager together with pageTotal.
	 */
	private int rowCount;
	private int pageTotal;
	private int challengePage;
	private int challengePageSize;
	private int challengeRowCount;
	private int challengePageCount;
	/**
	 * Indexed in parallel with primaryList rows, so list index i of an entry row is entries index
	 * i.
	 */
	private Vector entries;
	private Vector challengeEntries;
	/**
	 * Running y coordinate while laying out the header; once the constructor finishes it is the
	 * top edge of both lists.
	 */
	private int contentY;

	public ArenaScreen()
	{
		currentPage = 1;
		pageSize = 10;
		challengePage = 1;
		challengePageSize = 10;
		winRate = "";
		honorPoints = "";
		name = "\u6311\u6218";
		softKeys = 2;
		String info[];
		winRate = (info = GameState.getPlayerStats())[2];
		honorPoints = info[3];
		// Must run before buildPrimaryList, which iterates entries.
		loadEntries();
		font = Theme.normalFont;
		// Layout trace with areaY = 20: the button sits at y 22, the stats row at 45, and the tabs
		// at 45 + text height + 2; the lists start 25 below the tabs.
		contentY = areaY;
		contentY += 2;
		startButton = new ArenaButton("\u53d1\u8d77\u6311\u6218", Theme.largeFont, Theme.largeFont.stringWidth("\u53d1\u8d77\u6311\u6218"));
		startButton.style = 1;
		startButton.x = areaX + (areaWidth - startButton.width) / 2;
		startButton.y = contentY;
		startButton.height = 21;
		startButton.focused = false;
		addComponent(startButton);
		contentY += startButton.height;
		contentY += 2;
		TextItem winRateItem = new TextItem(0, "\u80dc\u7387:" + winRate, Theme.normalFont);
		TextItem honorItem = new TextItem(0, "\u8363\u8a89\u70b9\u6570:" + honorPoints, Theme.normalFont);
		winRateItem.x = areaX + 6;
		winRateItem.y = contentY;
		honorItem.x = (areaX + areaWidth - honorItem.width) - 6;
		honorItem.y = contentY;
		addComponent(winRateItem);
		addComponent(honorItem);
		contentY += winRateItem.height;
		contentY += 2;
		// The tab row is an ItemList; in handleEvent its selectedIndex 0 shows primaryList and 1
		// shows secondaryList.
		viewResultButton = createTabs("\u7ade\u6280\u573a", "\u67e5\u770b\u6218\u679c", areaX, contentY, areaWidth, 25, 6);
		// Initial focus is on the tabs; the start button and list are left unfocused below.
		viewResultButton.active = true;
		viewResultButton.focusFirst();
		contentY += 25;
		buildPrimaryList();
		addComponent(primaryList);
		startButton.focused = false;
		// Only the primary list is built here; the secondary list waits for its tab.
		primaryList.active = false;
	}

	private void loadEntries()
	{
		entries = GameState.loadChallenges(currentPage, pageSize);
		rowCount = GameState.resultCount;
		pageTotal = GameState.resultPage;
		currentPage = pageTotal;
	}

	/**
	 * Only one focus target handles input per frame: the start button first, then the tabs, then
	 * whichever list is active, and each branch returns.
	 */
	public final void tick()
	{
		super.tick();
		if(startButton.focused)
		{
			// The start button reads keyHeld, while the tabs and lists read keyPressed.
			switch (GameCanvas.input.keyHeld)
			{
			default:
				return;

			case Canvas.FIRE:
				startButton.update();
				return;

			// DOWN hands focus from the start button to the tab row.
			case Canvas.DOWN:
				startButton.focused = false;
				viewResultButton.active = true;
				return;
			}
		}
		if(viewResultButton.active)
		{
			viewResultButton.update();
			switch (GameCanvas.input.keyPressed)
			{
			default:
				return;

			case Canvas.UP:
				startButton.focused = true;
				viewResultButton.active = false;
				return;

			// DOWN enters the list matching the current tab and focuses its first row.
			case Canvas.DOWN:
				if(viewResultButton.selectedIndex == 0)
				{
					startButton.focused = false;
					viewResultButton.active = false;
					primaryList.active = true;
					primaryList.focusFirst();
					return;
				}
				if(viewResultButton.selectedIndex == 1)
				{
					startButton.focused = false;
					viewResultButton.active = false;
					secondaryList.active = true;
					secondaryList.focusFirst();
					return;
				}
				break;
			}
			return;
		}
		if(primaryList != null && primaryList.active)
		{
			// UP on the first row, or on an empty list, returns focus to the tabs; selectedIndex
			// -1 and clearFocus leave no row highlighted.
			if(GameCanvas.input.keyPressed == Canvas.UP && (primaryList.selectedIndex == 0 || primaryList.items.size() == 0))
			{
				viewResultButton.active = true;
				primaryList.active = false;
				((ListRow)primaryList.getSelectedItem()).content.active = false;
				primaryList.selectedIndex = -1;
				primaryList.clearFocus();
			} else
			{
				primaryList.update();
			}
			return;
		}
		if(secondaryList != null && secondaryList.active)
		{
			if(GameCanvas.input.keyPressed == Canvas.UP && (secondaryList.selectedIndex == 0 || secondaryList.items.size() == 0))
			{
				viewResultButton.active = true;
				secondaryList.active = false;
				((ListRow)secondaryList.getSelectedItem()).content.active = false;
				secondaryList.selectedIndex = -1;
				secondaryList.clearFocus();
			} else
			{
				secondaryList.update();
			}
			return;
		} else
		{
			return;
		}
	}

	/**
	 * Reacts to selection events from the start button, the tab row and either list, after the
	 * base class has handled them.
	 */
	public final void handleEvent(Object source, int eventType)
	{
		super.handleEvent(source, eventType);
		if(source == startButton)
		{
			// Requests screen 1 from the screen controller.
			GameState.screenController.nextScreen = 1;
			return;
		}
		if(source == viewResultButton)
		{
			// Tab 0 rebuilds primaryList from the cached entries without reloading, and drops
			// secondaryList from the components. Both lists stay inactive so focus remains on the
			// tabs.
			if(viewResultButton.selectedIndex == 0)
			{
				components.removeElement(secondaryList);
				components.removeElement(primaryList);
				buildPrimaryList();
				components.addElement(primaryList);
				primaryList.active = false;
				if(secondaryList != null)
					secondaryList.active = false;
				return;
			}
			if(viewResultButton.selectedIndex == 1)
			{
				// The first visit to tab 1 fetches records on a thread; later visits rebuild from
				// the cached challengeEntries.
				if(secondaryList == null)
				{
					reloadSecondaryList();
					return;
				}
				components.removeElement(primaryList);
				components.removeElement(secondaryList);
				buildSecondaryList();
				components.addElement(secondaryList);
				if(primaryList != null)
					primaryList.active = false;
				secondaryList.active = false;
				secondaryList.select(-1);
				return;
			}
		} else
		{
			if(source == primaryList)
			{
				TextItem selectedItem;
				switch ((selectedItem = primaryList.getSelectedItem()).type)
				{
				default:
					break;

				// Rows of type 1 are handled as the pager. The focused label is compared with a
				// fixed string (logged as prePage): a match goes back one page, and anything else
				// goes forward one.
				case 1:
					ListRow listItem;
					TextItem pageItem;
					if((listItem = (ListRow)selectedItem).content.selectedIndex == -1)
						break;
					if((pageItem = (TextItem)listItem.content.focusableItems.elementAt(listItem.content.selectedIndex)).text.equals("\u4e0a\u4e00\u9875"))
					{
						System.out.println("...prePage");
						currentPage--;
						reloadPrimaryList();
						break;
					}
					System.out.println("...nextPage");
					currentPage++;
					reloadPrimaryList();
					break;

				// Entry rows: content index 0 is the first button and 1 is the second, matching
				// the order in which buildPrimaryList adds them to focusableItems.
				case 0:
					ListRow clickedRow = (ListRow)primaryList.getSelectedItem();
					ChallengeInfo challengeInfor = (ChallengeInfo)entries.elementAt(primaryList.selectedIndex);
					if(clickedRow.content.selectedIndex == 0)
					{
						// Types 5 and 0 start the challenge the same way: they record its id, call
						// beginChallenge, then load its level by id.
						if(challengeInfor.type == 5)
						{
							GameState.challengeId = challengeInfor.id;
							GameState.beginChallenge();
							String levelId;
							GameState.levelId = levelId = challengeInfor.levelId;
							System.out.println("....................levelId:" + levelId);
							GameState.levelLoader.load(levelId);
							break;
						}
						if(challengeInfor.type == 0)
						{
							GameState.challengeId = challengeInfor.id;
							GameState.beginChallenge();
							String levelId;
							GameState.levelId = levelId = challengeInfor.levelId;
							System.out.println("....................levelId:" + levelId);
							GameState.levelLoader.load(levelId);
						}
						break;
					}
					if(clickedRow.content.selectedIndex != 1)
						break;
					System.out.println("...............xiang xi ye............");
					// For type 5, the second button stores the challenge for ChallengeSelection
					// and requests screen 112.
					if(challengeInfor.type == 5)
					{
						System.out.println("this is  challengerType55555555555555555");
						ChallengeSelection.challenge = challengeInfor;
						GameCanvas.ScreenController controller = GameState.screenController;
						controller.nextScreen = 112;
						break;
					}
					if(challengeInfor.type != 0)
						break;
					// For type 0, the second button deletes the challenge on the server.
					GameState.deleteChallenge(challengeInfor.id);
					// Removing from both entries and the list keeps row indexes aligned with
					// entries indexes.
					entries.removeElementAt(primaryList.selectedIndex);
					primaryList.removeSelected();
					// When the page empties, the code steps back a page if it can, then reloads
					// synchronously and rebuilds the list, keeping focus in it. For example,
					// deleting the last row on page 3 reloads page 2.
					if(entries.size() == 0)
					{
						if(currentPage > 1)
							currentPage--;
						loadEntries();
						components.removeElement(primaryList);
						buildPrimaryList();
						addComponent(primaryList);
						primaryList.select(0);
						primaryList.active = true;
						break;
					}
					break;
				}
				return;
			}
			if(source == secondaryList)
			{
				TextItem selectedItem;
				switch ((selectedItem = secondaryList.getSelectedItem()).type)
				{
				default:
					break;

				case 1:
					ListRow pageRow;
					TextItem pageLabel;
					if((pageRow = (ListRow)selectedItem).content.selectedIndex == -1)
						break;
					if((pageLabel = (TextItem)pageRow.content.focusableItems.elementAt(pageRow.content.selectedIndex)).text.equals("\u4e0a\u4e00\u9875"))
					{
						System.out.println("...prePage");
						challengePage--;
						reloadSecondaryList();
						break;
					}
					System.out.println("...nextPage");
					challengePage++;
					reloadSecondaryList();
					break;

				// Only type 5 records open a detail view (screen 112); other types do nothing when
				// chosen.
				case 0:
					secondaryList.getSelectedItem();
					ChallengeInfo challengeDetail = (ChallengeInfo)challengeEntries.elementAt(secondaryList.selectedIndex);
					if(challengeDetail.type == 5)
					{
						ChallengeSelection.challenge = challengeDetail;
						GameState.screenController.nextScreen = 112;
					}
					break;
				}
			}
		}
	}

	/**
	 * Builds a fresh, unregistered list; callers remove the old one from components and add this
	 * one themselves.
	 */
	public final void buildPrimaryList()
	{
		primaryList = new ItemList();
		primaryList.setWidth(areaWidth);
		primaryList.scrollable = true;
		primaryList.active = false;
		primaryList.listener = this;
		for(int i = 0; i < entries.size(); i++)
		{
			ChallengeInfo entry = (ChallengeInfo)entries.elementAt(i);
			ListRow row = new ListRow();
			row.width = primaryList.innerWidth;
			FormPanel infoForm = new FormPanel();
			infoForm.padLeft = infoForm.padRight = 5;
			infoForm.padTop = infoForm.padBottom = 2;
			infoForm.lineSpacing = 2;
			infoForm.font = Theme.normalFont;
			infoForm.showBackground = false;
			row.setContent(infoForm);
			// The description is wrapped to the form's inner width before any buttons are added.
			ListLayout.addWrappedText(infoForm, entry.description, infoForm.innerWidth, 0);
			System.out.println("challenge.challengerUid" + entry.challengerUid);
			System.out.println("GameCommunity.user.UID" + GameState.currentUser.uid);
			switch (entry.type)
			{
			default:
				break;

			// Type 5 rows get two focusable buttons. Their x offsets are applied after insertion,
			// so they shift the positions the form assigned.
			case 5:
				TextItem viewBtnMul = new TextItem(0x59a9de, "\u53c2\u52a0", infoForm.font);
				TextItem viewRecordBtnMul = new TextItem(0x59a9de, "\u67e5\u770b", infoForm.font);
				infoForm.addItem(viewBtnMul);
				viewBtnMul.x += 6;
				infoForm.appendItem(viewRecordBtnMul);
				viewRecordBtnMul.x += 10;
				infoForm.focusableItems.addElement(viewBtnMul);
				infoForm.focusableItems.addElement(viewRecordBtnMul);
				break;

			case 0:
				String challengeAcceptTitle;
				String challengeRejectTitle;
				// The button pair depends on whether the current user created the challenge; both
				// variants map to index 0 and 1 in handleEvent.
				if(entry.challengerUid.equals(GameState.currentUser.uid))
				{
					challengeAcceptTitle = "\u7ee7\u7eed";
					challengeRejectTitle = "\u5220\u9664";
				} else
				{
					challengeAcceptTitle = "\u5e94\u6218";
					challengeRejectTitle = "\u62d2\u7edd";
				}
				TextItem challengeAccept = new TextItem(0x59a9de, challengeAcceptTitle, infoForm.font);
				TextItem challengeReject = new TextItem(0x59a9de, challengeRejectTitle, infoForm.font);
				infoForm.addItem(challengeAccept);
				challengeAccept.x += 6;
				infoForm.appendItem(challengeReject);
				challengeReject.x += 10;
				infoForm.focusableItems.addElement(challengeAccept);
				infoForm.focusableItems.addElement(challengeReject);
				break;
			}
			// Types other than 5 and 0 get no buttons, so their rows have no focusable items.
			infoForm.active = false;
			// Preselects the first button so that entering a row lands on it.
			infoForm.select(0);
			row.setContent(infoForm);
			primaryList.addItem(row);
			row.setContent(infoForm);
		}

		// An empty page shows a hint row sized from screenWidth / 40 (for example 240 / 40 = 6)
		// instead of a pager.
		if(entries.size() == 0)
		{
			primaryList.addItem(ListLayout.createEmptyHint(primaryList.innerWidth, (byte)(screenWidth / 40)));
		} else
		{
			ListLayout.addPager(primaryList, screenWidth, rowCount, pageTotal);
		}
		// Height is areaHeight + 25 - contentY; for example, with areaHeight 250 and contentY 100
		// the list is 175 high.
		primaryList.setBounds(areaX, contentY, areaWidth, (areaHeight + 25) - contentY);
		primaryList.active = false;
	}

	/**
	 * Same construction as buildPrimaryList, but over challengeEntries, and only type 5 records
	 * get a button.
	 */
	public final void buildSecondaryList()
	{
		secondaryList = new ItemList();
		secondaryList.setWidth(areaWidth);
		secondaryList.scrollable = true;
		secondaryList.active = false;
		secondaryList.listener = this;
		for(int i = 0; i < challengeEntries.size(); i++)
		{
			ChallengeInfo entry = (ChallengeInfo)challengeEntries.elementAt(i);
			ListRow row = new ListRow();
			row.width = primaryList.innerWidth;
			FormPanel infoForm = new FormPanel();
			infoForm.padLeft = infoForm.padRight = 5;
			infoForm.padTop = infoForm.padBottom = 2;
			infoForm.lineSpacing = 2;
			infoForm.font = Theme.normalFont;
			infoForm.showBackground = false;
			row.setContent(infoForm);
			ListLayout.addWrappedText(infoForm, entry.description, infoForm.innerWidth, 0);
			if(entry.type == 5)
			{
				TextItem viewRecordBtn = new TextItem(0x59a9de, "\u67e5\u770b", infoForm.font);
				viewRecordBtn.x += 6;
				infoForm.addItem(viewRecordBtn);
				infoForm.focusableItems.addElement(viewRecordBtn);
			}
			infoForm.active = false;
			infoForm.select(0);
			row.setContent(infoForm);
			secondaryList.addItem(row);
			row.setContent(infoForm);
			secondaryList.listener = this;
		}

		if(challengeEntries.size() == 0)
		{
			secondaryList.addItem(ListLayout.createEmptyHint(secondaryList.innerWidth, (byte)(screenWidth / 40)));
		} else
		{
			ListLayout.addPager(secondaryList, screenWidth, challengeRowCount, challengePageCount);
		}
		secondaryList.setBounds(areaX, contentY, areaWidth, (areaHeight + 25) - contentY);
		secondaryList.active = false;
	}

	/**
	 * Shows the loading indicator; ArenaRefreshThread hides it once the rebuild finishes.
	 */
	private void reloadPrimaryList()
	{
		GameState.showLoading();
		new ArenaRefreshThread(this).start();
	}

	/**
	 * Shows the loading indicator and hands the reload to ChallengeRefreshThread.
	 */
	private void reloadSecondaryList()
	{
		GameState.showLoading();
		new ChallengeRefreshThread(this).start();
	}

	/**
	 * Back returns to screen 0.
	 */
	public final void goBack()
	{
		GameState.screenController.nextScreen = 0;
	}

	/**
	 * Static entry point that lets the refresh thread call the private loadEntries.
	 */
	static void reloadEntries(ArenaScreen screen)
	{
		screen.loadEntries();
	}

	/**
	 * Second-tab counterpart of loadEntries. It reads resultCount and resultPage right after the
	 * load call, so it must run after loadChallengeRecords has returned.
	 */
	static void reloadChallengeEntries(ArenaScreen screen)
	{
		screen.challengeEntries = GameState.loadChallengeRecords(screen.challengePage, screen.challengePageSize);
		screen.challengeRowCount = GameState.resultCount;
		screen.challengePageCount = GameState.resultPage;
		screen.challengePage = screen.challengePageCount;
	}

}

/*
 * Paged list of user search results. The query is set statically through setSearchQuery before the
 * screen is constructed. Each result row offers add-friend and view actions. The pager row changes
 * pageIndex and starts SearchPageThread. Results and paging numbers are read from GameState right
 * after searchUsers returns.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

public final class SearchResultScreen extends BaseScreen
{
	/**
	 * Must be called before constructing the screen, because the constructor fetches immediately
	 * using these static fields.
	 */
	public static void setSearchQuery(String keyword, String category)
	{
		SearchResultScreen.keyword = keyword;
		SearchResultScreen.category = category;
	}

	/**
	 * pageCount receives GameState.resultCount and totalCount receives resultPage; pageIndex is
	 * then overwritten with resultPage.
	 */
	private void fetchResults()
	{
		results = GameState.searchUsers(keyword, category, pageIndex, pageLength);
		pageCount = GameState.resultCount;
		totalCount = GameState.resultPage;
		pageIndex = totalCount;
	}

	/**
	 * Rows are added in results order, so list index i of a result row is results index i.
	 */
	private void buildList()
	{
		resultList = new ItemList();
		resultList.setWidth(screenWidth);
		resultList.scrollable = true;
		resultList.setBounds(areaX, areaY, areaWidth, areaHeight);
		for(int i = 0; i < results.size(); i++)
		{
			ChallengeEntry entry = (ChallengeEntry)results.elementAt(i);
			ListRow row = new ListRow();
			row.width = resultList.innerWidth; 
			FormPanel form = new FormPanel();
			form.padLeft = form.padRight = 5;
			form.padTop = form.padBottom = 2;
			form.lineSpacing = 2;
			form.font = Theme.normalFont;
			form.showBackground = false;
			row.setContent(form);
			form.appendText(entry.name, 0);
			// Label and value are concatenated into one text placed at half the list width.
			TextItem userInfo = new TextItem(0, entry.label + entry.value, form.font);
			form.appendItem(userInfo);
			userInfo.x = (resultList.innerWidth) / 2;
			// The add-friend text becomes focusable index 0, and the view button index 1, which is
			// the order handleEvent relies on.
			form.focusableItems.addElement(form.appendText("\u6dfb\u52a0\u597d\u53cb", 0x59a9de));
			TextItem viewBtn = new TextItem(0x59a9de, "\u67e5\u770b", form.font);
			form.appendItem(viewBtn);
			viewBtn.x = (resultList.innerWidth) / 2;
			form.focusableItems.addElement(form.items.lastElement());
			form.active = false;
			form.select(0);
			row.setContent(form);
			resultList.addItem(row);
			row.setContent(form);
		}

		// Empty results show a hint row instead of the pager.
		if(results.size() == 0)
		{
			resultList.addItem(ListLayout.createEmptyHint(resultList.innerWidth, (byte)(screenWidth / 40)));
		} else
		{
			ListLayout.addPager(resultList, screenWidth, pageCount, totalCount);
		}
	}

	public final void tick()
	{
		super.tick();
		if(resultList.active)
		{
			switch (GameCanvas.input.keyHeld)
			{
			// UP held on the first row wraps selection to the last row.
			case Canvas.UP:
				if(resultList.selectedIndex == 0)
					resultList.selectedIndex = (short)(resultList.items.size() - 1);
				break;
			}
		}
		// The list is forced active every frame, so it always keeps input focus.
		resultList.active = true;
		resultList.update();
	}

	public final void handleEvent(Object source, int eventType)
	{
		super.handleEvent(source, eventType);
		if(source == resultList)
		{
			TextItem actionItem;
			switch ((actionItem = resultList.getSelectedItem()).type)
			{
			default:
				break;

			// Pager row: a match with the fixed label goes back one page; any other focused item
			// goes forward.
			case 1:
				ListRow listItem;
				if((listItem = (ListRow)actionItem).content.selectedIndex == -1)
					break;
				if(((TextItem)listItem.content.focusableItems.elementAt(listItem.content.selectedIndex)).text.equals("\u4e0a\u4e00\u9875"))
				{
					pageIndex--;
					requestPage();
					break;
				}
				pageIndex++;
				requestPage();
				break;

			case 0:
				// Index 0 sends a friend request for that result's uid; any other index opens the
				// profile screen (111) with a return title.
				if(((ListRow)resultList.getSelectedItem()).content.selectedIndex == 0)
				{
					GameState.addFriend(((ChallengeEntry)results.elementAt(resultList.selectedIndex)).uid);
					break;
				}
				UserProfileScreen.user = (ChallengeEntry)results.elementAt(resultList.selectedIndex);
				UserProfileScreen.returnTitle = "\u597d\u53cb\u641c\u7d22\u7ed3\u679c";
				GameState.screenController.nextScreen = 111;
				break;
			}
		}
	}

	private void requestPage()
	{
		GameState.showLoading();
		new SearchPageThread(this).start();
	}

	public final void goBack()
	{
		// Back returns to screen 52.
		GameState.screenController.nextScreen = 52;
	}

	/**
	 * Static hooks that give other classes in the package access to the private fetchResults and
	 * buildList.
	 */
	static void reloadResults(SearchResultScreen screen)
	{
		screen.fetchResults();
	}

	static void rebuildList(SearchResultScreen screen)
	{
		screen.buildList();
	}

	private int pageIndex;
	private int pageLength;
	private int pageCount;
	private int totalCount;
	private static String keyword;
	private static String category;
	public ItemList resultList;
	private Vector results;

	public SearchResultScreen()
	{
		pageIndex = 1;
		pageLength = 10;
		softKeys = 2;
		name = "\u641c\u7d22\u7ed3\u679c";
		fetchResults();
		buildList();
		addComponent(resultList);
		resultList.active = true;
		resultList.select(0);
	}
}

package unnamed;

/**
 * Screen 0, the community home: the player's points, and the way to the arena and the friend
 * search. Back closes the community.
 */
public final class CommunityScreen extends BaseScreen {
	private ItemList menu;

	public CommunityScreen(int score) {
		name = "\u793e\u533a";
		softKeys = 2;
		TextItem points = new TextItem(0, "\u79ef\u5206:" + score, font);
		points.x = areaX + 6;
		points.y = areaY + 4;
		addComponent(points);
		menu = new ItemList();
		menu.setBounds(areaX, points.y + points.height + 6, areaWidth, areaHeight - points.height - 10);
		menu.appendText("\u7ade\u6280\u573a");
		menu.appendText("\u597d\u53cb\u641c\u7d22");
		addComponent(menu);
		menu.focusFirst();
	}

	public void tick() {
		menu.update();
	}

	public void handleEvent(Object source, int event) {
		GameState.screenController.nextScreen = menu.selectedIndex == 0 ? 51 : 52;
	}

	public void goBack() {
		Ranking.getInstance().close();
	}
}

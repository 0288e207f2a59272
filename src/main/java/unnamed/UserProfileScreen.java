package unnamed;

/**
 * Screen 111: the chosen user; the link (or back) returns to the screen named by returnTitle, the
 * search results.
 */
public final class UserProfileScreen extends BaseScreen {
	public static ChallengeEntry user;
	public static String returnTitle;
	private FormPanel form;

	public UserProfileScreen() {
		name = "\u7528\u6237\u8d44\u6599";
		softKeys = 2;
		form = new FormPanel();
		form.padLeft = form.padRight = form.padTop = 5;
		form.itemSpacing = 4;
		form.setBounds(areaX, areaY, areaWidth, areaHeight);
		form.appendText(user.name, 0);
		form.appendText("ID: " + user.uid, 0);
		form.appendText(user.label + user.value, 0);
		form.focusableItems.addElement(form.appendText(returnTitle, 0x59a9de));
		form.select(0);
		addComponent(form);
	}

	public void tick() {
		form.update();
	}

	public void handleEvent(Object source, int event) {
		goBack();
	}

	public void goBack() {
		GameState.screenController.nextScreen = 53;
	}
}

/*
 * Builds a read-only form from the selected challenge: its description wrapped to the form's inner
 * width, then its level and challenger on lines of their own.
 */
package unnamed;

/**
 * Screen 112: the challenge of ChallengeSelection; back returns to the arena.
 */
public final class ChallengeDetailScreen extends BaseScreen {
	public ChallengeDetailScreen() {
		// Must be set before this screen is built, because its fields are read here only once.
		ChallengeInfo challenge = ChallengeSelection.challenge;
		name = "\u6311\u6218\u8be6\u60c5";
		softKeys = 2;
		FormPanel form = new FormPanel();
		form.padLeft = form.padRight = form.padTop = 5;
		form.setBounds(areaX, areaY, areaWidth, areaHeight);
		ListLayout.addWrappedText(form, challenge.description, form.innerWidth, 0);
		form.appendText("\u5173\u5361: " + challenge.levelId, 0);
		form.appendText("\u53d1\u8d77\u8005: " + challenge.challengerUid, 0);
		addComponent(form);
	}

	public void goBack() {
		GameState.screenController.nextScreen = 51;
	}
}

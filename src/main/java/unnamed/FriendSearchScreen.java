/*
 * Builds one FormPanel whose focusable items are, in order, ten digit keys, a delete key, two
 * category arrows and the search button, so the focus index alone tells handleEvent which of them
 * was chosen. The keyword and category labels and fields are shown but never take the focus.
 */
package unnamed;

/**
 * Screen 52, the friend search form: the keyword is typed on the digit links (the arrow keys are
 * also digit keys), the category is chosen with the arrows, and search opens the results (53).
 */
public final class FriendSearchScreen extends BaseScreen {
	/**
	 * Query values passed on to the search; categoryNames holds what the field shows for each one,
	 * index for index.
	 */
	private static final String[] categories = {"name", "uid"};
	private static final String[] categoryNames = {"\u6635\u79f0", "ID"};
	private FormPanel form;
	private LabelValueItem keywordField;
	private LabelValueItem categoryField;
	private int category;

	public FriendSearchScreen() {
		name = "\u597d\u53cb\u641c\u7d22";
		softKeys = 2;
		form = new FormPanel();
		form.padLeft = form.padRight = form.padTop = 5;
		form.itemSpacing = 8;
		form.setBounds(areaX, areaY, areaWidth, areaHeight);
		form.addItem(new TextItem(0, "\u5173\u952e\u5b57\uff1a", font));
		keywordField = new LabelValueItem(null, font, form.innerWidth / 2);
		keywordField.text = "";
		form.appendItem(keywordField);
		// Focus 0..9 type a digit, 10 deletes one.
		for (int digit = 0; digit <= 10; digit++) {
			TextItem key = new TextItem(0x59a9de, digit < 10 ? String.valueOf(digit) : "\u2190", font);
			if (digit == 0) {
				form.addItem(key);
			} else {
				form.appendItem(key);
				// Adds an 8-pixel gap to the position appendItem gave the key.
				key.x += 8;
			}
			form.focusableItems.addElement(key);
		}
		// Focus 11 and 12 choose the category, 13 searches.
		form.addItem(new TextItem(0, "\u7c7b\u522b\uff1a", font));
		form.focusableItems.addElement(form.appendText("\uff1c", font));
		categoryField = new LabelValueItem(null, font, form.innerWidth / 4);
		categoryField.text = categoryNames[0];
		form.appendItem(categoryField);
		form.focusableItems.addElement(form.appendText("\uff1e", font));
		TextItem search = new TextItem(0x59a9de, "\u641c\u7d22", font);
		form.addItem(search);
		form.focusableItems.addElement(search);
		// Starts with the focus on digit 0.
		form.select(0);
		addComponent(form);
	}

	public void tick() {
		form.update();
	}

	public void handleEvent(Object source, int event) {
		int index = form.selectedIndex;
		if (index < 10) {
			// The int index is appended as a digit: focus 5 adds "5".
			keywordField.text += index;
		} else if (index == 10 && keywordField.text.length() > 0) {
			keywordField.text = keywordField.text.substring(0, keywordField.text.length() - 1);
		} else if (index == 11 || index == 12) {
			// With only two categories, either arrow toggles between 0 and 1.
			category = 1 - category;
			categoryField.text = categoryNames[category];
		} else if (index == 13) {
			// The query is handed over statically before screen 53 is opened.
			SearchResultScreen.setSearchQuery(keywordField.text, categories[category]);
			GameState.screenController.nextScreen = 53;
		}
	}

	public void goBack() {
		GameState.screenController.nextScreen = 0;
	}
}

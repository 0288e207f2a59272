package unnamed;

import java.util.Vector;

public class CraftCheck {
	/**
	 * True when the held stacks hold at least the counts of both ingredients of the recipe row.
	 */
	public static boolean canCraft(int row) {
		return held(Recipe.firstIngredients[row]) >= Recipe.firstCounts[row] && held(Recipe.secondIngredients[row]) >= Recipe.secondCounts[row];
	}

	private static int held(int id) {
		Vector items = Screen.game.menu.inventory;
		for (int i = 0; i < items.size(); i++) {
			Item item = (Item) items.elementAt(i);
			if (item.id == id) {
				return item.count;
			}
		}
		return 0;
	}
}

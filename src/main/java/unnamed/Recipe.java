package unnamed;

/**
 * The 8 crafting recipes: the product's item id and the two ingredients with the count of each.
 */
public class Recipe {
	public static int[] products = {17, 21, 25, 27, 29, 31, 4, 23};
	public static int[] firstIngredients = {34, 34, 35, 36, 37, 38, 34, 39};
	public static int[] firstCounts = {3, 2, 3, 2, 2, 1, 1, 1};
	public static int[] secondIngredients = {35, 36, 36, 37, 34, 37, 38, 38};
	public static int[] secondCounts = {2, 2, 1, 1, 2, 2, 1, 2};
}

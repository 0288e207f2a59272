package unnamed;

/**
 * Item ids on sale, per shop id (0 general, 1 potions and materials, 2 weapons and armor, 3 stat
 * boosts). ItemTable.shopIds gives each shopkeeper its row.
 */
public class ShopData {
	public static int[][] goods = {
		{0, 2, 5, 6, 7, 9, 16, 24, 28, 30},
		{0, 1, 2, 3, 4, 5, 34, 35, 36, 37},
		{16, 17, 18, 20, 21, 22, 24, 25, 28, 29, 30, 31},
		{7, 8, 9, 10, 11, 12, 13, 14, 15, 1, 3}
	};
}

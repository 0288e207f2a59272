package unnamed;

/**
 * Shopkeepers by data index (0..3): the speaker name and the greeting, rows lineStart..lineEnd
 * of the keeper's lines table (rows of bin/shop + index, numbered from lineBase). A lineStart of
 * -1 means no greeting.
 */
public class MonsterData {
	public static int[][] names = {
		{83, 182, 244, 174},
		{166, 204},
		{32, 249, 210},
		{168, 33}
	};
	public static int[] lineStart = {0, 10, -1, 30};
	public static int[] lineEnd = {2, 11, -1, 32};
	public static int[] lineBase = {0, 10, 20, 30};
}

package unnamed;

/**
 * A person the hero talks to. The static tables are indexed by NPC id: where it stands, its shop
 * (type -1 for none, else the layout of state 24, and the goods row of ShopData), the name and the
 * farewell lines of a shopkeeper. dataIndex selects its name in ItemData (or MonsterData for a
 * shopkeeper) and its lines.
 */
public class ItemTable {
	public static int[] startX = {150, 90, 60, 190};
	public static int[] startY = {150, 200, 120, 260};
	public static int[] shopTypes = {-1, 0, 2, 3};
	public static byte[] shopIds = {0, 0, 1, 2};
	public static int[] frameMin = {0, 3, 3, 3};
	public static int[] frameMax = {0, 4, 5, 4};
	public static int[] startSlot = {-1, 0, 0, 0};
	public static int[] endSlot = {-1, 3, 3, 3};
	public static int[][] frameIds = {{26, 27}, {28, 29}, {30, 31}, {32, 33}};

	public int id;
	public int x;
	public int y;
	public boolean visible = true;
	public boolean active = true;
	public int status;
	public int stage;
	public int count;
	public boolean finished;
	public int state;
	public int dataIndex;
	public int lineStart;
	public int lineEnd;
	public int[][] lines;
	public Sprite2 sprite;
}

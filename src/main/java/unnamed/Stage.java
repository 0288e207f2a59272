package unnamed;

/**
 * A chest. Its index selects its rewards in the tables below and its opened flag in
 * Screen.saveData; a reward id of 9999 is gold in hundreds.
 */
public class Stage {
	public static int[] firstRewardId = {9999, 0, 21, 9999};
	public static int[] firstRewardCount = {1, 2, 1, 3};
	public static int[] secondRewardId = {1, 36, -1, 2};
	public static int[] secondRewardCount = {2, 3, 0, 1};
	public static int[] thirdRewardId = {-1, -1, -1, 28};
	public static int[] thirdRewardCount = {0, 0, 0, 1};
	public static int[] fourthRewardId = {-1, -1, -1, -1};
	public static int[] fourthRewardCount = {0, 0, 0, 0};

	public int index;
	public int x;
	public int y;
	public boolean opened;
	public int frame;
	public Sprite2 sprite;
}

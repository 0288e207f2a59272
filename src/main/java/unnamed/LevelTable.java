package unnamed;

public class LevelTable {
	/**
	 * The exp needed to pass the given level: 100 at level 1, growing with the square of the level.
	 */
	public static int expForLevel(byte level) {
		return 100 * level * level;
	}
}

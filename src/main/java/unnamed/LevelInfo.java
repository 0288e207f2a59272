/*
 * A community level as loadLevels reads it: its id and title.
 */
package unnamed;

public class LevelInfo {
	public String id;
	public String title;
}

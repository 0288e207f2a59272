package unnamed;

/**
 * A map object whose sprite action is a variable record (Screen.addVarRecord).
 */
public class Companion {
	public int id;
	public int x;
	public int y;
	public Sprite2 sprite;
}

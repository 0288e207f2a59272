package unnamed;

/**
 * A figure that scripts walk and animate and that speaks under one of the names in the names table.
 */
public class Buff {
	public static int[][] names = {{19, 20}, {21, 22, 23}, {24, 25}};

	public int id;
	public int x;
	public int y;
	public byte facing = Config.facingLeft;
	public int visible;
	public Sprite2 sprite;
	public int rectX;
	public int rectY;
	public int rectW = 20;
	public int rectH = 54;

	public void setState(byte action) {
		sprite.setAction(action);
	}
}

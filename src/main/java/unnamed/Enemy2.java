package unnamed;

/**
 * A switch-driven figure on the map: addSwitchRecord sets active and linked, scripts walk it
 * (x, facing) and play its actions (setState).
 */
public class Enemy2 {
	public int id;
	public int x;
	public int y;
	public byte facing = Config.facingLeft;
	public int visible;
	public boolean active = true;
	public boolean linked;
	public Sprite2 sprite;
	public int rectX;
	public int rectY;
	public int rectW = 20;
	public int rectH = 54;

	public void setState(byte action) {
		sprite.setAction(action);
	}
}

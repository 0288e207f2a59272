package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A person on the map. The hero (GameContext2.player) is one too and carries the player's numbers:
 * stats and their growth per level, equipment, gold and what he is doing (state; actionId, the
 * command he keeps doing, -1 once its key is released or a script step takes over).
 */
public class Character {
	public static int[] startX = {120, 200, 60, 160, 96, 180, 40, 140};
	public static int[] startY = {140, 220, 260, 120, 300, 330, 180, 380};
	public static int[][] names = {{1, 2}, {3, 4, 5}, {6, 7}, {8, 9, 10}, {11, 12}, {13, 14}, {15, 16}, {17, 18}};
	public static final int SKILL_MP = 5;

	public int id;
	public int x;
	public int y;
	public byte link = -1;
	public boolean enabled = true;
	public Sprite2 sprite;
	public byte facing = Config.facingLeft;
	public int rectX;
	public int rectY;
	public int rectW = 20;
	public int rectH = 54;

	public int actionId = -1;
	public boolean active = true;
	public boolean hudVisible = true;
	public boolean busy;
	public boolean locked;
	public int progress;
	public int state;
	public int screenY;
	public int characterType;
	public int[] name = {1, 2};
	public int level = 1;
	public int exp;
	public int nextExp;
	public int hp;
	public int mp;
	public int maxHp;
	public int maxMp;
	public int attack;
	public int defense;
	public int agility;
	public int accuracy;
	public int evasion;
	public int critical;
	public int luck;
	public int hpGrowth = 20;
	public int mpGrowth = 10;
	public int attackGrowth = 3;
	public int defenseGrowth = 2;
	public int agilityGrowth = 1;
	public int accuracyGrowth = 1;
	public int evasionGrowth = 1;
	public int criticalGrowth = 1;
	public int luckGrowth = 1;
	public int gold;
	public Item weapon;
	public Item armor;
	public Item shoes;
	public Item accessory;
	public Item helmet;
	public int weaponId = -1;
	public int armorId = -1;
	public int shoesId = -1;
	public int accessoryId = -1;
	public int helmetId = -1;
	public int statChange;
	public int statTimer;

	/**
	 * Skills 11 and 12 cost SKILL_MP; every other command can always run.
	 */
	public boolean canUse(byte command) {
		if (command == 11 || command == 12) {
			return mp >= SKILL_MP;
		}
		return true;
	}

	/**
	 * Faces left (Config.facingLeft) or right (Config.facingRight); the sprite is mirrored for right.
	 */
	public void face(byte side) {
		facing = side;
		if (sprite != null) {
			sprite.setMode((byte) (side == Config.facingRight ? 1 : 0));
		}
	}

	public void setPosition(int px, int py) {
		x = px;
		y = py;
	}

	/**
	 * Shows amount rising over the hero for a moment; kind 0 is hp, 1 is mp, both drawn alike.
	 */
	public void showStatChange(int amount, byte kind) {
		statChange = amount;
		statTimer = 20;
	}

	public void paint(Graphics g, int cameraX, int cameraY) {
		rectX = x - rectW / 2;
		rectY = y - rectH;
		if (sprite == null || !enabled || !active) {
			return;
		}
		sprite.setPosition(x - cameraX, y - cameraY);
		sprite.paint(g);
		if (statTimer > 0) {
			statTimer--;
			Screen.game.menu.drawNumberLeft(g, Screen.game.images[7], statChange, x - cameraX, y - cameraY - rectH - (20 - statTimer), 20);
		}
	}
}

package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The map the game runs on (MenuScreen.scene): the tiles of Screen.currentMap, the hero and every
 * object on it, the camera (cameraX, cameraY) and what stands in front of the hero.
 *
 * A map is the text table "bin/map" + number (Painter.loadData): the first row is width, height,
 * tile width and tile height; then one row of tiles per map row (0 is floor, anything else
 * blocks); then one row per object, its kind first: 0 Character (id), 1 NPC (id, dataIndex,
 * lineStart, lineEnd; its lines are bin/npc or, for a shopkeeper, bin/shop + dataIndex), 2 Enemy2
 * (id, x, y), 3 Buff (id, x, y), 4 Companion (id, x, y), 5 chest
 * (index, x, y), 6 the side script that state 43 opens (number).
 */
public class GameContext2 {
	private static final int SPEED = 4;
	private static final int REACH = 30;

	public Character player;
	public ItemTable npc;
	public ItemTable shopkeeper;
	public Stage chest;
	public Script sideScript;
	public Vector characters = new Vector();
	public Vector npcs = new Vector();
	public Vector enemies = new Vector();
	public Vector buffs = new Vector();
	public Vector companions = new Vector();
	private Vector chests = new Vector();
	private int[][] rows;
	/**
	 * The map whose objects are built; -1 has refresh build them again (a new or a loaded game).
	 */
	public int mapId = -1;
	public int mapWidth;
	public int mapHeight;
	public int tileWidth;
	public int tileHeight;
	public int[][] tiles;
	public int cameraX;
	public int cameraY;
	public int effectFrames;
	public byte effect;
	public int stateD;
	public int stateE;
	public ResourceLoader resources = new ResourceLoader();

	public GameContext2() {
		reset();
	}

	/**
	 * A new hero at level 1 with nothing equipped, on a map whose objects are built again.
	 */
	public void reset() {
		mapId = -1;
		player = new Character();
		player.maxHp = player.hp = 100;
		player.maxMp = player.mp = 30;
		player.attack = 10;
		player.defense = 5;
		player.agility = 5;
		player.accuracy = 5;
		player.evasion = 5;
		player.critical = 5;
		player.luck = 5;
		player.gold = 500;
		player.nextExp = LevelTable.expForLevel((byte) 1);
		player.sprite = sprite(0);
	}

	public static boolean intersects(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
	}

	/**
	 * Runs side script s now: it joins the active scripts and the game goes back to state 0,
	 * where its first record is tested.
	 */
	public static void openSideScript(Script s) {
		MenuScreen menu = Screen.game.menu;
		if (!menu.activeScripts.contains(s)) {
			menu.activeScripts.addElement(s);
		}
		menu.changeState(menu.direction, (byte) 0);
	}

	/**
	 * Loads the map of Screen.currentMap and places its objects from the start tables and the
	 * records that scripts keep, when that map is not the one built. On the built map the record
	 * methods of Screen change the objects themselves, so nothing is placed again. The hero stays
	 * where he is.
	 */
	public void refresh() {
		if (mapId == Screen.currentMap) {
			return;
		}
		rows = Painter.getInstance().loadData("bin/map" + Screen.currentMap);
		mapId = Screen.currentMap;
		mapWidth = rows[0][0];
		mapHeight = rows[0][1];
		tileWidth = rows[0][2];
		tileHeight = rows[0][3];
		tiles = new int[mapHeight][];
		for (int i = 0; i < mapHeight; i++) {
			tiles[i] = rows[i + 1];
		}
		characters.removeAllElements();
		npcs.removeAllElements();
		enemies.removeAllElements();
		buffs.removeAllElements();
		companions.removeAllElements();
		chests.removeAllElements();
		sideScript = null;
		for (int i = mapHeight + 1; i < rows.length; i++) {
			addObject(rows[i]);
		}
		findTargets();
	}

	private void addObject(int[] row) {
		int id = row[1];
		switch (row[0]) {
			case 0:
				Character c = new Character();
				c.id = id;
				c.x = Character.startX[id];
				c.y = Character.startY[id];
				c.sprite = sprite(1 + id % 4);
				int[] event = record(Screen.characterList, id);
				if (event != null) {
					c.enabled = event[2] == 1;
					c.x = event[3];
					c.y = event[4];
					c.sprite.setAction(event[5]);
					c.link = (byte) event[6];
				}
				characters.addElement(c);
				break;
			case 1:
				ItemTable n = new ItemTable();
				n.id = id;
				n.x = ItemTable.startX[id];
				n.y = ItemTable.startY[id];
				n.dataIndex = row[2];
				n.lineStart = row[3];
				n.lineEnd = row[4];
				n.lines = Painter.getInstance().loadData((ItemTable.shopTypes[id] < 0 ? "bin/npc" : "bin/shop") + n.dataIndex);
				n.sprite = sprite(5 + id % 3);
				int[] state = record(Screen.npcStateList, id);
				if (state != null) {
					n.visible = state[2] == 1;
					n.x = state[3];
					n.y = state[4];
				}
				npcs.addElement(n);
				break;
			case 2:
				Enemy2 e = new Enemy2();
				e.id = id;
				e.x = row[2];
				e.y = row[3];
				e.sprite = sprite(8);
				int[] switchRecord = record(Screen.switchList, id);
				if (switchRecord != null) {
					e.active = switchRecord[2] == 1;
					e.linked = switchRecord[3] == 1;
				}
				enemies.addElement(e);
				break;
			case 3:
				Buff b = new Buff();
				b.id = id;
				b.x = row[2];
				b.y = row[3];
				b.sprite = sprite(8);
				buffs.addElement(b);
				break;
			case 4:
				Companion m = new Companion();
				m.id = id;
				m.x = row[2];
				m.y = row[3];
				m.sprite = sprite(4);
				int[] value = record(Screen.varList, id);
				if (value != null) {
					m.sprite.setAction(value[2]);
				}
				companions.addElement(m);
				break;
			case 5:
				Stage s = new Stage();
				s.index = id;
				s.x = row[2];
				s.y = row[3];
				s.sprite = sprite(9);
				s.opened = Screen.saveData[id] == 1;
				s.sprite.setFrame(s.opened ? s.frame + 1 : s.frame);
				chests.addElement(s);
				break;
			case 6:
				sideScript = new Script();
				sideScript.id = (byte) id;
				sideScript.load("/bin/otherMission" + id + ".bin");
				sideScript.texts = Painter.getInstance().loadData("bin/otherdialo" + id);
				break;
		}
	}

	/**
	 * The last record of object id on this map in one of Screen's record lists, or null.
	 */
	private static int[] record(Vector list, int id) {
		for (int i = list.size() - 1; i >= 0; i--) {
			int[] r = (int[]) list.elementAt(i);
			if (r[0] == Screen.currentMap && r[1] == id) {
				return r;
			}
		}
		return null;
	}

	/**
	 * The sprite of role id; its frames stay in one of the five slots of resources, so objects
	 * that share a role share one sheet.
	 */
	private Sprite2 sprite(int id) {
		SpriteFrames sheet = null;
		int[] ids = {resources.firstId, resources.secondId, resources.thirdId, resources.fourthId, resources.fifthId};
		SpriteFrames[] sheets = {resources.firstImage, resources.secondImage, resources.thirdImage, resources.fourthImage, resources.fifthImage};
		for (int i = 0; i < ids.length; i++) {
			if (ids[i] == id) {
				sheet = sheets[i];
			}
		}
		if (sheet == null) {
			try {
				sheet = ResourceLoader.load("/role", false, (byte) id);
			} catch (Exception e) {
				return null;
			}
			switch (resources.loadedCount % 5) {
				case 0: resources.firstId = id; resources.firstImage = sheet; break;
				case 1: resources.secondId = id; resources.secondImage = sheet; break;
				case 2: resources.thirdId = id; resources.thirdImage = sheet; break;
				case 3: resources.fourthId = id; resources.fourthImage = sheet; break;
				default: resources.fifthId = id; resources.fifthImage = sheet; break;
			}
			resources.loadedCount++;
		}
		Sprite2 s = new Sprite2(sheet, 0, 0);
		s.setAction(0);
		return s;
	}

	/**
	 * Moves and turns the actor: 1 left, 15 right, 2 up, 24 down (25 to 28 are up, down, left and
	 * right on map 99), 0 stands; 9 and 11 to 14 play the hero's actions, 11 and 12 for
	 * Character.SKILL_MP.
	 */
	public void handleCommand(byte code, Character actor) {
		switch (code) {
			case 0:
				actor.state = 0;
				actor.actionId = -1;
				actor.sprite.setAction(0);
				actor.sprite.setSpeed(1);
				break;
			case 1:
			case 27:
				actor.face(Config.facingLeft);
				walk(code, actor, 1);
				break;
			case 15:
			case 28:
				actor.face(Config.facingRight);
				walk(code, actor, 1);
				break;
			case 2:
			case 25:
				walk(code, actor, 2);
				break;
			case 24:
			case 26:
				walk(code, actor, 3);
				break;
			case 9:
			case 11:
			case 12:
			case 13:
			case 14:
				if (!actor.canUse(code)) {
					break;
				}
				if (code == 11 || code == 12) {
					actor.mp -= Character.SKILL_MP;
				}
				actor.state = code;
				actor.sprite.setAction(code == 9 ? 4 : code - 6);
				actor.sprite.setSpeed(-1);
				break;
		}
	}

	private void walk(byte code, Character actor, int action) {
		if (actor.state != code) {
			actor.sprite.setAction(action);
			actor.sprite.setSpeed(1);
		}
		actor.state = code;
		actor.actionId = code;
	}

	/**
	 * Steps the world one frame and keeps the camera on the hero.
	 */
	public void tick() {
		step();
		follow();
	}

	/**
	 * Steps the world one frame while a script moves the camera, and plays sprite s with it.
	 */
	public void tickWith(Sprite2 s) {
		step();
		if (s != null) {
			s.advance();
		}
	}

	private void step() {
		Character p = player;
		int dx = 0;
		int dy = 0;
		switch (p.state) {
			case 1: case 27: dx = -SPEED; break;
			case 15: case 28: dx = SPEED; break;
			case 2: case 25: dy = -SPEED; break;
			case 24: case 26: dy = SPEED; break;
		}
		if (dx != 0 || dy != 0) {
			if (p.actionId == -1) {
				handleCommand((byte) 0, p);
			} else if (!blocked(p.x + dx, p.y + dy)) {
				p.x += dx;
				p.y += dy;
			}
		} else if (p.state != 0 && p.sprite.isFinished()) {
			handleCommand((byte) 0, p);
		}
		p.sprite.advance();
		for (int i = 0; i < characters.size(); i++) {
			((Character) characters.elementAt(i)).sprite.advance();
		}
		for (int i = 0; i < npcs.size(); i++) {
			((ItemTable) npcs.elementAt(i)).sprite.advance();
		}
		for (int i = 0; i < enemies.size(); i++) {
			((Enemy2) enemies.elementAt(i)).sprite.advance();
		}
		for (int i = 0; i < buffs.size(); i++) {
			((Buff) buffs.elementAt(i)).sprite.advance();
		}
		for (int i = 0; i < companions.size(); i++) {
			((Companion) companions.elementAt(i)).sprite.advance();
		}
		for (int i = 0; i < chests.size(); i++) {
			((Stage) chests.elementAt(i)).sprite.advance();
		}
		findTargets();
	}

	/**
	 * A point blocks when it is off the map or on a tile other than 0.
	 */
	private boolean blocked(int x, int y) {
		if (x < 0 || y < 0 || x >= mapWidth * tileWidth || y >= mapHeight * tileHeight) {
			return true;
		}
		return tiles[y / tileHeight][x / tileWidth] != 0;
	}

	/**
	 * Whatever stands within REACH of the hero becomes what fire acts on: a person without a shop
	 * is npc, a shopkeeper is shopkeeper and a closed chest is chest.
	 */
	private void findTargets() {
		npc = null;
		shopkeeper = null;
		chest = null;
		for (int i = 0; i < npcs.size(); i++) {
			ItemTable n = (ItemTable) npcs.elementAt(i);
			if (n.visible && near(n.x, n.y)) {
				if (ItemTable.shopTypes[n.id] < 0) {
					npc = n;
				} else {
					shopkeeper = n;
				}
			}
		}
		for (int i = 0; i < chests.size(); i++) {
			Stage s = (Stage) chests.elementAt(i);
			if (!s.opened && near(s.x, s.y)) {
				chest = s;
			}
		}
	}

	private boolean near(int x, int y) {
		return Math.abs(x - player.x) <= REACH && Math.abs(y - player.y) <= REACH;
	}

	private void follow() {
		int[] camera = cameraAt(player.x, player.y);
		cameraX = camera[0];
		cameraY = camera[1];
		player.screenY = player.y - cameraY;
	}

	/**
	 * The camera position that centres the map point (x, y) on the 240x320 screen as far as the
	 * map allows.
	 */
	public int[] cameraAt(int x, int y) {
		return new int[]{clamp(x - 120, mapWidth * tileWidth - 240), clamp(y - 160, mapHeight * tileHeight - 320)};
	}

	private static int clamp(int v, int max) {
		if (v > max) {
			v = max;
		}
		return v < 0 ? 0 : v;
	}

	/**
	 * Tiles, objects and hero as the camera sees them; effect 1 shakes the view while effectFrames
	 * count down.
	 */
	public void paint(Graphics g) {
		int cx = cameraX;
		int cy = cameraY;
		if (effect == 1 && effectFrames > 0) {
			cx += (effectFrames % 2 == 0) ? 3 : -3;
		}
		g.setClip(0, 0, 240, 320);
		for (int r = 0; r < mapHeight; r++) {
			for (int c = 0; c < mapWidth; c++) {
				g.setColor(tiles[r][c] == 0 ? 0x5A8A3C : 0x3C3C46);
				g.fillRect(c * tileWidth - cx, r * tileHeight - cy, tileWidth, tileHeight);
			}
		}
		for (int i = 0; i < chests.size(); i++) {
			Stage s = (Stage) chests.elementAt(i);
			s.sprite.setPosition(s.x - cx, s.y - cy);
			s.sprite.paint(g);
		}
		for (int i = 0; i < npcs.size(); i++) {
			ItemTable n = (ItemTable) npcs.elementAt(i);
			if (n.visible) {
				n.sprite.setPosition(n.x - cx, n.y - cy);
				n.sprite.paint(g);
			}
		}
		for (int i = 0; i < enemies.size(); i++) {
			Enemy2 e = (Enemy2) enemies.elementAt(i);
			e.rectX = e.x - e.rectW / 2;
			e.rectY = e.y - e.rectH;
			if (e.active) {
				e.sprite.setPosition(e.x - cx, e.y - cy);
				e.sprite.paint(g);
			}
		}
		for (int i = 0; i < buffs.size(); i++) {
			Buff b = (Buff) buffs.elementAt(i);
			b.rectX = b.x - b.rectW / 2;
			b.rectY = b.y - b.rectH;
			b.sprite.setPosition(b.x - cx, b.y - cy);
			b.sprite.paint(g);
		}
		for (int i = 0; i < companions.size(); i++) {
			Companion m = (Companion) companions.elementAt(i);
			m.sprite.setPosition(m.x - cx, m.y - cy);
			m.sprite.paint(g);
		}
		for (int i = 0; i < characters.size(); i++) {
			((Character) characters.elementAt(i)).paint(g, cx, cy);
		}
		player.paint(g, cx, cy);
	}
}

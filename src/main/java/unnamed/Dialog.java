/*
 * Packs the game into one byte record with DataOutputStream: a flag, an int array of map,
 * position, script and hero values, the saveData bytes, four lists of int records, the inventory
 * as id and count pairs, and two script lists as id and index pairs. load reads the same fields in
 * the same order, so save and load must change together. Each array and list is written as a count
 * followed by its entries.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

/**
 * The saved game: one record in the record store "save". save() writes it, hasSave() tells
 * whether there is one, and load() reads it back into the game before the map loads again.
 */
public class Dialog {
	private static final String STORE = "save";

	/**
	 * Opening with create set to false throws when there is no store; that and any other failure
	 * count as no save.
	 */
	public static boolean hasSave() {
		try {
			RecordStore store = RecordStore.openRecordStore(STORE, false);
			boolean found = store.getNumRecords() > 0;
			store.closeRecordStore();
			return found;
		} catch (Exception e) {
			return false;
		}
	}

	public static void save() {
		MenuScreen menu = Screen.game.menu;
		Character p = menu.scene.player;
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeBoolean(Config.enabled);
			// The position in this array is the format: load takes v[0] to v[29] by index, so a
			// value added here must also be added there at the same place.
			int[] values = {Screen.currentMap, p.x, p.y, Screen.dialogId, Screen.score, Screen.mainScript.index, Screen.sortOrder, Screen.filterType, Screen.tabIndex, Screen.sceneType,
					p.level, p.exp, p.nextExp, p.hp, p.mp, p.maxHp, p.maxMp, p.attack, p.defense, p.agility, p.accuracy, p.evasion, p.critical, p.luck, p.gold,
					p.weaponId, p.armorId, p.shoesId, p.accessoryId, p.helmetId};
			writeInts(out, values);
			// The length goes first so load knows how many bytes to read back.
			out.writeInt(Screen.saveData.length);
			out.write(Screen.saveData);
			writeRecords(out, Screen.varList);
			writeRecords(out, Screen.switchList);
			writeRecords(out, Screen.characterList);
			writeRecords(out, Screen.npcStateList);
			out.writeInt(menu.inventory.size());
			for (int i = 0; i < menu.inventory.size(); i++) {
				Item item = (Item) menu.inventory.elementAt(i);
				out.writeInt(item.id);
				out.writeInt(item.count);
			}
			writeScripts(out, menu.activeScripts);
			writeScripts(out, menu.sideScripts);
			byte[] data = bytes.toByteArray();
			RecordStore store = RecordStore.openRecordStore(STORE, true);
			// Record ids start at 1, so the first save adds record 1 and later saves overwrite it.
			if (store.getNumRecords() > 0) {
				store.setRecord(1, data, 0, data.length);
			} else {
				store.addRecord(data, 0, data.length);
			}
			store.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void load() {
		MenuScreen menu = Screen.game.menu;
		Character p = menu.scene.player;
		try {
			RecordStore store = RecordStore.openRecordStore(STORE, false);
			// getRecord returns a copy, so reading goes on from memory after the store is closed.
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
			store.closeRecordStore();
			Config.enabled = in.readBoolean();
			int[] v = readInts(in);
			Screen.currentMap = v[0];
			// The saved position becomes the entry point rather than the hero's; switchTo moves
			// the hero there after the map is built.
			Screen.entryX = v[1];
			Screen.entryY = v[2];
			Screen.dialogId = (byte) v[3];
			Screen.score = v[4];
			Screen.mainScript.index = v[5];
			Screen.sortOrder = (byte) v[6];
			Screen.filterType = (byte) v[7];
			Screen.tabIndex = (byte) v[8];
			Screen.sceneType = (byte) v[9];
			p.level = v[10];
			p.exp = v[11];
			p.nextExp = v[12];
			p.hp = v[13];
			p.mp = v[14];
			p.maxHp = v[15];
			p.maxMp = v[16];
			p.attack = v[17];
			p.defense = v[18];
			p.agility = v[19];
			p.accuracy = v[20];
			p.evasion = v[21];
			p.critical = v[22];
			p.luck = v[23];
			p.gold = v[24];
			p.weaponId = v[25];
			p.armorId = v[26];
			p.shoesId = v[27];
			p.accessoryId = v[28];
			p.helmetId = v[29];
			// Only ids are saved; a negative id means the slot is empty, and each equipped Item is
			// built again from its id.
			p.weapon = p.weaponId >= 0 ? new Item(p.weaponId) : null;
			p.armor = p.armorId >= 0 ? new Item(p.armorId) : null;
			p.shoes = p.shoesId >= 0 ? new Item(p.shoesId) : null;
			p.accessory = p.accessoryId >= 0 ? new Item(p.accessoryId) : null;
			p.helmet = p.helmetId >= 0 ? new Item(p.helmetId) : null;
			// Reads into the existing array, so saveData must be at least as long as the saved
			// length.
			in.readFully(Screen.saveData, 0, in.readInt());
			readRecords(in, Screen.varList);
			readRecords(in, Screen.switchList);
			readRecords(in, Screen.characterList);
			readRecords(in, Screen.npcStateList);
			menu.inventory.removeAllElements();
			int n = in.readInt();
			for (int i = 0; i < n; i++) {
				Item item = new Item(in.readInt());
				item.count = in.readInt();
				menu.inventory.addElement(item);
			}
			readScripts(in, menu.activeScripts);
			readScripts(in, menu.sideScripts);
			// With mapId at -1, GameContext2.refresh builds the map objects again from the records
			// just loaded, even when the map number has not changed.
			menu.scene.mapId = -1;
			Screen.loadDialogScript();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void writeInts(DataOutputStream out, int[] values) throws Exception {
		out.writeInt(values.length);
		for (int i = 0; i < values.length; i++) {
			out.writeInt(values[i]);
		}
	}

	/**
	 * The count comes from the stream, so each array comes back as long as it was written.
	 */
	private static int[] readInts(DataInputStream in) throws Exception {
		int[] values = new int[in.readInt()];
		for (int i = 0; i < values.length; i++) {
			values[i] = in.readInt();
		}
		return values;
	}

	private static void writeRecords(DataOutputStream out, Vector records) throws Exception {
		out.writeInt(records.size());
		for (int i = 0; i < records.size(); i++) {
			writeInts(out, (int[]) records.elementAt(i));
		}
	}

	/**
	 * Clears the list first, so loaded records replace the ones in memory instead of joining them.
	 */
	private static void readRecords(DataInputStream in, Vector records) throws Exception {
		records.removeAllElements();
		int n = in.readInt();
		for (int i = 0; i < n; i++) {
			records.addElement(readInts(in));
		}
	}

	private static void writeScripts(DataOutputStream out, Vector scripts) throws Exception {
		out.writeInt(scripts.size());
		for (int i = 0; i < scripts.size(); i++) {
			Script script = (Script) scripts.elementAt(i);
			out.writeInt(script.id);
			out.writeInt(script.index);
		}
	}

	/**
	 * Only id and position are saved; each script's program and texts are loaded again from the
	 * resources named by its id.
	 */
	private static void readScripts(DataInputStream in, Vector scripts) throws Exception {
		scripts.removeAllElements();
		int n = in.readInt();
		for (int i = 0; i < n; i++) {
			Script script = new Script();
			script.id = (byte) in.readInt();
			script.load("/bin/otherMission" + script.id + ".bin");
			script.texts = Painter.getInstance().loadData("bin/otherdialo" + script.id);
			script.index = in.readInt();
			scripts.addElement(script);
		}
	}
}

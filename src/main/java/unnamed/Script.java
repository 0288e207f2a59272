package unnamed;

/**
 * A story script: its records, the record it stands at, and the text table its commands index.
 * The command file is read like a text table (Painter.loadData): one record a row, eighteen numbers
 * in ScriptStep's field order.
 */
public class Script {
	public ScriptStep[] commands = new ScriptStep[0];
	public int index;
	public int[][] texts;
	public byte id;

	public void load(String path) {
		int[][] rows = Painter.getInstance().loadData(path.substring(1));
		commands = new ScriptStep[rows.length];
		for (int i = 0; i < commands.length; i++) {
			int[] v = rows[i];
			ScriptStep s = new ScriptStep();
			s.type = (byte) v[0];
			s.mapId = v[1];
			s.first = v[2];
			s.second = v[3];
			s.third = v[4];
			s.fourth = v[5];
			s.dialogFile = (byte) v[6];
			s.opcode = v[7];
			s.kind = (byte) v[8];
			s.arg1 = (byte) v[9];
			s.arg2 = (byte) v[10];
			s.arg3 = (byte) v[11];
			s.arg4 = v[12];
			s.arg5 = v[13];
			s.arg6 = v[14];
			s.arg7 = v[15];
			s.listIndex = v[16];
			s.picture = v[17];
			commands[i] = s;
		}
		index = 0;
	}
}

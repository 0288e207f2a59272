package unnamed;

/**
 * One record of a Script: a condition (type -1 is none, 0 to 7 as Screen.checkDialogStep and
 * checkPlayerStep test them) and a command (opcode with its kind and arguments, run by
 * MenuScreen.executeCommand).
 */
public class ScriptStep {
	public byte type;
	public int mapId;
	public int first;
	public int second;
	public int third;
	public int fourth;
	public byte dialogFile;
	public int opcode;
	public byte kind;
	public byte arg1;
	public byte arg2;
	public byte arg3;
	public int arg4;
	public int arg5;
	public int arg6;
	public int arg7;
	public int listIndex;
	public int picture;
}

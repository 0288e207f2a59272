package unnamed;

/**
 * Talking NPCs by data index (0..3): the speaker name, and lineBase, the line number of the first
 * row of the NPC's lines table (npc.lines, the rows of bin/npc + index), so lineStart and lineEnd
 * of NPC d count from lineBase[d].
 */
public class ItemData {
	public static int[][] names = {
		{253, 170, 247},
		{92, 202, 168},
		{75, 81},
		{32, 17, 113, 77}
	};
	public static int[] lineBase = {0, 20, 40, 60};
}

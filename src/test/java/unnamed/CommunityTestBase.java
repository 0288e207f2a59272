package unnamed;

import org.junit.After;
import org.junit.Before;

/**
 * The game from its start with a fresh community server stand-in for each test; the community is
 * opened as the player does, and the story can be set to a few records of its own.
 */
public abstract class CommunityTestBase extends GameTestBase {
	private ScriptStep[] story;
	protected Ranking door = Ranking.getInstance();

	@Before
	public void freshServer() throws Exception {
		server.http.stop(0);
		server = CommunityServer.start(0);
		System.setProperty("community.url", "http://localhost:" + server.http.getAddress().getPort() + "/");
		GameState.commands[1] = null;
		story = Screen.mainScript.commands;
	}

	@After
	public void restoreStory() {
		Screen.mainScript.commands = story;
		CommunityServer.paid = false;
	}

	/** Main menu (-6), row 4 (up from row 0), fire: state 41 with the community home. */
	protected void openCommunity() {
		press(-6, 50, 53);
	}

	/** Each key as the player presses it, waiting out any loading the key started, then a frame. */
	protected void press(int... keys) {
		for (int key : keys) {
			super.press(key);
			while (GameState.loading) {
				Thread.yield();
			}
			ticks(1);
		}
	}

	/** The main script becomes these records (opcode, arg4), each run at once, then a stop. */
	protected void story(int... opcodeAndArg) {
		ScriptStep[] steps = new ScriptStep[opcodeAndArg.length / 2 + 1];
		for (int i = 0; i < steps.length; i++) {
			steps[i] = new ScriptStep();
			steps[i].type = -1;
			if (i * 2 < opcodeAndArg.length) {
				steps[i].opcode = opcodeAndArg[i * 2];
				steps[i].arg4 = opcodeAndArg[i * 2 + 1];
			}
		}
		steps[steps.length - 1].type = 0;
		steps[steps.length - 1].mapId = -1;
		Screen.mainScript.commands = steps;
		Screen.mainScript.index = 0;
	}

	protected ListRow row(ItemList list, int index) {
		return (ListRow) list.items.elementAt(index);
	}
}

package unnamed;

/**
 * Sends the new challenge with the chosen hours and level, then shows the server's answer (the
 * result dialog, through CommandAction).
 */
final class LevelStartThread extends Thread {
	private StartChallengeScreen owner;

	LevelStartThread(StartChallengeScreen parent) {
		owner = parent;
	}

	public final void run() {
		LevelInfo level = (LevelInfo) StartChallengeScreen.levels.elementAt(owner.levelIndex);
		StartChallengeScreen.statusText = GameState.startChallenge(owner.durationField.text, level.id);
		Command done = new CommandAction(owner);
		done.selectedOption = 1;
		done.execute();
		GameState.hideLoading();
	}
}

package unnamed;

/**
 * Sends the new challenge with the chosen hours and level, then shows the server's answer.
 */
final class LevelStartThread extends Thread {
	private StartChallengeScreen owner;

	LevelStartThread(StartChallengeScreen parent) {
		owner = parent;
	}

	public final void run() {
		LevelInfo level = (LevelInfo) StartChallengeScreen.levels.elementAt(owner.levelIndex);
		StartChallengeScreen.statusText = GameState.startChallenge(owner.durationField.text, level.id);
		StartChallengeScreen.showResult(owner, StartChallengeScreen.statusText);
		GameState.hideLoading();
	}
}

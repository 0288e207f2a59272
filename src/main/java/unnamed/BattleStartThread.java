package unnamed;

/**
 * Sends the new challenge with the chosen hours on the player's current level, then shows the
 * server's answer.
 */
final class BattleStartThread extends Thread {
	private StartChallengeScreen owner;

	BattleStartThread(StartChallengeScreen parent) {
		owner = parent;
	}

	public final void run() {
		StartChallengeScreen.statusText = GameState.startChallenge(owner.durationField.text, StartChallengeScreen.selectedLevelId);
		StartChallengeScreen.showResult(owner, StartChallengeScreen.statusText);
		GameState.hideLoading();
	}
}

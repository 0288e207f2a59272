package unnamed;

/**
 * Sends the new challenge with the chosen hours on the player's current level, then shows the
 * server's answer (the result dialog, through CommandAction).
 */
final class BattleStartThread extends Thread {
	private StartChallengeScreen owner;

	BattleStartThread(StartChallengeScreen parent) {
		owner = parent;
	}

	public final void run() {
		StartChallengeScreen.statusText = GameState.startChallenge(owner.durationField.text, StartChallengeScreen.selectedLevelId);
		Command done = new CommandAction(owner);
		done.selectedOption = 1;
		done.execute();
		GameState.hideLoading();
	}
}

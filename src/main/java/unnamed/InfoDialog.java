package unnamed;

/**
 * The start-challenge result: view goes to the screen that opened the start screen, back closes.
 */
public class InfoDialog extends Command {
	public void execute() {
		if (selectedOption == 1) {
			GameState.screenController.nextScreen = StartChallengeScreen.resultCode;
		}
	}
}

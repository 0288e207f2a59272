/*
 * Command that, when option 1 is selected, has StartChallengeScreen show its status text in a
 * dialog.
 */
package unnamed;

final class CommandAction extends Command
{
	private StartChallengeScreen screen;

	CommandAction(StartChallengeScreen parent)
	{
		screen = parent;
	}
	
	public final void execute()
	{
		if(selectedOption == 1)
			StartChallengeScreen.showResult(screen, StartChallengeScreen.statusText);
	}
}

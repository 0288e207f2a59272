package unnamed;

final class CommandAction extends Command
{
	private ListScreen screen;

	CommandAction(ListScreen p_screen)
	{
		screen = p_screen;
	}
	
	public final void execute()
	{
		// Only option 1 shows the result dialog.
		if(selectedOption == 1)
			ListScreen.showResult(screen, ListScreen.resultMessage);
	}
}

/*
 * Reloads the arena's challenge entries on its own thread, then shows a rebuilt secondary list as
 * the only focused list and hides the loading indicator.
 */
package unnamed;

final class ChallengeRefreshThread extends Thread
{
	private ArenaScreen owner;

	ChallengeRefreshThread(ArenaScreen parent)
	{
		owner = parent;
	}

	public final void run()
	{
		ArenaScreen.reloadChallengeEntries(owner);
		// Both lists leave components before the rebuild, so the new secondary list is added once
		// and the primary list is no longer painted.
		owner.components.removeElement(owner.primaryList);
		owner.components.removeElement(owner.secondaryList);
		owner.buildSecondaryList();
		owner.addComponent(owner.secondaryList);
		owner.secondaryList.active = true;
		if(owner.primaryList != null)
			owner.primaryList.active = false;
		owner.secondaryList.focusFirst();
		GameState.hideLoading();
	}
}

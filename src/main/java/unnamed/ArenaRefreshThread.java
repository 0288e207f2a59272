/*
 * Runs on a separate thread to reload the ArenaScreen's current challenge page, then rebuilds and
 * focuses its primary list and hides the loading indicator that reloadPrimaryList showed.
 */
package unnamed;

final class ArenaRefreshThread extends Thread
{
	private ArenaScreen owner;

	ArenaRefreshThread(ArenaScreen parent)
	{
		owner = parent;
	}

	public final void run()
	{
		ArenaScreen.reloadEntries(owner);
		owner.components.removeElement(owner.primaryList);
		owner.components.removeElement(owner.secondaryList);
		owner.buildPrimaryList();
		owner.addComponent(owner.primaryList);
		owner.primaryList.active = true;
		if(owner.secondaryList != null)
			owner.secondaryList.active = false;
		owner.primaryList.focusFirst();
		GameState.hideLoading();
	}
}

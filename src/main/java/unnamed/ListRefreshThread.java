package unnamed;

/**
 * Background reload of the second list, then rebuilds it, focuses it and hides the loading
 * indicator.
 */
final class ListRefreshThread extends Thread
{
	private ListScreen owner;

	ListRefreshThread(ListScreen p_owner)
	{
		owner = p_owner;
	}

	public final void run()
	{
		ListScreen.reloadSecondList(owner);
		owner.components.removeElement(owner.firstList);
		owner.components.removeElement(owner.secondList);
		owner.buildSecondList();
		owner.addComponent(owner.secondList);
		owner.secondList.active = true;
		if(owner.firstList != null)
			owner.firstList.active = false;
		owner.secondList.focusFirst();
		GameState.hideLoading();
	}
}

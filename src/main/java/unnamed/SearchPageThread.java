package unnamed;

/**
 * Background load of another page of search results; rebuilds, focuses the list and hides the
 * loading indicator.
 */
final class SearchPageThread extends Thread {
	private SearchResultScreen owner;

	SearchPageThread(SearchResultScreen parent) {
		owner = parent;
	}

	public final void run() {
		SearchResultScreen.reloadResults(owner);
		owner.components.removeElement(owner.resultList);
		SearchResultScreen.rebuildList(owner);
		owner.addComponent(owner.resultList);
		owner.resultList.active = true;
		owner.resultList.focusFirst();
		GameState.hideLoading();
	}
}

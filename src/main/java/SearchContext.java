/**
 * The state of the item search: 1 while a search runs, 2 once its sorted results are published.
 */
final class SearchContext {
	/**
	 * searchItems reads it before anything could set it, so it starts as a plain instance.
	 */
	static SearchContext searchArchive = new SearchContext();
	int state;
	/**
	 * How many times new results were published.
	 */
	int refreshCount;

	/**
	 * Marks the results as changed, so the search interface shows them again.
	 */
	final void refresh(boolean changed) {
		// With false the count stays as it is, so the interface is not told to redraw.
		if (changed)
			refreshCount++;
	}
}

/**
 * Told when the graphics toolkit changes, with whether the toolkit now in use runs its own
 * threads.
 */
interface ToolkitObserver {

	void notifyChanged(int check, boolean multiThreaded);
}

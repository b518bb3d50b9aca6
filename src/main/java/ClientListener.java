/**
 * A loading task that the loading screen follows: it reports its progress in percent, tells when
 * it is ready to take over, finishes, and becomes the listener of the input until it is detached.
 */
abstract class ClientListener {
	abstract int getProgress(byte check);

	/**
	 * True once the task can take over from the loading screen.
	 */
	abstract boolean isReady(int check);

	abstract void finish(int check);

	abstract void detach(int check);

	/** Makes again what it draws with, for a new toolkit. */
	abstract void reset(int check);
}

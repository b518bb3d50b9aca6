/**
 * The state of one software toolkit thread: the thread it is bound to and that thread's camera.
 */
class ThreadContext {
	/**
	 * The bound thread; getThreadState finds the state by this reference. Null when unbound.
	 */
	Runnable runnable;
	Camera camera;

	ThreadContext(SoftwareCanvas2D toolkit) {
		camera = toolkit.createCamera();
	}

	/**
	 * Binds the state to thread, or unbinds it when thread is null.
	 */
	final void bindThread(byte check, Thread thread) {
		runnable = thread;
	}

	/**
	 * Ends the thread's drawing before the toolkit resets its clip. The software toolkit draws
	 * each call to the end, so nothing is left pending.
	 */
	void finish(int check) {
	}
}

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
		// Each thread state gets its own camera from the toolkit, so threads never share one
		// camera.
		camera = toolkit.createCamera();
	}

	/**
	 * Binds the state to thread, or unbinds it when thread is null.
	 */
	final void bindThread(byte check, Thread thread) {
		// A Thread is a Runnable, so the thread itself is stored and later matched by reference.
		runnable = thread;
	}

	/**
	 * Ends the thread's drawing before the toolkit resets its clip (SoftwareCanvas2D.flush, when
	 * the toolkit's pixels change). A thread's rasterizer fills each shape into the pixels as it
	 * is drawn, and the clip reset gives it the new clip, so nothing is left to end here.
	 */
	void finish(int check) {
	}
}

import java.awt.Canvas;

/**
 * The software toolkit whose drawing runs on several threads: DefaultCanvas2D builds it. The
 * per-thread states (threadStates, threadCount, getThreadState) are declared in
 * SoftwareCanvas2D; each state is a ThreadContext bound to one thread.
 */
abstract class ThreadedCanvas2D extends SoftwareCanvas2D {

	ThreadedCanvas2D(Canvas canvas, TextureProvider textureProvider) {
		super(canvas, textureProvider);
	}
}

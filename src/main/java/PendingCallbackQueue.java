/**
 * Defers callbacks while a lock is held. queueOrComplete calls H(false) at once when lockDepth is
 * zero, otherwise queues the callback, and ignores it entirely while paused. acquireLock and
 * releaseLock count nesting; releaseLock flushes when its argument equals ~lockDepth, so passing
 * -1 flushes as the depth returns to zero. flushPending calls H(true) on each queued callback in
 * order and unlinks it.
 */
final class PendingCallbackQueue {

	private static LayerList callbackQueue = new LayerList();
	private static boolean paused = false;
	private static int lockDepth = 0;

	static final synchronized void releaseLock(int check) {
		--lockDepth;
		if (check == ~lockDepth) {
			flushPending((byte)-89);
		}

	}

	static final synchronized void acquireLock(int check) {
		++lockDepth;
		if (check != -23634) {
			releaseLock(-100);
		}

	}

	static final synchronized void queueOrComplete(NativePeer callback, byte check) {
		if (!paused) {
			if (lockDepth > 0) {
				CallbackNode node = new CallbackNode();
				node.callback = callback;
				callbackQueue.addLast(node, (byte)122);
			} else {
				callback.H(false);
			}

			if (check != -27) {
				callbackQueue = null;
			}

		}
	}

	static final synchronized void setPaused(boolean value, byte check) {
		paused = value;
		if (check != 82) {
			releaseLock(3);
		}

	}

	static final synchronized void flushPending(byte check) {
		if (check == -89) {
			while (true) {
				CallbackNode node = (CallbackNode)callbackQueue.removeFirst(check + 89);
				if (node == null) {
					return;
				}

				node.callback.H(true);
				node.unlink(1);
			}
		}
	}
}

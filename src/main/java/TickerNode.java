/**
 * Holds an optional label string, with a static sleep helper and a static packet field release.
 */
final class TickerNode extends CacheNode {

	String label;
	static int sleepCount = 0;
	static IncomingPacket SEND_PLAYER_OPTION_PACKET = new IncomingPacket(49,
			-1);
	static int ticks = 0;

	static final void sleepQuietly(int guard, long millis) {
		try {
			if (guard != -1) {
				sleepQuietly(-1, -89L);
			}
			// An interrupt ends the sleep early and is swallowed, leaving the thread's interrupted
			// status cleared; the counter still advances.
			Thread.sleep(millis);
		} catch (InterruptedException e) {
		}
		sleepCount++;
	}

	public TickerNode() {
	}

	public static void releasePacket(byte code) {
		if (code != 113) {
			SEND_PLAYER_OPTION_PACKET = null;
		}
		SEND_PLAYER_OPTION_PACKET = null;
	}

	TickerNode(String label_) {
		label = label_;
	}
}

/**
 * A host queued for the ping thread. latency stays -1 until the ping completes, then holds the
 * round trip in milliseconds (1000 on failure).
 */
final class PingRequest extends CacheNode {
	String host;
	/**
	 * Volatile, so a reader sees the ping thread's write without a lock.
	 */
	volatile int latency = -1;

	PingRequest(String host) {
		this.host = host;
	}
}

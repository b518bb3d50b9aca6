/**
 * Time of the last garbage collection requested while waiting for memory.
 */
final class MemoryMonitor {
	static long lastGcTime;
}

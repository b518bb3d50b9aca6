/**
 * Maximum heap size in megabytes, as detected at startup.
 */
final class MemoryInfo {
	static int maxMemoryMb;
}

/**
 * The machine's operating system and architecture names, in lower case, as the JVM reports them.
 */
final class PlatformInfo {
	/**
	 * Missing properties fall back to "unknown" for the OS and "" for the architecture.
	 */
	static String osName = System.getProperty("os.name", "unknown").toLowerCase();
	static String archName = System.getProperty("os.arch", "").toLowerCase();
}

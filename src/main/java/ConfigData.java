/**
 * The cache of the icons, 64 entries.
 */
final class ConfigData {
	/**
	 * One cache is shared by every icon lookup, created with 64 entries.
	 */
	static ResizeHelper iconCache = new ResizeHelper(64);
}

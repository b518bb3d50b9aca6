/**
 * Whether the fonts are drawn antialiased, as the font settings last set it.
 */
final class FontFlags {
	/**
	 * Defaults to false until the font settings set it.
	 */
	static boolean antialias;
}

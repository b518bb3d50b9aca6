/**
 * Holds the default timer bar sprites (the set "timerbar_default"): 0 and 1 the empty and full
 * bar, 2 and 3 the same on the other side.
 */
final class BarSprites {
	/**
	 * Null until the set is loaded; indices 0 to 3 as described above.
	 */
	static Sprite[] hitmarkSprites;
}

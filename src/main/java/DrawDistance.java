/**
 * Holder of the chosen draw distance index (0..3).
 */
class DrawDistance {
	/**
	 * Nothing here checks the range; keep it within 0 to 3.
	 */
	static int index;
}

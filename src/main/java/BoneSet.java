/**
 * The particles of a particle system that are drawn this frame, and the length and time left of
 * the current view transition.
 */
final class BoneSet {
	static int transitionLength;
	LayerList renderList = new LayerList();
	// The depth range drawn for the tile it belongs to, set when active.
	int minY;
	int maxY;
	boolean active;

	BoneSet() {
	}

	/**
	 * value in the given radix, with a leading '+' when signed and not negative.
	 */
	static final String formatInt(int radix, int value, int check, boolean signed) {
		String digits = Integer.toString(value, radix);
		// Zero counts as not negative, so value 0 with signed set gives "+0".
		if (signed && value >= 0)
			return "+" + digits;
		return digits;
	}
}

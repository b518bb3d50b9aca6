/**
 * Holder of the centre alignment.
 */
class CenterAlignmentHolder {
	/**
	 * A single instance, created when the class loads.
	 */
	static Alignment CENTER = new Alignment();
}

/**
 * Holder of the end alignment.
 */
class EndAlignmentHolder {
	/**
	 * Created once when the class loads; users share this one instance.
	 */
	static Alignment END = new Alignment();
}

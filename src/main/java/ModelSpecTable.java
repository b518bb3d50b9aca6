/**
 * The alignments by their encoded id: 0 start, 1 centre, 2 end.
 */
final class ModelSpecTable {
	/**
	 * A new array is built on every call.
	 */
	static final Alignment[] getSpecs(byte check) {
		return new Alignment[] { CacheNodeSub49Sub7.START, CenterAlignmentHolder.CENTER, EndAlignmentHolder.END };
	}
	// Group id of the compass sprite.
	static int compassId;
}

/**
 * The list of animation sequence types. No sequence type is decoded, so the list keeps
 * none.
 */
final class SequenceTypeList {
	/**
	 * Drops the decoded sequence types; there are none to drop.
	 */
	final void clearSequences(byte check) {
	}
}

/**
 * Holds the right text alignment.
 */
final class AlignRightNode {
	/**
	 * Built with no arguments, like ALIGN_CENTER; only the holding field differs.
	 */
	static AlignmentMode ALIGN_RIGHT = new AlignmentMode();
}

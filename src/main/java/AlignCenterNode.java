/**
 * Holds the centred text alignment.
 */
final class AlignCenterNode {
	/**
	 * Built with no arguments, like ALIGN_RIGHT; only the holding field differs.
	 */
	static AlignmentMode ALIGN_CENTER = new AlignmentMode();
}

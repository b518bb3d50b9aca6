/**
 * The text alignments by their encoded id: 0 left, 1 centre, 2 right.
 */
final class AlignmentModeTable {
	static int getModesCount;

	/**
	 * A new array is built on every call.
	 */
	static final AlignmentMode[] getAllowedModes(byte check) {
		getModesCount++;
		return new AlignmentMode[] { NodeDeque.ALIGN_LEFT, AlignCenterNode.ALIGN_CENTER, AlignRightNode.ALIGN_RIGHT };
	}
}

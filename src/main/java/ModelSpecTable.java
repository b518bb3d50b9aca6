/**
 * The alignments by their encoded id: 0 start, 1 centre, 2 end.
 */
final class ModelSpecTable {
	// The diagonal walls that face the camera, drawn once the multi-tile objects behind them are;
	// indexed as DirectionMasks.maskTable.
	static int[] flagMasks = { 64, 192, 128, 96, 0, 144, 32, 48, 16 };
	/**
	 * A new array is built on every call.
	 */
	static final Alignment[] getSpecs(byte check) {
		// The order matters: indices 0, 1 and 2 must match the encoded ids start, centre and end.
		return new Alignment[] { StartAlignmentHolder.START, CenterAlignmentHolder.CENTER, EndAlignmentHolder.END };
	}
	// Group id of the compass sprite.
	static int compassId;
}

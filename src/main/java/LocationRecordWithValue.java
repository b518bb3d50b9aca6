/**
 * An AudioSetup record with one more value read after it (a signed 24-bit value).
 */
final class LocationRecordWithValue extends AudioSetup {
	int extraValue;

	LocationRecordWithValue(int type, AlignmentMode format, Alignment channel, int offset, int length, int extraValue) {
		super(type, format, channel, offset, length);
		// Set after AudioSetup has filled in the base record fields.
		this.extraValue = extraValue;
	}
}

/**
 * An AudioSetup record with one more value read after it (a signed 24-bit value).
 */
final class AudioSetup_Sub1 extends AudioSetup {
	int extraValue;

	AudioSetup_Sub1(int type, AlignmentMode format, Alignment channel, int offset, int length, int extraValue) {
		super(type, format, channel, offset, length);
		this.extraValue = extraValue;
	}
}

/**
 * Reads a mapping from VorbisSound's bit stream, discarding some fields. channelCount is 1 or a
 * 4-bit value plus one, selector is read only when there is more than one channel, and two 8-bit
 * values are kept per channel.
 */
final class Mapping {

	int selector;
	int[] firstValues;
	int[] secondValues;
	int channelCount;

	Mapping() {
		VorbisSound.readBits(16);
		channelCount = VorbisSound.readBit() != 0 ? VorbisSound.readBits(4) + 1 : 1;
		if (VorbisSound.readBit() != 0)
			VorbisSound.readBits(8);
		VorbisSound.readBits(2);
		if (channelCount > 1)
			selector = VorbisSound.readBits(4);
		firstValues = new int[channelCount];
		secondValues = new int[channelCount];
		for (int channel = 0; channel < channelCount; channel++) {
			VorbisSound.readBits(8);
			firstValues[channel] = VorbisSound.readBits(8);
			secondValues[channel] = VorbisSound.readBits(8);
		}
	}
}

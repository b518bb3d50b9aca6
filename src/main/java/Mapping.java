final class Mapping {

	int selector;
	int[] firstValues;
	int[] secondValues;
	int channelCount;

	Mapping() {
		BitStream.readBits(16);
		// A flag bit chooses between a single channel and a 4-bit count plus one, so channelCount
		// ranges from 1 to 16.
		channelCount = BitStream.readBit() != 0 ? BitStream.readBits(4) + 1 : 1;
		if (BitStream.readBit() != 0)
			BitStream.readBits(8);
		BitStream.readBits(2);
		if (channelCount > 1)
			selector = BitStream.readBits(4);
		firstValues = new int[channelCount];
		secondValues = new int[channelCount];
		// Per channel, 8 bits are skipped, then two 8-bit values (0 to 255) are read, in stream
		// order.
		for (int channel = 0; channel < channelCount; channel++) {
			BitStream.readBits(8);
			firstValues[channel] = BitStream.readBits(8);
			secondValues[channel] = BitStream.readBits(8);
		}
	}
}

/**
 * A packet buffer that can also be read bit by bit (player and NPC updates), and whose packet
 * opcodes are masked with an ISAAC keystream once the cipher is set.
 */
final class BitPacket extends Packet {
	private int bitPosition;
	IsaacRandom cipher;

	/**
	 * Writes an opcode byte, added to the next keystream value when the cipher is set.
	 */
	final void writeByte2(int opcode, byte check) {
		if(cipher != null) opcode += cipher.nextValue(false);
		data[position++] = (byte) opcode;
	}

	/**
	 * Starts bit access at the current byte position.
	 */
	final void initBitAccess(int check) {
		bitPosition = position * 8;
	}

	/**
	 * Reads count bits (1 to 32), most significant bit first.
	 */
	final int readBits(int count, int check) {
		int bytePosition = bitPosition >> 3;
		int bitOffset = 8 - (bitPosition & 7);
		int value = 0;
		bitPosition += count;
		for(; count > bitOffset; bitOffset = 8) {
			value += (data[bytePosition++] & (1 << bitOffset) - 1) << count - bitOffset;
			count -= bitOffset;
		}
		if(count == bitOffset) value += data[bytePosition] & (1 << bitOffset) - 1;
		else value += data[bytePosition] >> bitOffset - count & (1 << count) - 1;
		return value;
	}

	/**
	 * Ends bit access; reading goes on at the next whole byte.
	 */
	final void alignToByte(int check) {
		position = (bitPosition + 7) / 8;
	}

	BitPacket(int length) {
		super(length);
	}
}

/*
 * Stores bytes in the inherited data buffer through an ISAAC cipher: readSmart and readBytes2
 * subtract the cipher's nextValue from each byte, writeByte2 adds it, and results are masked to 8
 * bits. setKeys must run first, because isaac is null until then. Bit reads use a separate
 * bitPosition: initBitAccess sets it from position, readBits advances it, and alignToByte moves
 * position back to the next whole byte. The static fields count calls.
 */
import java.util.Hashtable;

final class IsaacPacket extends Packet {
    static OutgoingPacket outgoingPacket = new OutgoingPacket(53, -1);
    static int readSmartCount;
    private IsaacRandom isaac;
    private int bitPosition;
    static int alignCount;
    static int writeByteCount;
    static int unusedCounterB;
    static int keyInitCount;
    static int unusedCounterA;
    static int tileFlagsCount;
    static int bitAccessCount;
    static int bitsRemainingCount;
    static int readBytesCount;
    static int readBitsCount;
    static Hashtable hashtable = new Hashtable();
    static int readFlagCount;

    final boolean readFlag(int i) {
        int uselessVar1 = 52 / ((i - 57) / 40);

        readFlagCount++;
        // Uses peekValue and leaves position unchanged; the flag is true when the deciphered byte
        // is 128 or more.
        int value = 255 & data[position] - isaac.peekValue(false);
        if (value < 128)
            return false;
        return true;
    }

    final int readBits(int numBits, int bytePos) {
        readBitsCount++;
        int bytePosition = bitPosition >> 3;
        // Example: with bitPosition 13, bytePos 8 and numBits 10, this gives bytePosition 1 and
        // remainingBits 3. The loop takes data[1] masked by BIT_MASKS[3], shifted left 7, and
        // leaves 7 bits. The tail then adds data[2] >> 1, masked by BIT_MASKS[7].
        int remainingBits = bytePos - (bitPosition & 7);
        int result = 0;
        // The cursor moves by the full request here, before the loop uses up numBits.
        bitPosition += numBits;
        // take whole bytes while more bits are requested than remain in the current byte
        for (; remainingBits < numBits; remainingBits = 8) {
            result += (BitMasks.BIT_MASKS[remainingBits] & data[bytePosition++]) << numBits - remainingBits;
            numBits -= remainingBits;
        }
        // When exactly remainingBits bits are left, the rest of the byte is taken without a shift.
        if (numBits != remainingBits)
            result += data[bytePosition] >> remainingBits - numBits & BitMasks.BIT_MASKS[numBits];
        else
            result += BitMasks.BIT_MASKS[remainingBits] & data[bytePosition];
        return result;
    }

    final void writeByte2(int Int1, byte Byte0) {
        writeByteCount++;
        // Any marker other than 108 first runs readSmart, which moves position and uses up cipher
        // values.
        if (Byte0 != 108)
            readSmart(-30);
        data[position++] = (byte) (Int1 + isaac.nextValue(false));
    }

    final int readSmart(int b) {
        if (b != 23774)
            bitsRemaining(-128, (byte) -119);
        readSmartCount++;
        // values below 128 take one byte, larger ones two
        int value = 255 & data[position++] - isaac.nextValue(false);
        if (value < 128)
            return value;
        int uShort = 255 & data[position++] + -isaac.nextValue(false);
        // Example: deciphered bytes 130 and 5 give ((130 - 128) << 8) + 5 = 517, so two-byte
        // values reach 32767.
        return uShort + (-128 + value << 8);
    }

    final void setKeys(int[] key, boolean bool2) {
        isaac = new IsaacRandom(key);
        keyInitCount++;
        if (bool2 != false)
            bitsRemaining(-114, (byte) 39);
    }

    final void alignToByte(int marker) {
        // Rounds up to a whole byte: bitPosition 13 gives position 2.
        position = (bitPosition + 7) / 8;
        if (marker != -29878)
            readSmart(-86);
        alignCount++;
    }

    final void readBytes2(byte[] buffer, int idk, int position, int amount) {
        readBytesCount++;
        int counter = 0;
        if (idk != -22580)
            unusedCounterB = 66;
        while (amount > counter) {
            // The parameter position is the offset into buffer; this.position is the packet
            // cursor.
            buffer[counter + position] = (byte) (data[this.position++] + -isaac.nextValue(false));
            counter++;
        }
    }

    static final void createTileFlags(int length, int width, int height, int unused) {
        tileFlagsCount++;
        TileSettings.tile_flags = new byte[height][length][width];
        if (unused != -128)
            releaseCaches(21);
    }

    final void initBitAccess(byte uknown) {
        bitPosition = position * 8;
        bitAccessCount++;
        // Any value above -74 clears the shared static hashtable.
        if (uknown > -74)
            hashtable = null;
    }

    final int bitsRemaining(int bytePosition, byte marker) {
        bitsRemainingCount++;
        if (marker > -31)
            bitsRemaining(26, (byte) 78);
        // Example: a limit of 10 bytes with bitPosition 13 leaves 67 bits.
        return bytePosition * 8 - bitPosition;
    }

    IsaacPacket(int i) {
        super(i);
    }

    public static void releaseCaches(int marker) {
        hashtable = null;
        int uselessVar2 = 73 % ((marker - 13) / 48);
        outgoingPacket = null;
    }
}

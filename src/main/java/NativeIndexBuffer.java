/**
 * Backs an IndexStorage with a BufferHolder, keeping an index count in sizeValue beside the native
 * buffer. uploadIndices hands its bytes to upload, and getIndexAddress exposes the buffer's native
 * address when given code 20055. Most methods tally their calls in static counters. The static
 * helpers test flag bits and clear shared static references.
 */
final class NativeIndexBuffer extends BufferHolder implements IndexStorage {
    static int addressCalls;
    static TileY tileY;
    private int sizeValue;
    static RawSound cachedModel;
    static int updateCalls;
    static boolean is_members_2 = false;
    static int sizeCalls;
    static int unusedCalls;
    static int maskCalls;
    static int strideCalls;
    static int flagCalls;
    static int spareCalls;

    @Override
    public final int getIndexCount(int code) {
        sizeCalls++;
        // Throws ArithmeticException when (73 - code) / 33 is zero, which is any code from 41 to
        // 105.
        int unused = -53 / ((73 - code) / 33);
        return sizeValue;
    }

    static final boolean isFlagSet(int flags, int recurse, int value) {
        if (recurse != 0) {
            isFlagSet(-71, 109, 97);
        }
        flagCalls++;
        // The non-short-circuit | always runs PacketParser.isHighBitSet, while
        // FlagDecoder.decodeFlags runs only when bit 2048 and that test are both false; the result
        // is true if any of the three holds.
        if (!((value & 2048) != 0 | PacketParser.isHighBitSet(value, recurse ^ 0xffffacfa, flags)) && !((FlagDecoder.decodeFlags(recurse - 1, flags, value)))) {
            return false;
        }
        return true;
    }

    @Override
    public final int getIndexBufferId(int code) {
        strideCalls++;
        // Only code -5602 yields 0; every other code gives -102.
        if (code != -5602) {
            return -102;
        }
        return 0;
    }

    NativeIndexBuffer(OpenGlToolkit context, int size, byte[] data, int flag) {
        super(context, data, flag);
        sizeValue = size;
    }

    @Override
    public final void uploadIndices(int code, byte[] data, int flag, int newSize) {
        updateCalls++;
        // The code argument is the byte count handed to upload, while newSize becomes the index
        // count only with flag -1842.
        upload(data, code);
        if (flag == -1842) {
            sizeValue = newSize;
        }
    }

    static final boolean checkMask(int mask, int flags, int code) {
        // Any code but -26881 returns true without counting; otherwise the result is true when bit
        // 128 or 256 is set, so mask 0x100 gives true and 0x40 gives false.
        if (code != -26881) {
            return true;
        }
        maskCalls++;
        if ((mask & 384) == 0) {
            return false;
        }
        return true;
    }

    public static void clearStaticState(int flag) {
        if (flag != 0) {
            clearStaticState(84);
        }
        tileY = null;
        cachedModel = null;
    }

    @Override
    public final long getIndexAddress(int code) {
        addressCalls++;
        // Any code but 20055 returns 49 instead of reading the buffer's address.
        if (code != 20055) {
            return 49L;
        }
        return buffer.getAddress();
    }
}

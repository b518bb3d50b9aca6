/**
 * Holds the fields of one cached CacheNode entry: two RtInterface references, offsets, text, an
 * Object array and several ints. It also has two static helpers. clear drops two static
 * references, and getGlType maps a CacheGroupA type to a fixed integer code.
 */
final class ScriptEvent extends CacheNode {
    Object[] objects;
    int offsetX;
    int offsetY;
    static int staticCounterA;
    int fieldC;
    RtInterface interfaceA;
    int fieldD;
    static int[] intArray;
    static int lookupCount;
    int fieldE;
    RtInterface interfaceB;
    int fieldF;
    boolean flag;
    static int staticCounterB = 0;
    String text;
    static IncomingPacket incomingPacket = new IncomingPacket(66, 10);

    public static void clear(byte marker) {
        // Only markers of -2 or below clear the statics; any other marker leaves them set.
        if (marker <= -2) {
            incomingPacket = null;
            intArray = null;
        }
    }

    static final int getGlType(CacheGroupA type, int marker) {
        int branchVar = -122 / ((marker - 34) / 58);
        lookupCount++;
        // Types are compared by reference against the eight CacheGroupA constants; a type matching
        // none of them throws IllegalArgumentException.
        if (CacheGroupA.byteType != type) {
            if (type != CacheGroupA.shortType) {
                if (CacheGroupA.intType == type)
                    return 5124;
                if (type == CacheGroupA.unsignedByteType)
                    return 5121;
                if (CacheGroupA.unsignedShortType == type)
                    return 5123;
                if (CacheGroupA.unsignedIntType == type)
                    return 5125;
                if (type != CacheGroupA.halfFloatType) {
                    if (type == CacheGroupA.floatType)
                        return 5126;
                    throw new IllegalArgumentException("");
                }
                return 5131;
            }
            return 5122;
        }
        return 5120;
    }

    public ScriptEvent() {
    }

    int opIndex;
}

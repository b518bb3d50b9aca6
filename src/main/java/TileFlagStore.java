/**
 * Holds a shared three-dimensional tile flag array that clearTileFlags drops, and maps a position
 * to a chunk coordinate by unsigned shift: 1000 >>> 7 = 7.
 */
final class TileFlagStore {
    static int cachedSetting = 0;
    static byte[][][] tileFlags;
    static int frameCounter;
    static int shiftCount;
    static int sceneCounter;

    public static void clearTileFlags(byte i) {
        if (i != 120)
            cachedSetting = 22;
        tileFlags = null;
    }

    static final int toChunkCoordinate(boolean obfuscated, int position) {
        if (obfuscated)
            clearTileFlags((byte) -80);
        ++shiftCount;
        return position >>> 7;
    }
}

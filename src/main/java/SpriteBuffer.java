/**
 * Holds two byte planes with their sizes and offsets, plus a shared 256-entry table and a
 * NodeCache that clearCaches drops.
 */
final class SpriteBuffer {
    int widthA;
    int heightA;
    int offsetA;
    byte[] bytesA;
    int offsetB;
    static int[] lookupTable = new int[256];
    int lookupSize;
    static NodeCache cache = new NodeCache(16);
    int widthB;
    int heightB;
    byte[] bytesB;

    public static void clearCaches(byte i) {
        if (i != 127)
            lookupTable = null;
        cache = null;
        lookupTable = null;
    }

    public SpriteBuffer() {
    }
}

/**
 * Fills texture rows with a single constant colour held as three 12-bit fixed-point channels. The
 * colour is set at construction or by decodeParam, which passes it through unpackColour. Then
 * getColourPixels writes that colour into every pixel, but only when the colour buffer marks the
 * fetched rows as dirty. The static releaseMemory clears resource caches and the first four
 * collision maps' flags, trims and flushes caches, then requests garbage collection.
 */
final class ColourTextureOperation extends PixelOperation {
    private int blueComponent;
    static int colourArrayCallCount;
    static int unusedCounter;
    static int unpackCallCount;
    static HashTable cache = new HashTable(8);
    private int redComponent;
    static ViewportOffset[][][] viewportOffsets;
    static int releaseCallCount;
    static int decodeCallCount;
    private int greenComponent;
    static boolean focus;

    public static void clearColourTables(int code) {
        if (code != 16711680) {
            viewportOffsets = null;
        }
        viewportOffsets = null;
        cache = null;
    }

    static final void releaseMemory(byte amount) {
        releaseCallCount++;
        int unused = -116 % ((12 - amount) / 57);
        ResourceCache.clearAll();
        for (int i = 0; i < 4; i++) {
            ClientReset.collisionMaps[i].resetFlags((byte) 24);
        }
        CacheTrimmer.trim(20445);
        ClientReset.flush(14344);
        System.gc();
    }

    @Override
    final int[][] getColourPixels(int mode, int index) {
        if (mode != -22151) {
            blueComponent = 57;
        }
        colourArrayCallCount++;
        int[][] pixels = colourBuffer.getRows(index, true);
        // Rows that are not dirty already hold this colour, so they are returned as they are and
        // not refilled.
        if (colourBuffer.dirty) {
            int[] reds = pixels[0];
            int[] greens = pixels[1];
            int[] blues = pixels[2];
            // Each channel row must hold at least pixelCount entries, since every index up to that
            // bound is written.
            for (int i = 0; i < TextureSizeOperation.pixelCount; i++) {
                reds[i] = redComponent;
                greens[i] = greenComponent;
                blues[i] = blueComponent;
            }
            return pixels;
        }
        return pixels;
    }

    public ColourTextureOperation() {
        // Colour 0 gives every channel the value 0, which is black.
        this(0);
    }

    @Override
    final void decodeParam(int type, Packet stream, byte seed) {
        decodeCallCount++;
        int unused = 37 / ((58 - seed) / 63);
        int code = type;
        // Only parameter type 0 carries data here, a 24-bit RGB value; any other type is ignored.
        if (code == 0) {
            unpackColour(stream.read24BitInt(-121), (byte) -10);
        }
    }

    private ColourTextureOperation(int colour) {
        super(0, false);
        unpackColour(colour, (byte) -104);
    }

    // Expands each 8-bit channel of the RGB value to 12-bit fixed point.
    private final void unpackColour(int colour, byte seed) {
        // For 0xFF8000, green is (0xFF8000 >> 4) & 0xff0 = 0x800 (2048), red is 0xFF0000 >> 12 =
        // 0xFF0 (4080), and blue is (0x00 << 4) & 0xff0 = 0.
        greenComponent = 0xff0 & colour >> 4;
        redComponent = (colour & 0xff0000) >> 12;
        int unused = -29 / ((-58 - seed) / 34);
        unpackCallCount++;
        blueComponent = colour << 4 & 0xff0;
    }
}

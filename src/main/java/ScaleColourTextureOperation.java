/**
 * Multiplies a grey input by per-channel 12-bit fixed-point factors, where 4096 stands for 1.0.
 * The three factors start at 4096, and decodeParam can replace them: types 0, 1 and 2 each read an
 * unsigned short into the X, Y or Z factor. When the fetched rows are dirty, getColourPixels reads
 * the rows of input 0 at the same index and writes one scaled value per channel. The static
 * linkBefore inserts a cache node just before another node in a circular doubly linked list.
 */
final class ScaleColourTextureOperation extends PixelOperation {
    private int scaleZ = 4096;
    static int unusedStaticCounter;
    private int scaleY = 4096;
    static ScaleTable[] scaleTables;
    static int defaultScaleFlag = 1;
    static int linkCallCount;
    static int decodeCallCount;
    static int arrayCallCount;
    private int scaleX = 4096;
    static Js5 archive;

    static {
        unusedStaticCounter = 0;
    }

    @Override
    final void decodeParam(int type, Packet stream, byte seed) {
        int unused = -59 % ((seed - 58) / 63);
        decodeCallCount++;
        int code = type;
        if (code != 0) {
            if (code != 1) {
                if (code == 2) {
                    scaleZ = stream.readUShort((byte) -8);
                }
                return;
            }
            scaleY = stream.readUShort((byte) -15);
            return;
        }
        scaleX = stream.readUShort((byte) -25);
    }

    public static void clearScaleTables(byte seed) {
        if (seed <= 105) {
            clearScaleTables((byte) -45);
        }
        archive = null;
        scaleTables = null;
    }

    public ScaleColourTextureOperation() {
        super(1, false);
    }

    static final void linkBefore(CacheNode node, CacheNode before, byte seed) {
        linkCallCount++;
        // A node that is already linked is removed first, so its old neighbours do not keep
        // pointing at it.
        if (node.previous != null) {
            node.unlink(1);
        }
        // The node's own links are set before its neighbours are patched. The before node must
        // already sit in a list with a non-null previous node.
        node.next = before;
        node.previous = before.previous;
        node.previous.next = node;
        node.next.previous = node;
        if (seed < 63) {
            linkBefore(null, null, (byte) 34);
        }
    }

    @Override
    final int[][] getColourPixels(int mode, int index) {
        arrayCallCount++;
        int[][] pixels = colourBuffer.getRows(index, true);
        if (mode != -22151) {
            scaleTables = null;
        }
        if (colourBuffer.dirty) {
            // The source is input 0 at the same row index, and it is fetched only when this output
            // must be recomputed.
            int[][] channelPixels = getChannelPixels(index, 0, -14032);
            int[] sourceRed = channelPixels[0];
            int[] sourceGreen = channelPixels[1];
            int[] sourceBlue = channelPixels[2];
            int[] outRed = pixels[0];
            int[] outGreen = pixels[1];
            int[] outBlue = pixels[2];
            for (int i = 0; i < TextureSizeOperation.pixelCount; i++) {
                int red = sourceRed[i];
                int blue = sourceBlue[i];
                int green = sourceGreen[i];
                // Grey input is scaled by the channel factors; any other input takes the factors directly.
                if (blue == red && blue == green) {
                    // With every channel at 2048 (0.5) and scaleX at 2048, red becomes 2048 * 2048
                    // >> 12 = 1024, or 0.25. At the default 4096, the value passes through
                    // unchanged.
                    outRed[i] = scaleX * red >> 12;
                    outGreen[i] = blue * scaleY >> 12;
                    outBlue[i] = scaleZ * green >> 12;
                } else {
                    outRed[i] = scaleX;
                    outGreen[i] = scaleY;
                    outBlue[i] = scaleZ;
                }
            }
            return pixels;
        }
        return pixels;
    }
}

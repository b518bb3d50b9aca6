/**
 * Turns monochrome height input into a three-channel normal map. For each pixel it takes the
 * difference between the rows above and below and between the left and right neighbours, scales
 * both by strength and normalises the resulting vector. decodeParam sets strength (parameter 0)
 * and the biased flag (parameter 1, true only for a byte of 1). Biased output is remapped from
 * -4096..4096 to 0..4096.
 */
final class NormalMapTextureOp extends PixelOperation {
    private boolean biased;
    private int strength;
    static int configReadCount;
    static int maskCheckCount;
    static int buildCount;
    static int unusedCount;
    static RtInterface cachedInterface;

    @Override
    final void decodeParam(int i, Packet stream, byte salt) {
        switch (i) {
        case 1:
            biased = stream.readUByte(116) == 1;
            break;
        case 0:
            strength = stream.readUShort((byte) -5);
        }
        int unusedQuotient = -16 / ((salt - 58) / 63);
        configReadCount++;
    }

    /**
     * Returns true when flags has any of the bits in 0x34; 0x10 gives true and 0x0B gives false.
     */
    static final boolean hasMaskFlags(int flags, int value, int check) {
        maskCheckCount++;
        if (check <= 81)
            cachedInterface = null;
        if ((flags & 0x34) == 0)
            return false;
        return true;
    }

    @Override
    final int[][] getColourPixels(int x, int row) {
        buildCount++;
        int[][] channels = colourBuffer.getRows(row, true);
        if (x != -22151)
            clearCachedInterface((byte) 57);
        if (colourBuffer.dirty) {
            // Rows wrap through heightMask and columns through andMask, so edge pixels read the
            // opposite edge.
            int[] prev = getSubPixels(0, row - 1 & TextureSizeOperation.heightMask, (byte) 35);
            int[] cur = getSubPixels(0, row, (byte) 35);
            int[] next = getSubPixels(0, 1 + row & TextureSizeOperation.heightMask, (byte) 35);
            int[] comp0 = channels[0];
            int[] comp1 = channels[1];
            int[] comp2 = channels[2];
            // derive a surface normal from the neighbouring height samples
            for (int xPos = 0; xPos < TextureSizeOperation.pixelCount; xPos++) {
                int dx = strength * (next[xPos] - prev[xPos]);
                int dy = (cur[HeapPool.andMask & xPos + 1] + -cur[-1 + xPos & HeapPool.andMask]) * strength;
                int sqY = dy >> 12;
                int sqX = dx >> 12;
                sqY = sqY * sqY >> 12;
                sqX = sqX * sqX >> 12;
                // len is 4096·sqrt(1 + squared gradients), so a flat pixel gives 4096, and nz
                // becomes 16777216 / 4096 = 4096.
                int len = (int) (4096.0 * Math.sqrt((float) (4096 + (sqX + sqY)) / 4096.0F));
                int ny;
                int nx;
                int nz;
                if (len != 0) {
                    // nx takes the horizontal difference dy and ny the vertical difference dx.
                    // Dividing these strength-scaled differences by the 12-bit len leaves 12-bit
                    // components.
                    nx = dy / len;
                    ny = dx / len;
                    nz = 16777216 / len;
                } else {
                    nz = 0;
                    nx = 0;
                    ny = 0;
                }
                if (biased) {
                    // A flat pixel's 0, 0, 4096 becomes 2048, 2048, 4096 here.
                    ny = (ny >> 1) + 2048;
                    nx = (nx >> 1) + 2048;
                    nz = 2048 + (nz >> 1);
                }
                comp0[xPos] = nx;
                comp1[xPos] = ny;
                comp2[xPos] = nz;
            }
        }
        return channels;
    }

    public static void clearCachedInterface(byte i) {
        cachedInterface = null;
        int unusedRemainder = 60 % ((i + 22) / 62);
    }

    public NormalMapTextureOp() {
        super(1, false);
        biased = true;
        strength = 4096;
    }
}

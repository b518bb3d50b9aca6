/**
 * Renders an escape-time Mandelbrot set as a monochrome texture. Each pixel's shared x and y
 * coordinates are divided by scale and shifted by the two offsets to form the constant c. The code
 * then iterates z = z² + c in 12-bit fixed point, and the iteration count sets the brightness.
 * decodeParam sets these four parameters, and rows are recomputed only when the image cache
 * reports a change.
 */
final class MandelbrotTextureOp extends PixelOperation {
    static int configReadCount;
    private int scale;
    private int offsetX;
    private int maxIterations;
    static int unusedCount;
    private int offsetY;
    static int buildCount;
    static int resetCount;
    static int cacheResetCount;

    @Override
    final int[] getMonochromePixels(int i, int row) {
        buildCount++;
        int[] pixels = imageCache.getImage(row, (byte) 118);
        if (imageCache.changed) {
            for (int x = 0; x < TextureSizeOperation.pixelCount; x++) {
                // scale must be non-zero. With the default 1365, a coordinate of 4096 becomes
                // 16777216 / 1365 = 12291, about 3.0.
                int startX = this.offsetX + (TextureSizeOperation.xCoords[x] << 12) / scale;
                int startY = this.offsetY + (TextureSizeOperation.yCoords[row] << 12) / scale;
                int constantX = startX;
                int constantY = startY;
                int zx = startX;
                int zy = startY;
                int zxSquared = startX * startX >> 12;
                int zySquared = startY * startY >> 12;
                int iterations = 0;
                // escape-time iteration of z = z^2 + c in 12-bit fixed point
                while (zySquared + zxSquared < 16384 && iterations < maxIterations) {
                    // zy is updated first because it needs the old zx; zx then uses the squares
                    // left from the previous step.
                    zy = (zx * zy >> 12) * 2 - -constantY;
                    zx = -zySquared + (zxSquared + constantX);
                    zySquared = zy * zy >> 12;
                    iterations++;
                    zxSquared = zx * zx >> 12;
                }
                // Brightness is iterations/maxIterations in 12-bit form. With a limit of 20,
                // escaping after 5 iterations gives 1024, while 19 or 20 gives 0.
                pixels[x] = iterations < maxIterations - 1 ? (iterations << 12) / maxIterations : 0;
            }
        }
        if (i < 112)
            offsetX = -46;
        return pixels;
    }

    @Override
    final void decodeParam(int i, Packet stream, byte salt) {
        int unusedRemainder = 121 % ((salt - 58) / 63);
        switch (i) {
        case 1:
            maxIterations = stream.readUShort((byte) -71);
            break;
        case 2:
            offsetX = stream.readUShort((byte) -18);
            break;
        case 3:
            offsetY = stream.readUShort((byte) -13);
            break;
        case 0:
            scale = stream.readUShort((byte) -16);
        }
        configReadCount++;
    }

    static final void resetInterfaceStates(int i, byte check) {
        resetCount++;
        if (TextureLayer.loadInterfaceGroup(i, -256197904)) {
            RtInterface[] group = FriendChatState.interfaceGroups[i];
            if (check <= -48) {
                // The reset runs only when the group loaded and check is at most -48; null entries
                // are skipped.
                for (int index = 0; group.length > index; index++) {
                    RtInterface iface = group[index];
                    if (iface != null) {
                        iface.state_flags = 0;
                        iface.opacity_mode = 0;
                        iface.text_align = 1;
                    }
                }
            }
        }
    }

    static final void resetCaches(byte i) {
        ItemSlot.reset();
        if (i < -21)
            cacheResetCount++;
    }

    public MandelbrotTextureOp() {
        super(0, true);
        scale = 1365;
        offsetX = 0;
        offsetY = 0;
        maxIterations = 20;
    }
}

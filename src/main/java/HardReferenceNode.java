/**
 * A reference node that holds its value strongly. Static helpers build two shared images, each
 * only on first use, and clear camera-related static state.
 */
final class HardReferenceNode extends ReferenceNode {
    static IncomingPacket SET_CAMERA_POS_PACKET = new IncomingPacket(75, 8);
    static SharedCacheNode sharedCache;
    static int isValidCount = 0;
    static int getValueCount = 0;
    static boolean spareFlag = false;
    private Object value;
    static float spareFloat;
    static int spareCounter;
    static int initCount;

    @Override
    final boolean isReferenceValid(byte mode) {
        if (mode != -28) resetCameraState(46);
        isValidCount++;
        return false;
    }

    static final void initSharedImages(int offset) {
        if (offset != 16) resetCameraState(22);
        initCount++;
        // Each image is generated and decoded only while its holder is null, so repeated calls
        // reuse the first result.
        if (PrimaryImageHolder.image == null) {
            PrimaryImageGenerator generator = new PrimaryImageGenerator();
            byte[] data = generator.generate(128, 128, (byte) -118, 16);
            PrimaryImageHolder.image = TextureFactory.decodeSpecial(false, data, 107);
        }
        if (SecondaryImageHolder.image == null) {
            SecondaryImageGenerator generator = new SecondaryImageGenerator();
            byte[] data = generator.generateBytes((byte) -53, 128, 16, 128);
            SecondaryImageHolder.image = TextureFactory.decodeSpecial(false, data, offset + 75);
        }
    }

    @Override
    final Object getValue(byte mode) {
        getValueCount++;
        // A mode of 75 or less gets null instead of the held value.
        if (mode <= 75) return null;
        return value;
    }

    HardReferenceNode(Object value, int cacheKey) {
        super(cacheKey);
        this.value = value;
    }

    /**
     * Always nulls the shared cache and the camera position packet; only flag 128 leaves
     * spareFloat unchanged.
     */
    public static void resetCameraState(int flag) {
        if (flag != 128) spareFloat = -0.51268816F;
        sharedCache = null;
        SET_CAMERA_POS_PACKET = null;
    }
}

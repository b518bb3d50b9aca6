/**
 * Holds a cipher configuration built at class load and a short cache, and places a sprite obtained
 * from SpriteEffect; static counters tally calls.
 */
final class ParameterHelper {

    static CipherConfig cipherConfig;
    static short[] shortCache;

    static int setupCalls;
    static int toStringCalls;

    public ParameterHelper() {
    }

    @Override
    public final String toString() {
        ParameterHelper.toStringCalls++;
        // Always throws, so converting an instance to a string fails.
        throw new IllegalStateException();
    }

    public static void clearStatics(byte salt) {
        // With salt at most 63 the sprite setup runs first; its guard of 37 is at least -101, so
        // that call also nulls cipherConfig.
        if (salt <= 63)
            setupSprite(-67, -90, 123, 119, (byte) 37);
        ParameterHelper.cipherConfig = null;
        ParameterHelper.shortCache = null;
    }

    static final void setupSprite(int x, int y, int width, int height, byte guard) {
        ParameterHelper.setupCalls++;
        SpriteNode sprite = SpriteEffect.obtainSprite(4, x, 1403048928);
        sprite.setActive(true);
        sprite.width = width;
        sprite.y = y;
        if (guard >= -101)
            ParameterHelper.cipherConfig = null;
        sprite.height = height;
    }

    static {
        ParameterHelper.cipherConfig = new CipherConfig(10, 2, 2, 0);
    }


}

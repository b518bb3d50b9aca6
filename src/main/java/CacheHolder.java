/**
 * Holds a static NodeCache built with 128, which clearCache sets to null.
 */
final class CacheHolder {
    static boolean unusedFlag = false;
    static NodeCache nodeCache = new NodeCache(128);

    public static void clearCache(byte flag) {
        nodeCache = null;
        if (flag != 80) {
            clearCache((byte) 80);
        }
    }
}

/**
 * An abstract cache-node base for world-list requests; it holds a shared fetch packet that the
 * static release method sets to null.
 */
abstract class WorldListRequest extends CacheableNode {
    static int fetchCount = 0;
    static int fetchDelay = 0;
    static OutgoingPacket WORLDLIST_FETCH = new OutgoingPacket(24, 4);

    public static void releaseWorldListPacket(int i) {
        WORLDLIST_FETCH = null;
        int unused = -90 % ((i + 70) / 32);
    }

    public WorldListRequest() {}
}

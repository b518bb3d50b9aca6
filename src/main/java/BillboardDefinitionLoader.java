/**
 * Loads and caches bitmap id definitions, and unlinks menu entries while keeping the shared menu
 * entry count in step.
 */
final class BillboardDefinitionLoader {

    static int loadCount;
    static int unusedCounterA = 0;
    static OutgoingPacket ATTACK_NPC_PACKET = new OutgoingPacket(75, 3);
    static int loadCallCount;
    static int unusedCounterB = 0;
    static int idleCallCount;

    /**
     * Returns null unless bitmapId is 3; otherwise serves the cached definition for id, or reads
     * the archive entry for id, decodes it and caches the result. A missing entry still produces
     * an empty definition that is cached, so later calls for that id skip the archive.
     */
    static final BitmapIds loadDefinition(int id, int bitmapId) {
        if (bitmapId != 3) {
            return null;
        }
        loadCallCount++;
        BitmapIds definition = (BitmapIds) PacketCache.cache.get((byte) -96, id);
        if (definition != null) {
            return definition;
        }
        byte[] data = BillboardLoader.archive.getFile(0, id, bitmapId - 3);
        definition = new BitmapIds();
        if (data != null) {
            definition.decode(id, new Packet(data), (byte) -84);
        }
        PacketCache.cache.put(definition, id, (byte) -102);
        return definition;
    }

    static final void closeMenuAndDecrement(int check, MenuEntry node) {
        idleCallCount++;
        // Unlinking and decrementing happen together so the count matches the linked entries.
        if (!PixelFormat.menu_open && check < -35) {
            node.unlink(1);
            MenuCounter.menuEntryCount--;
        }
    }

    public static void releaseAttackPacket(int i) {
        ATTACK_NPC_PACKET = null;
        // The -11 passed on fails the below -35 test, so the null node is never touched.
        if (i != 0) {
            closeMenuAndDecrement(-11, null);
        }
    }

}

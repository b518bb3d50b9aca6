/**
 * Counts scene tiles that pass a flood-fill test, stopping at 512. It also queues a command
 * carrying an index and a value.
 */
final class TileScanner {

    static int scanCount;
    static int sendCount;
    static int delay = 0;

    final static void countReachableTiles(byte check) {
        scanCount++;
        int reachable = 0;
        if (check != -53)
            delay = 71;
        for (int x = 0; x < SceneSize.size_x; x++) {
            for (int z = 0; z < WhirlpoolDigest.size_z; z++) {
                // The running count is passed in, so each test sees how many tiles have already
                // passed.
                if (CacheableHashTable.floodFillTiles(z, TileGrid.tiles, true, x, reachable,
                        (byte) -115))
                    reachable++;
                // Stops the whole scan, not just the inner row, once 512 tiles are counted.
                if (reachable >= 512)
                    return;
            }
        }
    }

    final static void sendValueRequest(int value, byte salt, int index) {
        sendCount++;
        CommandNode request = CommandQueue.createCommand(6, index, salt + 1403048867);
        // The value is stored after activation, in the command's first parameter.
        request.activate(true);
        request.param0 = value;
        if (salt != 61)
            sendValueRequest(24, (byte) -80, 79);
    }
}

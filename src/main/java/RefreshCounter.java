/**
 * Static tile helpers. One takes the object stored on a scene tile and clears it from the tile.
 * The other rotates a coordinate inside an 8-wide block by quarter turns.
 */
abstract class RefreshCounter {

    static int tileCount;
    static int resetCount = 0;

    final static PositionedEntity takeTileObject(int plane, int x, int z) {
        ViewportOffset tile = TileGrid.tiles[plane][x][z];
        if (tile == null)
            return null;
        PositionedEntity object = tile.tileObject;
        tile.tileObject = null;
        return object;
    }

    final static int rotateOffset(byte mode, int x, int y, int rotation) {
        rotateCount++;
        if (mode != 58)
            tileCount = 88;
        // Only the low two bits count, so a rotation of 5 acts like 1. Example: rotation 1 with x
        // = 2 returns 7 − 2 = 5.
        rotation &= 3;
        if (rotation == 0)
            return y;
        if (rotation == 1)
            return 7 - x;
        if (rotation == 2)
            return -y + 7;
        return x;
    }

    public RefreshCounter() {
    }

    static int emptyIndex = -1;
    static int rotateCount;
}

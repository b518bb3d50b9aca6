/**
 * Holds a chunk's x/z bounding box, a height and a flags byte; the index starts at -1.
 */
final class ChunkData {

    short minX;
    short minZ;
    short maxX;
    short maxZ;
    short height;
    byte flags;
    int index = -1;

    public ChunkData() {
    }
}

/*
 * Holds an axis-aligned box around a centre point, together with a squared radius, and tests
 * points against it. Static helpers beside it sum item stacks in a client inventory, read a
 * location-spawn record from a packet into a SpawnManager, and send a 24-byte identifier through a
 * packet. The constructor or setBounds turns each offset into an absolute edge by adding it to its
 * centre. containsPoint then compares raw coordinates against those edges before an optional
 * circular test in the x/z plane. Static counters record how often each helper runs.
 */
import java.io.IOException;
import java.math.BigInteger;

final class RegionBounds {
    private int maxY;
    static int pushUidCallCount;
    private int centerY;
    static int getItemCountCallCount;
    private int centerX;
    static BigInteger publicExponent = new BigInteger("65537");
    private int maxX;
    private int originY;
    static int readLocSpawnCount;
    private int minY;
    private int minX;
    private int minZ;
    static int setBoundsCount;
    static int containsPointCount;
    private int maxZ;
    private int radiusSquared;
    static float scaleFactor;

    /**
     * Sums the stack counts of every slot whose object id equals itemId. For example, slots
     * holding (id 5, 10), (id 7, 3) and (id 5, 2) give 12 for itemId 5. A missing inventory or an
     * itemId of -1 returns 0 without scanning.
     */
    static final int getItemCount(int inventoryId, boolean create,
                                   int itemId, int exponentFlag) {
        getItemCountCallCount++;
        ClientInventory inventory = ClientInventoryList
                .get(true, create, inventoryId);
        if (exponentFlag > -4)
            publicExponent = null;
        if (inventory == null)
            return 0;
        if (itemId == -1)
            return 0;
        int total = 0;
        // The loop bound comes from stackCounts, so slot_obj_id must be at least as long.
        for (int slot = 0; slot < inventory.stackCounts.length; slot++) {
            if (inventory.slot_obj_id[slot] == itemId)
                total += inventory.stackCounts[slot];
        }
        return total;
    }

    /**
     * Masking widens the stored byte to 0..255, so a flag of -1 reads as 255. When no flag grid is
     * loaded, the result is 0.
     */
    static final int getCollisionByte(int x, int y) {
        if (TileFlags.flags != null)
            return TileFlags.flags[x][y] & 0xff;
        return 0;
    }

    /**
     * Fields are read in a fixed wire order: two unsigned bytes index the allowed modes and the
     * spec table, two signed shorts give the sizes, two unsigned shorts give id and count, then a
     * 32-bit uid. Reordering these reads desynchronises every later read from the packet.
     */
    static final SpawnManager readLocSpawn(byte flag, Packet stream) {
        readLocSpawnCount++;
        AlignmentMode mode = GlTexture1D.getAllowedModes((byte) -81)[stream
                .readUByte(-77)];
        Alignment alignment = ModelSpecTable
                .getSpecs((byte) -26)[stream.readUByte(-100)];
        int sizeX = stream.readShort(4);
        if (flag > 0)
            pushUID192(null, 42);
        int sizeY = stream.readShort(4);
        int id = stream.readUShort((byte) -14);
        int count = stream.readUShort((byte) -47);
        int uid = stream.readInt(false);
        return new SpawnManager(mode, alignment, sizeX, sizeY, id, count,
                uid);
    }

    /**
     * Applies only when mode is above 1; otherwise the previous bounds stay. Each edge is centre
     * plus offset. For example, centerX 100 with minXOffset -4 and maxXOffset 6 gives minX 96 and
     * maxX 106.
     */
    final void setBounds(int maxXOffset, int radius, int centerX,
                          int originY, int minYOffset,
                          int minXOffset, int minZOffset, int centerY,
                          byte mode, int maxZOffset, int maxYOffset) {
        setBoundsCount++;
        if (mode > 1) {
            this.radiusSquared = (radius * radius);
            this.centerY = centerY;
            this.centerX = centerX;
            this.originY = originY;
            this.maxX = (maxXOffset + this.centerX);
            this.minY = (this.originY + minYOffset);
            this.maxY = (maxYOffset + this.originY);
            this.maxZ = (maxZOffset + this.centerY);
            this.minZ = (minZOffset + this.centerY);
            // Subtracting the negated offset is the same as adding it.
            this.minX = (this.centerX - -minXOffset);
        }
    }

    public static void clearCachedExponent(byte i) {
        publicExponent = null;
        if (i >= -120)
            readLocSpawn((byte) 68, null);
    }

    /**
     * A point outside the box on any axis is rejected first. After that, a threshold below 61
     * accepts the point on the box test alone. Otherwise the point must also lie strictly inside
     * the circle around (centerX, centerY), with centerY serving as the z centre. Example: radius
     * 5 stores 25, and dx 3, dz 4 sum to 25, which is not below 25, so the point is rejected.
     */
    final boolean containsPoint(int threshold, int y, int z, int x) {
        containsPointCount++;
        if (x < this.minX || this.maxX < x)
            return false;
        if (y < this.minY || this.maxY < y)
            return false;
        if (this.minZ > z || this.maxZ < z)
            return false;
        int dx = x + -this.centerX;
        if (threshold < 61)
            return true;
        int dz = z + -this.centerY;
        if (dz * dz + dx * dx >= this.radiusSquared)
            return false;
        return true;
    }

    /**
     * Reads 24 bytes from uidSource and writes them to the stream. An all-zero read, or any
     * exception while reading, replaces the buffer with 24 bytes of -1. With no uidSource, the
     * fresh all-zero buffer is sent.
     */
    static final void pushUID192(Packet stream, int i) {
        pushUidCallCount++;
        byte[] buffer = new byte[24];
        if (UidHolder.uidSource != null) {
            try {
                UidHolder.uidSource.seek(i, 0L);
                UidHolder.uidSource.read((byte) -60, buffer);
                int index = 0;
                for (; index < 24; index++) {
                    if (buffer[index] != 0)
                        break;
                }
                if (index >= 24)
                    throw new IOException();
            } catch (Exception e) {
                for (int k = 0; k < 24; k++)
                    buffer[k] = -1;
            }
        }
        stream.writeBytes(24, -16054, buffer, i);
    }

    /**
     * Same derivation as setBounds but unconditional: the radius is stored squared, and each
     * min/max is its centre plus its offset, with originY serving as the vertical centre.
     */
    RegionBounds(int centerX, int originY,int centerY, int radius,
                 int minXOffset, int maxXOffset,
                 int minYOffset, int maxYOffset,
                 int minZOffset, int maxZOffset) {
        this.originY = originY;
        this.radiusSquared = radius * radius;
        this.centerX = centerX;
        this.centerY = centerY;
        this.minY = this.originY + minYOffset;
        this.maxX = this.centerX - -maxXOffset;
        this.minX = this.centerX + minXOffset;
        this.maxY = this.originY + maxYOffset;
        this.maxZ = this.centerY - -maxZOffset;
        this.minZ = this.centerY + minZOffset;
    }
}

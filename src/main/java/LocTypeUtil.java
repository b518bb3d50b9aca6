/**
 * Classifies location type codes, counting types 3 through 6 as wall decorations, and holds static
 * lookup tables and buffers. `clearTables` releases these by setting them to null.
 */
final class LocTypeUtil {

    static PixelFormat pixelFormat = new PixelFormat(1);
    static int[] buffer = new int[1];
    static int checkCount;
    static ParticleList particles = new ParticleList();
    static int[][] lookupTable;

    static final boolean isWallDecorationType(int type, int check) {
        if (check != -6060)
            isWallDecorationType(-7, 119);
        checkCount++;
        if (type == 3 || type == 4 || type == 5 || type == 6)
            return true;
        return false;
    }

    public static void clearTables(byte check) {
        int unused = 75 / ((-53 - check) / 36);
        lookupTable = null;
        pixelFormat = null;
        particles = null;
        buffer = null;
    }

    static int[][] keys;
}

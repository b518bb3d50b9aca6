/**
 * Holds static helpers: a font metrics lookup, a case-insensitive search in StringChecker.names, a
 * rectangle overlap test, and an in-place quicksort of long keys that moves a parallel object
 * array along with them. The static initializer sets up shared buffers and packets, and
 * clearCaches drops them again.
 */
final class GeneralUtils {
    int tickCount;
    static int fontMetricsCallCount;
    static int findIndexCallCount;
    int slotIndex;
    static int overlapCallCount;
    static IncomingPacket SHAKE_CAMERA_PACKET;
    boolean unusedFlag;
    static byte[] scratchBytes;
    int scrollPosition;
    static int sortCallCount;
    static IncomingPacket resetPacket;
    static long unusedLong;
    static String[] cachedNames;
    static int nextCacheSlot;
    static Js5 images_js5;

    static final RtFontMetrics getFontMetrics(int fontId, Canvas2D canvas, byte check) {
        fontMetricsCallCount++;
        int i = -113 / ((5 - check) / 52);
        FontEntry entry = WindowState.loadFont(fontId, canvas, 0, true);
        // Returns null whenever loadFont finds no entry.
        return entry == null ? null : entry.metrics;
    }

    public static void clearCaches(int check) {
        if (check > 103) {
            images_js5 = null;
            SHAKE_CAMERA_PACKET = null;
            resetPacket = null;
            scratchBytes = null;
            cachedNames = null;
        }
    }

    /**
     * Scans from the start and returns the first index whose name matches without regard to case,
     * or -1 when none does.
     */
    static final int findIndexIgnoreCase(String name, byte check) {
        int i = -113 % ((check + 21) / 52);
        findIndexCallCount++;

        for (int index = 0; index < StringChecker.names.length; index++) {
            if (StringChecker.names[index].equalsIgnoreCase(name)) {
                return index;
            }
        }

        return -1;
    }

    static final boolean rectanglesOverlap(int width1, int height1, int x1, int height2, int width2, int y2, int y1, int check, int x2) {
        // A check of 122 or less returns true without comparing anything.
        if (check <= 122) {
            return true;
        } else {
            overlapCallCount++;
            // The test is strict, so rectangles that only share an edge do not overlap. For
            // example, y1 = 0 and height1 = 10 against y2 = 10 gives 10 <= 10, which returns
            // false.
            return height1 + y1 <= y2 ? false : (y1 >= height2 + y2 ? false : (x2 >= width1 + x1 ? false : x1 < width2 + x2));
        }
    }

    public GeneralUtils() {}

    static {
        scratchBytes = new byte[2048];
        SHAKE_CAMERA_PACKET = new IncomingPacket(7, 8);
        resetPacket = new IncomingPacket(30, -1);
        cachedNames = new String[200];
        nextCacheSlot = 0;
    }

    /**
     * Sorts keys[low..high] inclusive in ascending order and swaps values at the same positions,
     * so each object stays paired with its key.
     */
    static final void sortLongsWithObjects(int high, int low, long[] keys, Object[] values, int check) {
        if (low < high) {
            // The middle element becomes the pivot and is parked at high while the range is
            // partitioned.
            int mid = (low + high) / 2;
            int store = low;
            long pivot = keys[mid];
            keys[mid] = keys[high];
            keys[high] = pivot;
            Object pivotValue = values[mid];
            values[mid] = values[high];
            values[high] = pivotValue;
            // Keys equal to the pivot move left only at odd indexes (pivot + 1), which spreads
            // runs of equal keys over both sides. At Long.MAX_VALUE the + 1 would overflow, so the
            // tie-break is turned off there.
            int tieBreak = pivot != 9223372036854775807L ? 1 : 0;

            for (int index = low; index < high; index++) {
                if (keys[index] < pivot + (index & tieBreak)) {
                    long key = keys[index];
                    keys[index] = keys[store];
                    keys[store] = key;
                    Object value = values[index];
                    values[index] = values[store];
                    values[store++] = value;
                }
            }

            // Swaps the pivot into its final slot at store. Both sides are then sorted
            // recursively, leaving that slot out.
            keys[high] = keys[store];
            keys[store] = pivot;
            values[high] = values[store];
            values[store] = pivotValue;
            sortLongsWithObjects(store - 1, low, keys, values, 37);
            sortLongsWithObjects(high, store + 1, keys, values, 99);
        }

        if (check < 24) {
            clearCaches(79);
        }

        sortCallCount++;
    }

    /**
     * Former names of the friends list entries, parallel to cachedNames.
     */
    static String[] friendFormerNames = new String[200];
}

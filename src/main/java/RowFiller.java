/**
 * Stores a rectangle with an opacity and an offset; copy duplicates all of it when given 0, and
 * copyFrom with full set to false takes only the position and width. fillRange writes value into
 * pixels from start through end minus one, eight writes per pass and then one at a time: for start
 * 0 and end 10, the unrolled loop fills 0 to 7 and the tail fills 8 and 9. queueEntry adds a
 * QueuedSound only when sound effects are audible, value is nonzero, id is not -1 and fewer than
 * 50 are queued. Given 7684, isSeparator accepts a no-break space, a space, an underscore or a
 * hyphen.
 */
final class RowFiller {
    static int callCount;
    // The tag of the frame being drawn; a tile's particles are drawn when their tag matches.
    static int frameTag;
    static int unusedCount1;
    static int copyCount;
    int height;
    static RtInterface activeInterface = null;
    static int copyFromCount;
    static ToolkitFont statusFont;
    static int fillCount;
    static OutgoingPacket packet = new OutgoingPacket(33, -1);
    int opacity = 128;
    int x;
    int y;
    int width = 128;
    static int separatorCount;
    static boolean fillFlag = false;
    int offset;

    public static void release(boolean bool) {
        statusFont = null;
        packet = null;
        if (!bool)
            packet = null;
        activeInterface = null;
    }

    private RowFiller(int x, int width, int opacity, int y, int height, int offset) {
        super();
        this.width = width;
        this.height = height;
        this.x = x;
        this.opacity = opacity;
        this.y = y;
        this.offset = offset;
    }

    final void copyFrom(boolean full, RowFiller other) {
        x = other.x;
        width = other.width;
        y = other.y;
        if (full) {
            ++copyFromCount;
            opacity = other.opacity;
            height = other.height;
            offset = other.offset;
        }
    }

    final RowFiller copy(int i) {
        ++copyCount;
        if (i != 0)
            return null;
        return new RowFiller(x, width, opacity, y, height, offset);
    }

    static final void queueEntry(int key, int id, int value, int time, int slot) {
        ++callCount;
        if (GameSettings.preferences.soundEffectVolume != 0 && value != 0 && QueuedSoundCount.frameCount < 50 && id != -1)
            GreyscaleOperation.cacheEntries[QueuedSoundCount.frameCount++] = new QueuedSound((byte) 1, id, value, slot, time, 0);
        if (key != -12114)
            activeInterface = null;
    }

    static final void fillRange(int end, byte flag, int value, int start, int[] pixels) {
        ++fillCount;
        if (flag != 23)
            fillFlag = false;
        start--;
        end--;
        int unrolledEnd = end - 7;
        // eight writes per pass, then the remainder one at a time
        while (start < unrolledEnd) {
            start++;
            pixels[start] = value;
            start++;
            pixels[start] = value;
            start++;
            pixels[start] = value;
            start++;
            pixels[start] = value;
            start++;
            pixels[start] = value;
            start++;
            pixels[start] = value;
            start++;
            pixels[start] = value;
            start++;
            pixels[start] = value;
        }
        while (start < end) {
            start++;
            pixels[start] = value;
        }
    }

    static final boolean isSeparator(char c, int i) {
        ++separatorCount;
        if (i != 7684)
            return true;
        if (c == '\u00a0' || c == ' ' || c == '_' || c == '-')
            return true;
        return false;
    }

    RowFiller(int x) {
        super();
        this.x = x;
    }

    static boolean fadeFlag;
    static int sceneLevel;
}

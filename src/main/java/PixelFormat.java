/**
 * Wraps a single int value; static fields hold a shared font and the second action button packet,
 * which release clears, and toString always throws IllegalStateException.
 */
final class PixelFormat {
    static OutgoingPacket ACTION_BUTTON_2_PACKET = new OutgoingPacket(13, 8);
    int value;
    static boolean menu_open = false;
    static ToolkitFont font;
    static int toStringCount;

    public static void release(byte i) {
        font = null;
        ACTION_BUTTON_2_PACKET = null;
        if (i >= -121)
            release((byte) 124);
    }

    @Override
    public final String toString() {
        ++toStringCount;
        throw new IllegalStateException();
    }

    PixelFormat(int value) {
        super();
        this.value = value;
    }
}

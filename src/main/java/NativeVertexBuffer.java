/*
 * Backs a VertexStorage with a BufferHolder, storing a vertex count in value next to the native
 * buffer. It is built either from a byte array or from an existing Buffer. Alongside sit a static
 * IncomingPacket and applyMenu, which draws a menu in one of two styles chosen by
 * MenuSettings.fancy_menus.
 */
import jaclib.memory.Buffer;

final class NativeVertexBuffer extends BufferHolder implements VertexStorage {
    static int countCalls;
    static int valueCalls;
    static int menuCalls;
    static int updateCalls;
    static IncomingPacket sharedPacket = new IncomingPacket(15, 3);
    static int addressCalls;
    private int value;

    @Override
    public final int getVertexCount(byte code) {
        valueCalls++;
        // Throws ArithmeticException when (-6 - code) / 33 is zero, which is any code from -38 to
        // 26.
        int unused = -44 % ((-6 - code) / 33);
        return value;
    }

    NativeVertexBuffer(OpenGlToolkit context, int newValue, byte[] data, int size) {
        super(context, data, size);
        value = newValue;
    }

    NativeVertexBuffer(OpenGlToolkit context, int newValue, Buffer buffer) {
        super(context, buffer);
        value = newValue;
    }

    public static void clearSharedPacket(int flag) {
        if (flag != 3) {
            applyMenu((byte) -19, null);
        }
        sharedPacket = null;
    }

    @Override
    public final int getVertexBufferId(byte code) {
        countCalls++;
        // Codes -103 and below return 0; any higher code returns 104.
        if (code > -103) {
            return 104;
        }
        return 0;
    }

    static final void applyMenu(byte mode, Canvas2D canvas) {
        // Throws ArithmeticException for mode 19 to 81, where (50 - mode) / 32 is zero;
        // clearSharedPacket passes -19, which gives 2.
        int unused = -24 % ((50 - mode) / 32);
        if (MenuSettings.fancy_menus) {
            PacketParser.drawOptionsMenu(canvas, 8);
        } else {
            MenuRenderer.showMenu(canvas, (byte) 54);
        }
        menuCalls++;
    }

    @Override
    public final void uploadVertices(int code, int newValue, byte[] data, int size) {
        upload(data, size);
        // The bytes are always uploaded, but the count is replaced only when code is -51 or lower.
        if (code <= -51) {
            updateCalls++;
            value = newValue;
        }
    }

    @Override
    public final long getVertexAddress(boolean flag) {
        addressCalls++;
        if (flag) {
            // getVertexBufferId with -126 returns 0 and counts a call; its result is discarded.
            getVertexBufferId((byte) -126);
        }
        return buffer.getAddress();
    }
}

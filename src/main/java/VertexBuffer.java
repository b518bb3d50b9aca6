import jaclib.memory.Buffer;

final class VertexBuffer extends BufferObject implements VertexStorage {
    static int sizeCounter;
    static int bindCounter;
    static OutgoingPacket emptyPacket = new OutgoingPacket(23, -1);
    static int indexCounter;
    static int uploadCounter;
    static int mapCounter;
    private int vertexCount;

    VertexBuffer(OpenGlToolkit context, int vertexCount, byte[] data, int size, boolean streamed) {
        // 34962 is GL_ARRAY_BUFFER.
        super(context, 34962, data, size, streamed);
        this.vertexCount = vertexCount;
    }

    public static void clearEmptyPacket(byte i) {
        if (i != -68)
            emptyPacket = null;
        emptyPacket = null;
    }

    @Override
    public final void uploadVertices(int mode, int count, byte[] data, int length) {
        uploadCounter++;
        // The upload always uses stream usage; the buffer's own streamed flag still decides the
        // usage if it grows.
        update(35040, data, length);
        vertexCount = count;
        // update has already bound the buffer, so this second bind only happens for modes above
        // -51.
        if (mode > -51)
            bind(true);
    }

    @Override
    public final int getVertexBufferId(byte tag) {
        sizeCounter++;
        if (tag >= -103)
            return 74;
        return bufferId;
    }

    VertexBuffer(OpenGlToolkit context, int vertexCount, Buffer buffer, int size, boolean streamed) {
        super(context, 34962, buffer, size, streamed);
        this.vertexCount = vertexCount;
    }

    @Override
    public final long getVertexAddress(boolean release) {
        if (release)
            bind(false);
        mapCounter++;
        return 0L;
    }

    @Override
    public final int getVertexCount(byte i) {
        int check = -39 / ((-6 - i) / 33);
        indexCounter++;
        return vertexCount;
    }

    /**
     * Prepares room for size bytes of vertices, stride bytes apart, which lock hands out to be
     * filled and unlock uploads into the GL buffer.
     */
    final void allocate(int size, int stride, byte check) {
        staging = new jaclib.memory.heap.NativeHeap(size).method120(size, true);
        vertexCount = stride;
    }

    /**
     * Fills the GL buffer with data, vertices stride bytes apart; the buffer takes the size of
     * data, which holds the size bytes.
     */
    final void upload(int size, byte check, int stride, jaclib.memory.heap.NativeHeapBuffer data) {
        staging = data;
        unlock(check);
        staging = null;
        vertexCount = stride;
    }

    @Override
    final void bind(boolean force) {
        if (!force)
            uploadVertices(11, 55, null, -36);
        bindCounter++;
        context.bindVertexBuffer(this, -90);
    }
}

/*
 * Wraps one OpenGL buffer object. Each constructor generates a buffer name, binds it through the
 * subclass's bind, and uploads the initial bytes from either a byte array or a native address. It
 * then adds the size to the context's bufferMemory tally. Later, update rewrites the data, growing
 * the storage only when needed, and unlock uploads the staging memory filled after lock. The
 * streamed flag picks the usage hint on every upload: 35040 (GL_STREAM_DRAW) when set, 35044
 * (GL_STATIC_DRAW) otherwise.
 */
import jaclib.memory.Buffer;

import jaggl.OpenGL;

abstract class BufferObject {
    static int updateCounter;
    static int getCounter;
    static int[] scratchIndices;
    private boolean streamed;
    static int checkCounter;
    private int size;
    static int finalizeCounter;
    private int bufferTarget;
    OpenGlToolkit context;
    int bufferId;
    static PixelFormat pixelFormat = new PixelFormat(3);

    /**
     * Returns an entry only when mode is -118, SlotState.enabled is set and slot lies within
     * SlotRange.first..SlotLimit.spareCounterB inclusive. The slot is rebased on first, so with
     * first 10, slot 13 reads entries[3]; every other case gives null.
     */
    static final SlotEntry getSlot(byte mode, int slot) {
        getCounter++;
        if (mode != -118)
            return null;
        if (SlotState.enabled && slot >= SlotRange.first && SlotLimit.spareCounterB >= slot)
            return SlotTable.entries[-SlotRange.first + slot];
        return null;
    }

    /**
     * Any usage other than 35040 gives false. Otherwise the result is true if flags has bit
     * 0x20000 or 0x40000 set, or testFlag holds, or combineFlags holds. Because the
     * non-short-circuit | is used, testFlag always runs once usage matches.
     */
    static final boolean isCompatible(int target, int usage, int flags) {
        if (usage != 35040)
            return false;
        checkCounter++;
        if (!((flags & 0x60000) != 0 | CacheableHashTable.testFlag(flags, 55, target)) && !NpcAnimator.combineFlags(target, flags, true))
            return false;
        return true;
    }

    public static void clearStatics(byte i) {
        pixelFormat = null;
        if (i != -38)
            clearStatics((byte) -100);
        scratchIndices = null;
    }

    abstract void bind(boolean force);

    /**
     * Hands the id and the current size to context.releaseBuffer when the object is collected, so
     * size must always track the latest upload.
     */
    @Override
    protected final void finalize() throws Throwable {
        context.releaseBuffer(bufferId, 1, size);
        finalizeCounter++;
        super.finalize();
    }

    /**
     * bufferId must be set before bind(true), because the bind passes this object to the context.
     * glBufferData then fills whichever buffer is bound on target.
     */
    BufferObject(OpenGlToolkit context, int target, byte[] data, int size, boolean streamed) {
        this.context = context;
        this.size = size;
        this.streamed = streamed;
        bufferTarget = target;
        // The shared scratchIds array only carries the new name, which is copied out at once.
        OpenGL.glGenBuffersARB(1, OpenGLState.scratchIds, 0);
        bufferId = OpenGLState.scratchIds[0];
        bind(true);
        OpenGL.glBufferDataARBub(target, this.size, data, 0, !this.streamed ? 35044 : 35040);
        this.context.bufferMemory += this.size;
    }

    BufferObject(OpenGlToolkit context, int target, Buffer buffer, int size, boolean streamed) {
        this.context = context;
        this.size = size;
        this.streamed = streamed;
        bufferTarget = target;
        OpenGL.glGenBuffersARB(1, OpenGLState.scratchIds, 0);
        bufferId = OpenGLState.scratchIds[0];
        bind(true);
        OpenGL.glBufferDataARBa(target, this.size, buffer.getAddress(), streamed ? 35040 : 35044);
        this.context.bufferMemory += this.size;
    }

    // The memory that lock hands out to be filled and unlock uploads, made by the buffer's
    // allocate.
    jaclib.memory.heap.NativeHeapBuffer staging;

    final Buffer lock(byte check, boolean discard) {
        return staging;
    }

    /**
     * Uploads the filled memory into the GL buffer, which takes its size; true when the upload is
     * done.
     */
    final boolean unlock(int check) {
        if (staging == null)
            return false;
        bind(true);
        OpenGL.glBufferDataARBa(bufferTarget, staging.getSize(), staging.getAddress(), !streamed ? 35044 : 35040);
        // The tally moves by the difference before size is overwritten: an old size of 64 with 96
        // staged bytes adds 32.
        context.bufferMemory += staging.getSize() - size;
        size = staging.getSize();
        return true;
    }

    /**
     * A usage other than 35040 drops the shared scratchIndices. With size 100, a length of 120
     * reallocates and adds 20 to bufferMemory. A length of 80 overwrites from offset 0, and the
     * last 20 bytes keep their old contents.
     */
    final void update(int usage, byte[] data, int length) {
        updateCounter++;
        bind(true);
        if (usage != 35040)
            scratchIndices = null;
        // grow the buffer when the new data does not fit, otherwise overwrite in place
        if (length > size) {
            OpenGL.glBufferDataARBub(bufferTarget, length, data, 0, !streamed ? 35044 : 35040);
            context.bufferMemory += -size + length;
            size = length;
        } else
            OpenGL.glBufferSubDataARBub(bufferTarget, 0, length, data, 0);
    }
	// The shared buffer, dropped when its last user (TileScanner.delay counts them) goes.
	static int[] primaryBuffer;
}

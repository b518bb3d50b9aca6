/*
 * Stand-in for the native memory heap jaclib.memory.heap.NativeHeap: hands out NativeHeapBuffers
 * whose memory is a Java array. The heap's size only spaces the heaps' addresses apart;
 * the memory of a buffer goes when the buffer is no longer referenced.
 */
package jaclib.memory.heap;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class NativeHeap {

    /** Each heap's addresses start at a fresh base, so no two buffers share an address. */
    private static long nextBase = 0x10000L;

    private final long base;
    private long nextOffset;
    private boolean freed;

    public NativeHeap(int size) {
        if (size < 0) {
            throw new IllegalArgumentException("heap size " + size);
        }
        synchronized (NativeHeap.class) {
            base = nextBase;
            // Room for the heap, rounded up to a 64 KiB step.
            nextBase += ((long) size + 0xffffL) & ~0xffffL;
            if (size == 0) {
                nextBase += 0x10000L;
            }
        }
    }

    /**
     * Allocates a buffer of the given size in bytes. The memory starts zeroed, so a buffer asked
     * for with clear set (TerrainMesh and TextureLayer, which write parts of it) and one without
     * (BufferHolder, which writes it whole) look the same.
     */
    public synchronized NativeHeapBuffer method120(int size, boolean clear) {
        if (freed) {
            throw new IllegalStateException("heap freed");
        }
        if (size < 0) {
            throw new IllegalArgumentException("buffer size " + size);
        }
        NativeHeapBuffer buffer = new NativeHeapBuffer(base + nextOffset, size);
        synchronized (NativeHeap.class) {
            buffers.put(buffer.getAddress(), new WeakReference(buffer));
        }
        // Addresses move on by the size rounded up to 16 bytes; past the heap's size they go on
        // counting, since the memory itself is a Java array per buffer.
        nextOffset += ((long) size + 15L) & ~15L;
        return buffer;
    }

    /** The buffers handed out, by address, while they are referenced. */
    private static final Map buffers = new HashMap();

    /**
     * A copy of the size bytes at the address of a buffer handed out, which is how a native
     * reader (such as the GL binding's glBufferDataARBa) takes them; zeros for an unknown address.
     */
    public static synchronized byte[] read(long address, int size) {
        byte[] data = new byte[size];
        WeakReference reference = (WeakReference) buffers.get(address);
        NativeHeapBuffer buffer = reference == null ? null : (NativeHeapBuffer) reference.get();
        if (buffer != null)
            buffer.copyTo(data);
        return data;
    }

    /** Frees the heap: no buffer can be allocated from it afterwards. */
    public synchronized void method121() {
        freed = true;
    }
}

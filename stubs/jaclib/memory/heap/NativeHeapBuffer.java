/*
 * Stand-in for the native heap block jaclib.memory.heap.NativeHeapBuffer: a jaclib.memory.Buffer
 * of a fixed size whose bytes live in a Java array, allocated by NativeHeap.method120.
 */
package jaclib.memory.heap;

import jaclib.memory.Buffer;

public class NativeHeapBuffer implements Buffer {

    private final long address;
    private final byte[] memory;

    NativeHeapBuffer(long address, int size) {
        this.address = address;
        this.memory = new byte[size];
    }

    @Override
    public long getAddress() {
        return address;
    }

    @Override
    public int getSize() {
        return memory.length;
    }

    @Override
    public void write(byte[] src, int srcOffset, int bufferOffset, int length) {
        if (src == null || srcOffset < 0 || bufferOffset < 0 || length < 0
                || srcOffset + length > src.length || bufferOffset + length > memory.length) {
            throw new IndexOutOfBoundsException("write of " + length + " bytes from " + srcOffset
                    + " to " + bufferOffset + " in buffer of " + memory.length);
        }
        System.arraycopy(src, srcOffset, memory, bufferOffset, length);
    }

    /** Copies the start of the memory into data, as far as both reach. */
    void copyTo(byte[] data) {
        System.arraycopy(memory, 0, data, 0, Math.min(data.length, memory.length));
    }
}

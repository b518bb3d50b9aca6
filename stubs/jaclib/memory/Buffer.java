/*
 * Stand-in for the native memory buffer interface jaclib.memory.Buffer: a block of memory with an
 * address and a size that takes byte ranges written from Java arrays. Implemented here by
 * jaclib.memory.heap.NativeHeapBuffer (memory over a Java array) and by the project's
 * ellevio.GeometryBuffer.
 */
package jaclib.memory;

public interface Buffer {

    /** The address of the memory; GL calls take it in place of an array. */
    long getAddress();

    /** The size of the memory in bytes. */
    int getSize();

    /**
     * Copies length bytes from src, starting at srcOffset, into this buffer at bufferOffset.
     */
    void write(byte[] src, int srcOffset, int bufferOffset, int length);

    /**
     * The same write under the name BufferHolder calls it by: length bytes from src at srcOffset
     * into this buffer at bufferOffset.
     */
    default void method1(byte[] src, int srcOffset, int bufferOffset, int length) {
        write(src, srcOffset, bufferOffset, length);
    }
}

/*
 * Owns a native Buffer for an OpenGlToolkit. The buffer is either allocated from the toolkit's
 * native heap or adopted as given, and byte arrays are passed into it through method1.
 */
import jaclib.memory.Buffer;

class BufferHolder {
    Buffer buffer;
    private OpenGlToolkit context;

    final void upload(byte[] data, int size) {
        // A smaller upload keeps the existing larger buffer; only a bigger size reallocates.
        if (buffer == null || buffer.getSize() < size) {
            buffer = context.nativeHeap.method120(size, false);
        }
        buffer.method1(data, 0, 0, size);
    }

    BufferHolder(OpenGlToolkit context, byte[] data, int size) {
        this.context = context;
        buffer = this.context.nativeHeap.method120(size, false);
        if (data != null) {
            buffer.method1(data, 0, 0, size);
        }
    }

    BufferHolder(OpenGlToolkit context, Buffer buffer) {
        this.context = context;
        this.buffer = buffer;
    }
}

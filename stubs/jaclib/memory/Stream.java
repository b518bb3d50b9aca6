/*
 * Stand-in for the native memory writer jaclib.memory.Stream: a cursor over a byte range of a
 * jaclib.memory.Buffer that writes bytes, 16-bit indices, floats and colours at its position and
 * moves on. Every write goes straight into the buffer through Buffer.write, so the bytes are
 * there as soon as they are written.
 *
 * Byte order: callers ask method1519() and then use the little-endian writes (method1522,
 * method1526) when it answers true and the big-endian ones (method1529, method1517) when it
 * answers false, so the data always ends up in this machine's own byte order.
 */
package jaclib.memory;

import java.nio.ByteOrder;

public class Stream {

    private final Buffer buffer;
    /** Where the stream's range starts in the buffer, in bytes. */
    private final int start;
    /** The length of the stream's range, in bytes. */
    private final int length;
    /** The next byte written, relative to start. */
    private int position;
    private final byte[] scratch = new byte[4];

    /** A stream over the whole buffer. */
    public Stream(Buffer buffer) {
        this(buffer, 0, buffer.getSize());
    }

    /** A stream over length bytes of the buffer from offset on. */
    public Stream(Buffer buffer, int offset, int length) {
        if (offset < 0 || length < 0 || offset + length > buffer.getSize()) {
            throw new IndexOutOfBoundsException("stream range " + offset + "+" + length
                    + " outside buffer of " + buffer.getSize());
        }
        this.buffer = buffer;
        this.start = offset;
        this.length = length;
    }

    /** True when this machine's byte order is little-endian. */
    public static boolean method1519() {
        return ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN;
    }

    /** Moves the position to the given byte of the stream's range. */
    public void method1518(int position) {
        this.position = position;
    }

    /** Writes one byte (the low 8 bits of value). */
    public void method1520(int value) {
        scratch[0] = (byte) value;
        put(1);
    }

    /** Writes a 16-bit value, big-endian. */
    public void method1517(int value) {
        scratch[0] = (byte) (value >> 8);
        scratch[1] = (byte) value;
        put(2);
    }

    /** Writes a 16-bit value, little-endian. */
    public void method1526(int value) {
        scratch[0] = (byte) value;
        scratch[1] = (byte) (value >> 8);
        put(2);
    }

    /** Writes a float, big-endian. */
    public void method1529(float value) {
        int bits = Float.floatToRawIntBits(value);
        scratch[0] = (byte) (bits >> 24);
        scratch[1] = (byte) (bits >> 16);
        scratch[2] = (byte) (bits >> 8);
        scratch[3] = (byte) bits;
        put(4);
    }

    /** Writes a float, little-endian. */
    public void method1522(float value) {
        int bits = Float.floatToRawIntBits(value);
        scratch[0] = (byte) bits;
        scratch[1] = (byte) (bits >> 8);
        scratch[2] = (byte) (bits >> 16);
        scratch[3] = (byte) (bits >> 24);
        put(4);
    }

    /** Writes a colour as four bytes in the order red, green, blue, alpha. */
    public void method1516(byte red, byte green, byte blue, byte alpha) {
        scratch[0] = red;
        scratch[1] = green;
        scratch[2] = blue;
        scratch[3] = alpha;
        put(4);
    }

    /**
     * Writes a colour packed as the 32-bit value 0xAARRGGBB, in this machine's byte order (on a
     * little-endian machine the bytes are blue, green, red, alpha).
     */
    public void method1524(byte red, byte green, byte blue, byte alpha) {
        if (method1519()) {
            scratch[0] = blue;
            scratch[1] = green;
            scratch[2] = red;
            scratch[3] = alpha;
        } else {
            scratch[0] = alpha;
            scratch[1] = red;
            scratch[2] = green;
            scratch[3] = blue;
        }
        put(4);
    }

    /**
     * Ends the writing. The writes have already reached the buffer, so there is nothing left to
     * hand over.
     */
    public void method1527() {
    }

    private void put(int count) {
        if (position < 0 || position + count > length) {
            throw new IndexOutOfBoundsException("stream write of " + count + " at " + position
                    + " past range of " + length);
        }
        buffer.write(scratch, 0, start + position, count);
        position += count;
    }
}

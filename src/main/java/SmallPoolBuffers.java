/**
 * Holds a shared array of byte buffers, which is null until assigned.
 */
class SmallPoolBuffers {
	static byte[][] buffers;
}

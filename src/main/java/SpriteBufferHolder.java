/**
 * Holds one shared array of byte buffers, which is null until it is assigned.
 */
class SpriteBufferHolder {
	static byte[][] largeBuffers;
}

/**
 * Scratch pixels (128 x 128 alpha) that ground shadow textures are built in.
 */
final class AlphaScratch {
	/**
	 * Null until allocated; 128 x 128 one-byte pixels need 16384 bytes.
	 */
	static byte[] pixels;
}

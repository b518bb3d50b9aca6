/**
 * Scratch pixels (128 x 128 ARGB) that ground shadow textures are built in.
 */
final class ArgbScratch {
	/**
	 * 128 * 128 = 16384 ints once allocated; null until then.
	 */
	static int[] pixels;
}

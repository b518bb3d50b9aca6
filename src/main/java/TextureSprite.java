/**
 * A sprite held as a texture; CameraY.transform makes one from another. provider is where its
 * pixels came from, format how they are laid out, data the pixels themselves.
 */
abstract class TextureSprite {
	Object provider;
	int format;
	int[] data;

	/**
	 * A copy of the pixels, so that a new sprite can change them without touching this one.
	 */
	final int[] copyData(int check) {
		// clone makes a new array, so a new sprite can change its pixels without touching these;
		// no pixels stay null.
		return data == null ? null : (int[]) data.clone();
	}
}

/**
 * Turns generated image bytes into the object kept in an image holder.
 */
final class TextureFactory {
	/**
	 * null gives null. With wrap the result is a copy of the bytes; otherwise the same array.
	 */
	static final Object decodeSpecial(boolean wrap, byte[] data, int check) {
		if (data == null)
			return null;
		// clone gives a new array, so later writes to data do not reach it.
		if (wrap)
			return data.clone();
		return data;
	}
}

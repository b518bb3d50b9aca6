/**
 * Blending of RGB colours.
 */
final class ColourMixer {

	/**
	 * colour blended towards the RGB of over by the alpha (top byte) of over: 0 leaves colour,
	 * 255 gives over's RGB.
	 */
	static final int blend(int over, int colour, byte check) {
		int amount = over >>> 24;
		int keep = 255 - amount;
		// Worked example: alpha 128, with red 255 over red 0, gives (255 * 128 + 0 * 127) / 255 =
		// 128.
		int red = ((over >> 16 & 0xff) * amount + (colour >> 16 & 0xff) * keep) / 255;
		int green = ((over >> 8 & 0xff) * amount + (colour >> 8 & 0xff) * keep) / 255;
		int blue = ((over & 0xff) * amount + (colour & 0xff) * keep) / 255;
		// The result has no alpha byte.
		return red << 16 | green << 8 | blue;
	}
}

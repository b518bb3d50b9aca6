/**
 * Landscape file of each region of the scene, the camera's minimum zoom (the factor over 256 at the
 * lowest view, as ZoomLimits.maxZoom at the tallest) and the display mode seen last.
 */
final class MapLandscapeData {
	static byte[][] landscapes;
	/**
	 * 256 stands for a factor of 1.
	 */
	static int minZoom = 256;
	static int previousMode;

	/**
	 * Converts a 24-bit RGB colour to the packed 16-bit HSL colour of models and tiles: 6 bits of
	 * hue, 3 bits of saturation and 7 bits of lightness.
	 */
	static final int convertColour(int rgb, byte check) {
		// Dividing by 256 keeps every channel below 1: 255 gives about 0.996.
		double red = (rgb >> 16 & 0xff) / 256.0;
		double green = (rgb >> 8 & 0xff) / 256.0;
		double blue = (rgb & 0xff) / 256.0;
		double minimum = Math.min(red, Math.min(green, blue));
		double maximum = Math.max(red, Math.max(green, blue));
		double hue = 0.0;
		double saturation = 0.0;
		double lightness = (minimum + maximum) / 2.0;
		// Greys keep a hue and a saturation of 0.
		if (maximum != minimum) {
			if (lightness < 0.5)
				saturation = (maximum - minimum) / (maximum + minimum);
			else
				saturation = (maximum - minimum) / (2.0 - maximum - minimum);
			if (maximum == red)
				hue = (green - blue) / (maximum - minimum);
			else if (maximum == green)
				hue = 2.0 + (blue - red) / (maximum - minimum);
			else
				hue = 4.0 + (red - green) / (maximum - minimum);
		}
		hue /= 6.0;
		if (hue < 0.0)
			hue += 1.0;
		int packedHue = (int) (hue * 64.0) & 0x3f;
		// A saturation of 1.0 would give 8, so it is clamped to 7 below.
		int packedSaturation = (int) (saturation * 8.0);
		if (packedSaturation > 7)
			packedSaturation = 7;
		int packedLightness = (int) (lightness * 128.0);
		if (packedLightness > 127)
			packedLightness = 127;
		// Pure red 0xFF0000 packs to hue 0, saturation 7 and lightness 63, which is 959.
		return packedHue << 10 | packedSaturation << 7 | packedLightness;
	}
}

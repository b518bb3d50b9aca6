/**
 * A sprite placed on a model face where a click lands: the face, the sprite placement definition
 * (BillboardDefinitionLoader.loadDefinition) and its priority. Also the shading of 16-bit HSL colours.
 */
final class ClickState {
	int faceIndex;
	int definitionId;
	int priority;

	/**
	 * The HSL colour with its lightness (low 7 bits) scaled by lightness / 128 and kept within
	 * 2..126: lightness 64 halves it.
	 */
	static final int applyLightness(int lightness, int colour, int check) {
		// Example: lightness 64 on low bits 100 gives 6400 >> 7 = 50.
		int scaled = (colour & 0x7f) * lightness >> 7;
		if (scaled < 2)
			scaled = 2;
		else if (scaled > 126)
			scaled = 126;
		// Keeps the hue and saturation bits (0xff80) and replaces only the lightness.
		return (colour & 0xff80) + scaled;
	}
}

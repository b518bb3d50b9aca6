/**
 * Source of texture definitions and their pixels for the toolkits; TextureLoader is the
 * implementation.
 */
interface TextureProvider {

	// The number of textures.
	int getEntryCount(int i);

	// Packed int pixels of a texture with alpha, width by height.
	int[] getPixels(int width, int height, int i, boolean bl, int index, float brightness);

	// Float pixels of a texture, width by height.
	float[] getFloats(int width, int index, float brightness, int height, int i, boolean bl);

	// Packed int pixels of a texture, width by height.
	int[] getIntPixels(int index, int height, float brightness, int width, boolean bl, int i);

	// The overlay definition of a texture.
	ColourOverlay getEntry(int i, int index);

	// True once a texture's definition and everything it draws from are loaded.
	boolean hasEntry(int index, byte i);
}

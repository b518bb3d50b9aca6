/**
 * A procedural texture definition as stored in the texture data archive: the graph of texture
 * operations that turns into pixels. The operations themselves (group G06) are not part of the
 * core build yet, so a definition only keeps its encoded bytes: it never reports ready and
 * renders nothing.
 */
final class TextureDefinition extends CacheableNode {

	// The encoded definition, kept as read.
	byte[] data;
	static int renderCount;

	TextureDefinition(Packet stream) {
		int length = stream.data.length - stream.position;
		data = new byte[length];
		for (int index = 0; index < length; index++)
			data[index] = stream.data[stream.position + index];
	}

	// False while the texture operations cannot be built.
	final boolean isReady(Js5 sourceArchive, TextureProvider provider, byte check) {
		return false;
	}

	// Packed int pixels with alpha; null while the operations cannot be built.
	final int[] renderPixels(TextureProvider provider, boolean solid, int height, Js5 sourceArchive, int width, float brightness, int check) {
		renderCount++;
		return null;
	}

	// Float pixels; null while the operations cannot be built.
	final float[] renderFloats(int check, int width, boolean solid, TextureProvider provider, Js5 sourceArchive, int height) {
		renderCount++;
		return null;
	}

	// Packed int pixels; null while the operations cannot be built.
	final int[] renderIntPixels(byte check, boolean bl, float brightness, int width, int height, Js5 sourceArchive, boolean solid, TextureProvider provider) {
		renderCount++;
		return null;
	}
}

/**
 * Fills volume textures from a VolumeSource; also counts the player options added to the menu.
 */
final class VolumeBuilder {
	static int optionCounter;

	/**
	 * Fills sizeX by sizeY by sizeZ bytes of out from offset on, x fastest: each cell is the sum of
	 * octaves samples of source, each at twice the frequency and persistence times the weight of
	 * the one before, scaled by amplitude and mapped from -1..1 to 0..255.
	 */
	static final void fillVolume(float scaleX, int sizeX, float scaleY, int sizeY, VolumeSource source, byte[] out, byte check, float scaleZ, int offset, int octaves, float persistence, int sizeZ, float amplitude) {
		// index runs on across z, y and x, so out must hold at least offset + sizeX * sizeY *
		// sizeZ bytes.
		int index = offset;
		for (int z = 0; z < sizeZ; z++) {
			for (int y = 0; y < sizeY; y++) {
				for (int x = 0; x < sizeX; x++) {
					float sum = 0.0F;
					float frequency = 1.0F;
					float weight = 1.0F;
					// With octaves 0 the sum stays 0 and every cell becomes 127.
					for (int octave = 0; octave < octaves; octave++) {
						sum += source.sample(x * scaleX * frequency, y * scaleY * frequency, z * scaleZ * frequency) * weight;
						frequency *= 2.0F;
						weight *= persistence;
					}
					// A scaled sum of -1 gives 0, 0 gives 127 and 1 gives 255. The clamps below
					// catch sums past those ends.
					int value = (int) ((sum * amplitude + 1.0F) * 127.5F);
					if (value < 0)
						value = 0;
					if (value > 255)
						value = 255;
					// Values 128..255 are stored as negative bytes, so readers must mask with
					// 0xff.
					out[index++] = (byte) value;
				}
			}
		}
	}
}

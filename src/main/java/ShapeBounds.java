/**
 * containsPoint tests an (x, y) point against two boxes: x in minX..maxX with y in minY..maxY, or
 * x in altMinX..altMaxX with y in minZ..maxZ. All bounds start at inverted extremes, so a fresh
 * instance contains no point. Static helpers sit beside it. One hands out raw bytes, their
 * copyBytes result or a reflectively built decoder. One layers noise octaves into a byte array,
 * and one returns the current hover text.
 */
final class ShapeBounds extends CacheNode {

	int maxZ;
	int maxY;
	int maxX;
	int minZ;
	int minY;
	int minX = Integer.MAX_VALUE;
	MapElement tile;
	int altMaxX;
	int altMinX = Integer.MAX_VALUE;
	static IncomingPacket SEND_GRAPHICS_PACKET = new IncomingPacket(51,
			11);
	static int lastLevel = 0;
	static int containsCount = 0;
	static int decodeCount = 0;
	static int noiseCount = 0;
	static int spareCount = 0;
	static int textCount = 0;

	final boolean containsPoint(int x, int guard, int y) {
		containsCount++;
		if (minY <= y && y <= maxY && x >= minX && x <= maxX) {
			return true;
		}
		if (guard != 51) {
			applyNoise(null, -1.5464268F, 0.06486343F, 119, -0.42699313F,
					1.3222342F, -124, 1.5232246F, -42, 4, -34, 113, 58, null);
		}
		if (minZ <= y && y <= maxZ && x >= altMinX && altMaxX >= x) {
			return true;
		}
		return false;
	}

	static final Object decodeSpecial(boolean wrap, byte[] data, int guard) {
		decodeCount++;
		if (guard <= 89) {
			lastLevel = -16;
		}
		if (data == null) {
			return null;
		}
		// large buffers go into a reflectively loaded holder when available
		if (data.length > 136 && !ErrorUtilities.reflectionFailed) {
			try {
				ByteDecoder decoder = (ByteDecoder) Class.forName("Class280_Sub1").newInstance();
				decoder.decode(116, data);
				return decoder;
			} catch (Throwable throwable) {
				// Any failure sets the shared flag, so every later call skips reflection and falls
				// through to the plain paths.
				ErrorUtilities.reflectionFailed = true;
			}
		}
		// Without wrap the caller gets back the very array it passed in.
		if (wrap) {
			return ByteArrayCopier.copyBytes(data, false);
		}
		return data;
	}

	public static void releaseGraphicsPacket(byte code) {
		int unused = 44 % ((-73 - code) / 40);
		SEND_GRAPHICS_PACKET = null;
	}

	static final void applyNoise(byte[] data, float amplitude,
			float persistence, int start, float frequency, float offsetY,
			int width, float scaleX, int guard, int seed, int scaleY,
			int height, int octaves, TerrainRenderer terrain) {
		noiseCount++;
		int count = height * width;
		float[] noise = new float[count];
		// Each octave adds every noise sample into data from start onward. It then doubles
		// amplitude, scaleX and offsetY and multiplies frequency by persistence for the next pass.
		for (int octave = 0; octaves > octave; octave++) {
			terrain.renderTerrain(height, scaleX / width, width, scaleY,
					amplitude / scaleY, (byte) -95, frequency * 127.0F, offsetY
							/ height, 0, noise, seed);
			int index = start;
			amplitude *= 2.0F;
			frequency *= persistence;
			scaleX *= 2.0F;
			offsetY *= 2.0F;
			for (int k = 0; count > k; k++) {
				data[index] = (byte) (int) (data[index] + noise[k]);
				index++;
			}
		}
		if (guard > -90) {
			applyNoise(null, -0.670731F, 0.97923315F, -79, -1.8617071F,
					-0.48729783F, 84, -0.05565377F, 45, 102, -101, -9, -31,
					null);
		}
		int n = start;
		for (int m = 0; m < count; m++) {
			// Byte arithmetic wraps: a stored 100 plus 127 is 227, kept as -29.
			data[n] = (byte) (127 + data[n]);
			n++;
		}
	}

	static final String getHoverText(int guard) {
		textCount++;
		if (guard >= -97) {
			decodeSpecial(false, null, 82);
		}
		if (!PixelFormat.menu_open && MenuHolder.left_click_action != null) {
			return MenuHolder.left_click_action.target_text;
		}
		return "";
	}

	ShapeBounds(MapElement tile_) {
		// Sets the remaining bounds to the same inverted extremes as minX and altMinX.
		altMaxX = Integer.MIN_VALUE;
		maxY = Integer.MIN_VALUE;
		maxZ = Integer.MIN_VALUE;
		minY = Integer.MAX_VALUE;
		maxX = Integer.MIN_VALUE;
		minZ = Integer.MAX_VALUE;
		tile = tile_;
	}
}

/**
 * The view settings of an area that a view transition moves to: sun colour, intensity and
 * direction, ambient and shadow intensity, fog colour and depth, and the sky box. The settings
 * are decoded by the map loader.
 */
final class NativeLibraryLoader {
	int sunColour;
	float sunIntensity;
	float ambientIntensity;
	float shadowIntensity;
	int fogColour;
	int fogDepth;
	float sunDirectionX;
	float sunDirectionY;
	float sunDirectionZ;
	DebugConsole skyBox;

	NativeLibraryLoader() {
	}

	/**
	 * Whether other holds the same settings, so that moving to it would change nothing.
	 */
	final boolean matches(NativeLibraryLoader other, int check) {
		// Floats are compared with ==, so NaN never matches and 0.0 matches -0.0; skyBox is
		// compared by reference.
		return other != null && other.sunColour == sunColour && other.sunIntensity == sunIntensity
				&& other.ambientIntensity == ambientIntensity && other.shadowIntensity == shadowIntensity
				&& other.fogColour == fogColour && other.fogDepth == fogDepth
				&& other.sunDirectionX == sunDirectionX && other.sunDirectionY == sunDirectionY
				&& other.sunDirectionZ == sunDirectionZ && other.skyBox == skyBox;
	}

	NativeLibraryLoader(Packet buffer) {
		decode(-1, buffer);
	}

	/**
	 * Reads the settings that the flag byte names, each bit one setting: 0x1 sun colour, 0x2 sun
	 * intensity, 0x4 ambient intensity, 0x8 shadow intensity, 0x10 fog colour, 0x20 fog depth,
	 * 0x40 sun direction. Intensities are stored in 1/256ths, directions as signed shorts.
	 */
	final void decode(int check, Packet buffer) {
		// Fields whose bit is clear keep their earlier values, so a partial update leaves the
		// other settings as they were.
		int flags = buffer.readUByte(-92);
		if ((flags & 0x1) != 0)
			sunColour = buffer.readInt(false);
		if ((flags & 0x2) != 0)
			sunIntensity = buffer.readUShort((byte) -65) / 256.0F;
		if ((flags & 0x4) != 0)
			ambientIntensity = buffer.readUShort((byte) -65) / 256.0F;
		if ((flags & 0x8) != 0)
			shadowIntensity = buffer.readUShort((byte) -65) / 256.0F;
		if ((flags & 0x10) != 0)
			fogColour = buffer.readInt(false);
		if ((flags & 0x20) != 0)
			fogDepth = buffer.readUShort((byte) -65);
		if ((flags & 0x40) != 0) {
			// Raw signed shorts, not normalised: each runs from -32768 to 32767.
			sunDirectionX = buffer.readShort(4);
			sunDirectionY = buffer.readShort(4);
			sunDirectionZ = buffer.readShort(4);
		}
	}
}

/**
 * A light placed by a map square's terrain file: the level it stands on, its type (31 takes its
 * shape from a light type) and the emitter that holds its position and reach.
 */
final class SceneLight {
	int type;
	int level;
	LightEmitter emitter;
	int widthScale;
	int yawOffset;
	int heightScale;
	int modelFlags;

	/**
	 * Reads one light record: level, x and z inside the square (in world units), the height, the
	 * reach, the type and the colour. The version is the record format the caller expects.
	 */
	SceneLight(Canvas2D toolkit, Packet buffer, int version) {
		// Fields are read in this fixed order, 14 bytes in all (1 + 4 × 2 + 1 + 4). Moving one
		// read shifts every field after it.
		level = buffer.readUByte(-92);
		int x = buffer.readUShort((byte) -65);
		int z = buffer.readUShort((byte) -65);
		int height = buffer.readUShort((byte) -65);
		int extent = buffer.readUShort((byte) -65);
		type = buffer.readUByte(-92);
		int colour = buffer.readInt(false);
		// The emitter takes x, height, z in that order, not the order they were read; the last
		// argument is always 1.0.
		emitter = new LightEmitter(x, height, z, extent, colour, 1.0F);
	}

	/**
	 * Takes the shape of a light type (LightDefinitions.loader).
	 */
	final void configure(int widthScale, byte check, int yawOffset, int heightScale, int modelFlags) {
		this.widthScale = widthScale;
		this.yawOffset = yawOffset;
		this.heightScale = heightScale;
		this.modelFlags = modelFlags;
	}
}

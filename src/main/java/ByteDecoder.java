/**
 * A byte store kept outside the Java heap where the platform allows it (the implementation is
 * loaded by name), plus the model archive and the drawing of minimap markers.
 */
abstract class ByteDecoder {
	static Js5 modelArchive;
	static int drawMarkerCount;

	abstract void decode(int check, byte[] data);

	abstract byte[] toBytes(int check);

	/**
	 * Draws sprite centred on the minimap spot (dx, dy) away from the minimap centre, turned with
	 * the minimap the same way the edge arrows are. The minimap's mask shape is passed along, but
	 * sprites here have no masked draw, so the marker is drawn whole.
	 */
	static final void drawMarker(int x, Sprite sprite, int dx, GameStateReset mask, int dy, RtInterface widget, int check, int y) {
		drawMarkerCount++;
		if(sprite == null) return;
		int angleIndex;
		// & 0x3fff wraps the angle into 0 to 16383, the range of the trig table index.
		if(TaggedValue.spareCounter != 4) angleIndex = (int) CameraYawState.cameraYaw - -LocModelEntry.nextId & 0x3fff;
		else angleIndex = (int) CameraYawState.cameraYaw & 0x3fff;
		int cosVal = TrigTables.cosine[angleIndex];
		int sinVal = TrigTables.sine[angleIndex];
		// Mode 4 skips both the extra angle and the scaling below.
		if(TaggedValue.spareCounter != 4) {
			// Scales by 256 / (offset + 256), so an offset of 256 halves the distance.
			cosVal = cosVal * 256 / (CollisionMap.dateFormatOffset + 256);
			sinVal = sinVal * 256 / (CollisionMap.dateFormatOffset + 256);
		}
		int rotatedX = cosVal * dy - -(sinVal * dx) >> 14;
		int rotatedY = -(cosVal * dx) + dy * sinVal >> 14;
		sprite.draw(x + widget.index_base / 2 + rotatedX - sprite.QA() / 2, y + widget.margin_x / 2 - rotatedY - sprite.b() / 2);
	}
}

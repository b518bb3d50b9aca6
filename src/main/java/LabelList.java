/**
 * The hint labels shown above NPCs and players.
 */
final class LabelList {
	/**
	 * Four slots; the slot byte read must be below 4, or the store throws.
	 */
	static LabelRenderer[] labels = new LabelRenderer[4];

	/**
	 * Reads a hint arrow (RegionMapping.packet102; its id is chosen): its slot in labels, its
	 * type and its sprite (MenuSettings.labelSprites), a byte each, then for an NPC (type 1) or a
	 * player (10) its index (a short; the last three bytes unused), for a tile (2) the tile's x
	 * and z in the world (a short each) and a byte, the half of its height above the ground at
	 * which it is drawn (MarkerEffect.drawMarkers), on the current level. Another type shows
	 * nothing.
	 */
	static final void read(Packet packet) {
		int slot = packet.readUByte(-92);
		LabelRenderer label = new LabelRenderer();
		label.type = packet.readUByte(-92);
		label.spriteId = packet.readUByte(-92);
		if (label.type == 2) {
			// Tiles become fine units from the scene base, 512 per tile plus 256 for the centre:
			// tile 3210 with base 3200 gives 5376.
			label.x = (packet.readUShort((byte) -65) - NewsItem.region_x << 9) + 256;
			label.y = (packet.readUShort((byte) -65) - FileOnDisk.region_z << 9) + 256;
			label.radius = packet.readUByte(-92);
			label.z = PlaneState.currentPlane;
		} else
			label.targetIndex = packet.readUShort((byte) -65);
		labels[slot] = label;
	}
}

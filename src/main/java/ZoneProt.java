/**
 * A zone packet type: its id (its index in AlignmentMode.getZoneProts) and its size in bytes, -1
 * when the size varies. Also holds the native library loaders set up with the renderer.
 */
final class ZoneProt {

	int id;
	int size;
	// Per renderer type, one loader per native library.
	static NativeLibraryLoader[][] nativeLoaders;
	static int interfaceOnPlayerCount;
	static int packetCount;

	ZoneProt(int id, int size) {
		this.id = id;
		this.size = size;
	}

	/**
	 * Asks for the interface to be drawn again over the area (x, y, width, height): every region
	 * is flagged, as the regions keep no bounds here.
	 */
	static final void invalidateArea(int height, int check, int x, int width, int y) {
		LoginScreenId.refresh(true);
	}

	/**
	 * Reads the zone packet (TilingTextureOperation.incomingPacket; its id is chosen): the base
	 * tile of the zone, x and z from the scene's base (a byte each), then zone packets to the
	 * packet's end, each its id (its place in AlignmentMode.getZoneProts), its tile in the zone
	 * (x << 4 | z, a byte) and the rest of its size. A ground item (PixelOperation.SEND_GROUND_ITEM)
	 * then gives its type and its count (a short each), and is put on the pile of its tile on the
	 * current level; a removal (GraphicsHelper.REMOVE_GROUND_ITEM) gives the type taken off it.
	 */
	static final void readZone(Packet packet, int length) {
		// The base tile is one unsigned byte per axis, 0..255 each.
		int baseX = packet.readUByte(-92);
		int baseZ = packet.readUByte(-92);
		ZoneProt[] prots = AlignmentMode.getZoneProts(-2);
		// length is the end position in the packet, not a count from the current position.
		while (packet.position < length) {
			// Every id sent must have a slot in getZoneProts, or the index goes out of range.
			ZoneProt prot = prots[packet.readUByte(-92)];
			int tile = packet.readUByte(-92);
			// The high nibble is x and the low nibble is z: tile byte 0x35 gives base x + 3 and
			// base z + 5.
			int x = baseX + (tile >> 4);
			int z = baseZ + (tile & 0xf);
			// Other types skip size - 1 bytes, because their size includes the tile byte. Types of
			// size 0 or -1 skip nothing more.
			if (prot == PixelOperation.SEND_GROUND_ITEM) {
				int type = packet.readUShort((byte) -65);
				// The count, which the pile does not keep.
				packet.readUShort((byte) -65);
				addGroundItem(PlaneState.currentPlane, x, z, type);
			} else if (prot == GraphicsHelper.REMOVE_GROUND_ITEM)
				removeGroundItem(PlaneState.currentPlane, x, z, packet.readUShort((byte) -65));
			else if (prot.size > 0)
				packet.position += prot.size - 1;
		}
	}

	/**
	 * Puts an item of the type on the tile's pile (ViewportOffset.layer): a new pile at the
	 * tile's centre on the ground holds it as its primary item; a pile there takes it as its
	 * secondary, else its tertiary item, and shows no more than three.
	 */
	static final void addGroundItem(int plane, int x, int z, int type) {
		ViewportOffset tile = SpawnManager.getOrLoadTile(plane, x, z);
		if (tile == null)
			return;
		// The layer must hold a pile or nothing, or the cast fails. Once all three slots hold a
		// type, a fourth item is ignored.
		GroundItemPile pile = (GroundItemPile) tile.layer;
		if (pile == null) {
			pile = new GroundItemPile();
			pile.primaryTypeId = type;
			// Tile centre in fine units: tile x 3 gives 3 * 512 + 256 = 1792.
			pile.pendingTotal = (x << 9) + 256;
			pile.pendingMax = (z << 9) + 256;
			pile.pendingCount = GameWorld.get_height(pile.pendingMax, pile.pendingTotal, 4, plane);
			tile.layer = pile;
		} else if (pile.secondaryTypeId == -1)
			pile.secondaryTypeId = type;
		else if (pile.tertiaryTypeId == -1)
			pile.tertiaryTypeId = type;
	}

	/**
	 * Takes an item of the type off the tile's pile, the items after it moving up a place; the
	 * pile goes (DelegatingCanvas.clearTile) with its last item.
	 */
	static final void removeGroundItem(int plane, int x, int z, int type) {
		// Nothing is loaded here: a missing tile has no pile to take from.
		ViewportOffset tile = TileGrid.tiles[plane][x][z];
		if (tile == null || tile.layer == null)
			return;
		GroundItemPile pile = (GroundItemPile) tile.layer;
		// Only the first matching slot is taken, so a type held twice needs two calls.
		if (pile.primaryTypeId == type) {
			pile.primaryTypeId = pile.secondaryTypeId;
			pile.secondaryTypeId = pile.tertiaryTypeId;
		} else if (pile.secondaryTypeId == type)
			pile.secondaryTypeId = pile.tertiaryTypeId;
		else if (pile.tertiaryTypeId != type)
			return;
		// Reached only after a match, so once the later items have moved up, the last slot is
		// always empty.
		pile.tertiaryTypeId = -1;
		if (pile.primaryTypeId == -1)
			DelegatingCanvas.clearTile(plane, x, z);
	}
}

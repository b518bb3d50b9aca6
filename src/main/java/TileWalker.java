final class TileWalker {

	static int walkCount;

	/**
	 * Walks the local player onto the tile at local x, z, as a target size by size tiles wide:
	 * the same plain tile walk that a "walk here" click starts, its move sent first.
	 */
	static final void walkToTile(int x, int z, int size) {
		walkCount++;
		// The move is sent before the local path starts, as a walk here click does.
		ClientUtil.sendMovePacket(z, x, 0, (byte) -94);
		PathWalker.walkTo(size, size, true, -4, x, 0, 0, 0, z);
	}
}

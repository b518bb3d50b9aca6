/**
 * Iterates a HashTable whose buckets in table.nodes are circular lists that return to the bucket's
 * own head node. resetIterator restarts at bucket 0, and nextNode continues within the current
 * bucket until it reaches that head, then moves to the next non-empty bucket, returning null after
 * the last one. The static renderTiles draws visible scene tiles from the outer edge of the view
 * toward its centre.
 */
final class HashTableIterator {
	private int index;
	private HashTable table;
	private CacheNode currentNode;
	static int nextCount = 0;
	static int resetCount = 0;
	static int instanceCount;

	final CacheNode nextNode(byte i) {
		++nextCount;
		// Fast path: currentNode has not yet wrapped back to the head of the bucket last entered,
		// so it is returned and the cursor steps on.
		if (this.index > 0 && this.currentNode != this.table.nodes[this.index - 1]) {
			CacheNode result = this.currentNode;
			this.currentNode = result.next;
			return result;
		}
		CacheNode sentinel;
		do {
			if (this.index >= this.table.size) {
				if (i > -76) {
					this.index = -34;
				}
				return null;
			}
			// Takes the first node after a bucket head; if that is the head itself, the bucket is
			// empty and the scan continues. Example: with nodes only in bucket 2, buckets 0 and 1
			// are skipped, and index ends at 3.
			sentinel = this.table.nodes[this.index++].next;
		} while (this.table.nodes[this.index - 1] == sentinel);
		CacheNode result = sentinel;
		this.currentNode = sentinel.next;
		return result;
	}

	final CacheNode resetIterator(byte i) {
		int discarded = 107 / ((-8 - i) / 32);
		++resetCount;
		this.index = 0;
		return this.nextNode((byte) -119);
	}

	public HashTableIterator() {
		this.index = 0;
	}

	HashTableIterator(HashTable table) {
		this.index = 0;
		this.table = table;
	}

	static final boolean renderTiles(boolean renderFloor) {
		for (int plane = InterfaceLabel.refreshMode; plane < SceneLevels.planeCount; plane++) {
			ViewportOffset[][] tiles = TileGrid.tiles[plane];
			// x and y run from -viewRadius up to 0, so sectorX ± x visits mirrored columns from
			// the edges inward, and each row pair is drawn only when inside the scene bounds.
			for (int x = -CanvasUpdater.viewRadius; x <= 0; x++) {
				int xMax = SectorState.sectorX + x;
				int xMin = SectorState.sectorX - x;
				if (xMax >= SceneBounds.unusedCount || xMin < Locale.maxX) {
					for (int y = -CanvasUpdater.viewRadius; y <= 0; y++) {
						int yMax = SectorZState.sectorZ + y;
						int yMin = SectorZState.sectorZ - y;
						if (xMax >= SceneBounds.unusedCount) {
							if (yMax >= ModelData.minZ) {
								ViewportOffset tile = tiles[xMax][yMax];
								if (tile != null && tile.visible) {
									RenderState.renderFlag = renderFloor;
									ClientStateHelper.renderer.renderTile(tile, (byte) 118);
									ClientStateHelper.renderer.flushTile((byte) 112);
								}
							}
							if (yMin < BoundsHolder.unusedValue) {
								ViewportOffset tile = tiles[xMax][yMin];
								if (tile != null && tile.visible) {
									RenderState.renderFlag = renderFloor;
									ClientStateHelper.renderer.renderTile(tile, (byte) 118);
									ClientStateHelper.renderer.flushTile((byte) 45);
								}
							}
						}
						if (xMin < Locale.maxX) {
							if (yMax >= ModelData.minZ) {
								ViewportOffset tile = tiles[xMin][yMax];
								if (tile != null && tile.visible) {
									RenderState.renderFlag = renderFloor;
									ClientStateHelper.renderer.renderTile(tile, (byte) 118);
									ClientStateHelper.renderer.flushTile((byte) 47);
								}
							}
							if (yMin < BoundsHolder.unusedValue) {
								ViewportOffset tile = tiles[xMin][yMin];
								if (tile != null && tile.visible) {
									RenderState.renderFlag = renderFloor;
									ClientStateHelper.renderer.renderTile(tile, (byte) 118);
									ClientStateHelper.renderer.flushTile((byte) 77);
								}
							}
						}
						// Rendering stops early and reports true as soon as loadCounter is zero,
						// after optionally setting renderer state.
						if (NavigationUtil.loadCounter == 0) {
							if (OverlayState.overlayFlag) {
								ClientStateHelper.renderer.setState(24, -4136);
							}
							return true;
						}
					}
				}
			}
		}
		return false;
	}
}

/**
 * Holder of the top clip row of the 2D raster, the world map scale, the toolkit requested by a
 * switch, the spawn kept over a reset, the pending list, and the sound channels the
 * game state reset touches.
 */
class ClipBounds {
	static int clipTop;
	static float lodScale;
	// Added to both world corners of the world map's window.
	static int offsetX;
	static int offsetY;
	static int requestedBounds;
	static SpawnSlot activeSpawn;
	static NodeList pendingList = new NodeList();
	static Object itemStore;
	static SoundChannel sliderWidget;
	static SoundChannel textWidget;
	static SoundChannel imageWidget;
	static int[] bounds;

	/**
	 * Records the value a pending toolkit switch asks for.
	 */
	static final void setBounds(int value) {
		requestedBounds = value;
	}

	/**
	 * Sets the world map's window (WorldMap): the world rectangle from worldLeft, worldTop to
	 * worldRight, worldBottom (world y grows upward, so worldTop is the larger) is drawn onto the
	 * screen rectangle screenMinX, screenMinY to screenMaxX, screenMaxY.
	 */
	static final void setBounds(int worldLeft, int worldTop, int worldRight, int worldBottom, int screenMinX, int screenMinY, int screenMaxX, int screenMaxY) {
		// worldTop goes to the maximum Y and worldBottom to the minimum, since world y grows
		// upward.
		WorldMap.worldMinX = worldLeft;
		WorldMap.worldMaxY = worldTop;
		WorldMap.worldMaxX = worldRight;
		WorldMap.worldMinY = worldBottom;
		WorldMap.screenMinX = screenMinX;
		WorldMap.screenMinY = screenMinY;
		WorldMap.screenMaxX = screenMaxX;
		WorldMap.screenMaxY = screenMaxY;
	}

	/**
	 * Places the current area's elements (StaticElements.elements: each a type id and a position
	 * packed as x << 14 | y) in the world map's window, as MapElements in pendingList, and clips
	 * the canvas to the window.
	 */
	static final void prepare(Canvas2D canvas) {
		// Cleared first, so a call with no elements leaves the list empty.
		pendingList.clear((byte) 109);
		// The clip is set before the null check, so it applies even when there are no elements.
		canvas.ca(WorldMap.screenMinX, WorldMap.screenMinY, WorldMap.screenMaxX, WorldMap.screenMaxY);
		TileX elements = StaticElements.elements;
		if (elements == null)
			return;
		for (int index = 0; index < elements.count; index++) {
			MapElement element = new MapElement();
			element.id = index;
			element.definitionId = elements.keys[index];
			// Example: the packed value 100 << 14 | 200 gives worldX 100 and worldY 200.
			element.worldX = elements.values[index] >> 14 & 0x3fff;
			element.worldY = elements.values[index] & 0x3fff;
			// Needs worldMaxX != worldMinX, or integer division throws ArithmeticException.
			// Example: world 0 to 1000 onto screen 0 to 500 puts x 100 at 50.
			element.screenX = WorldMap.screenMinX + (element.worldX - WorldMap.worldMinX) * (WorldMap.screenMaxX - WorldMap.screenMinX) / (WorldMap.worldMaxX - WorldMap.worldMinX);
			// The screen y is flipped: worldMinY lands on screenMaxY, the bottom edge.
			element.screenY = WorldMap.screenMaxY - (element.worldY - WorldMap.worldMinY) * (WorldMap.screenMaxY - WorldMap.screenMinY) / (WorldMap.worldMaxY - WorldMap.worldMinY);
			pendingList.addLast(element, (byte) 0);
		}
	}

	/**
	 * The elements that prepare placed, in order.
	 */
	static final NodeList getLayers(Canvas2D canvas) {
		// Returns the live list, not a copy; the next prepare clears it.
		return pendingList;
	}

	/**
	 * Drops the stored bounds.
	 */
	static final void clearBounds() {
		bounds = null;
	}
	// Tagged positions that RadialSource.findNearestLocation searches, as ClipNodes.
	static LayerList nodes = new LayerList();
}

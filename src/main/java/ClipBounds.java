/**
 * Holder of the top clip row of the 2D raster, the world map scale, the toolkit requested by a
 * switch, the spawn kept over a reset, the pending list, and the sound channels the
 * game state reset touches.
 */
class ClipBounds {
	static int clipTop;
	static float lodScale;
	static int requestedBounds;
	static SpawnSlot activeSpawn;
	static LayerList pendingList = new LayerList();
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
	 * Drops the stored bounds.
	 */
	static final void clearBounds() {
		bounds = null;
	}
	// Tagged positions that RadialSource.findNearestLocation searches, as ClipNodes.
	static LayerList nodes = new LayerList();
}

/**
 * Per-frame lists of the names queued above entities (position, half width, colour mode,
 * effect, age, text), up to capacity; also the scene's tile visibility grid and cached values.
 */
class CircleScratch {
	/**
	 * All seven lists take their size from capacity when the class loads; changing it later does
	 * not resize them.
	 */
	static int capacity = 50;
	static int[] halfWidths = new int[capacity];
	static int[] xs = new int[capacity];
	static int[] ys = new int[capacity];
	static int[] colorModes = new int[capacity];
	static int[] effects = new int[capacity];
	static int[] ages = new int[capacity];
	static String[] texts = new String[capacity];
	// Which tiles around the camera sector CollisionMap.loadScene finds visible, sized by
	// AppletHolder.initTerrain.
	static boolean[][] visible;
	static int[] values;

	/**
	 * Per row of a filled ring, the half width of its inner edge (see CircleSetup.setClip).
	 */
	static int[] scratch;
}

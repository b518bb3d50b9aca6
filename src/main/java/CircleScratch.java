/**
 * Per-frame lists of the names queued above entities (position, half width, colour mode,
 * effect, age, text), up to capacity; also visibility grids of the scene and six cached values.
 */
class CircleScratch {
	static int capacity = 50;
	static int[] halfWidths = new int[capacity];
	static int[] xs = new int[capacity];
	static int[] ys = new int[capacity];
	static int[] colorModes = new int[capacity];
	static int[] effects = new int[capacity];
	static int[] ages = new int[capacity];
	static String[] texts = new String[capacity];
	static boolean[][] tileVisible;
	static boolean[][] visible;
	static int[] values;

	/**
	 * Per row of a filled ring, the half width of its inner edge (see CircleSetup.setClip).
	 */
	static int[] scratch;
}

/**
 * The native toolkit: its sprites (ja, la), fonts (ma), render targets (f), canvas surfaces (v)
 * and nodes (pa) are peers of objects of the sw3d library, which Canvas2D.create needs for it.
 */
abstract class da extends Canvas2D {
	/**
	 * Filled by the renderer with a model's bone positions: nine values (three corners) per
	 * segment, then three per group. A particle system takes up to 32 segments and 8 groups.
	 */
	static int[] E = new int[32 * 9 + 8 * 3];

	/**
	 * Filled by the renderer with a model's pick segment: start x, y, end x, y, radius, and
	 * non-zero when any of it was drawn.
	 */
	static int[] B = new int[6];

	/**
	 * The renderer of the toolkit's models and terrain.
	 */
	abstract t G();
}

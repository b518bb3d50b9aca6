/**
 * Holder of a cached value table and a call counter of the terrain code.
 */
class CanvasState {
	static int[] cachedValues;
	static int shapeCalls;
}

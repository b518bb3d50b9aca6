/**
 * Holds the spare tile grid, the overlay blocks drawn in the extra overlay pass, and the table of
 * particle emitter types by id.
 */
final class CacheTrimmer {
	static ViewportOffset[][][] spareTiles;
	static byte[][][] overlayBlocks;
	static ColorEffect[] emitterTypes;
	static int lookupCount;

	/**
	 * The emitter type with the given id, or null when the table does not hold it.
	 */
	static final ColorEffect lookupEmitterType(int id, byte check) {
		// Counts every call, including those that return null.
		lookupCount++;
		// A missing table or an out-of-range id gives null instead of an exception. An empty table
		// gives null for every id.
		if(emitterTypes == null || id < 0 || id >= emitterTypes.length) return null;
		return emitterTypes[id];
	}

	/**
	 * Called when memory runs low; the tables here are rebuilt with the scene, so there is nothing
	 * to trim between scenes.
	 */
	static final void trim(int check) {
	}
}

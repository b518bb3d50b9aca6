final class TileFlags {

	// Per x and z flags of the scene tiles; null without terrain.
	static byte[][] flags;
	static int clearCount;

	// Sets every tile flag back to 0.
	static final void clearTileFlags(int check) {
		clearCount++;
		// Without terrain there is nothing to clear, but the call is still counted.
		if (flags == null)
			return;
		for (int x = 0; x < flags.length; x++) {
			for (int z = 0; z < flags[x].length; z++)
				flags[x][z] = 0;
		}
	}
}

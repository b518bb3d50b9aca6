final class RouteSearch {
	static int initCount;

	/**
	 * Sizes the route distance table to the current scene.
	 */
	static final void initRouteBuffers(byte check) {
		initCount++;
		// A new table replaces the old one, so every distance starts at 0. It is indexed [x][z].
		PathDistances.distances = new int[SceneSize.size_x][WhirlpoolDigest.size_z];
	}

	/**
	 * A fresh, empty builder for the lines of a text record.
	 */
	static final ModelLoadResult loadDefaultBuffer(int check) {
		return new ModelLoadResult();
	}
}

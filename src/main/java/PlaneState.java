/**
 * The plane the local player is on, and the planes whose scene is hidden.
 */
final class PlaneState {
	static int currentPlane;
	/**
	 * Planes 0 to 3. currentPlane also indexes ClientReset.collisionMaps.
	 */
	static boolean[] hiddenPlanes = new boolean[4];

	/**
	 * Shows every plane again when a region is rebuilt.
	 */
	static final void reset(boolean all) {
		for (int plane = 0; plane < hiddenPlanes.length; plane++)
			hiddenPlanes[plane] = false;
	}
}

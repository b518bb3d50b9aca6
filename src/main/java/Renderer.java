/**
 * Projection of world points to the screen.
 */
final class Renderer {

	/**
	 * Projects the point height units above the ground at fine x, z of the given level through the
	 * toolkit's camera, and puts the screen point, relative to the viewport, in
	 * ScreenCoords.screenPos (-1, -1 when it is off screen or behind the camera).
	 */
	static final void projectPoint(int unusedA, int x, int check, int centreX, int z, int height, int unusedB, int centreY, int level) {
		// Subtracting height puts the point height units above the ground at x, z.
		int y = GameWorld.get_height(z, x, 4, level) - height;
		int[] point = new int[3];
		GraphicsToolkit.graphics_toolkit.na(x, y, z, point);
		// Only the screen x and y of point are kept.
		ScreenCoords.screenPos[0] = point[0];
		ScreenCoords.screenPos[1] = point[1];
	}
}

/**
 * Holder of the x tile the scene is drawn around.
 */
class Centre {
	static int centreX;
}

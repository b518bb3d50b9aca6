/**
 * Static value that is 0 until set, so the water starts level with the ground.
 */
final class WaterHolder {

	// Height of the water surface above the ground level it is added to.
	static int waterLevel;
}

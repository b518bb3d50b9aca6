/**
 * Holds the v half of the last sphere-mapped point; TextureState.sphereU holds the u half.
 */
final class TextureNode {

	// The v coordinate of the last sphere-mapped texture point; TextureState.sphereU holds u.
	static float sphereV;
}

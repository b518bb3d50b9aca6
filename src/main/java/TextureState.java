/**
 * The scene texture flag and the u half of the last sphere-mapped point.
 */
final class TextureState {

	// True when the scene toolkit can draw textures.
	static boolean hasTextureSupport;
	// The u coordinate of the last sphere-mapped texture point; TextureNode.sphereV holds v.
	static float sphereU;
}

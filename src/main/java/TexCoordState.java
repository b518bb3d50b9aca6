/**
 * The field holds 0 until a sphere mapping sets it.
 */
final class TexCoordState {

	// The v texture coordinate of the last sphere mapping; RtInterfaceRenderer.texU holds u.
	static float texV;
}

/**
 * The wrap mode that clamps texture coordinates to the texture's edge.
 */
final class SamplerStates {
	static int samplerClamp = 33071; // GL_CLAMP_TO_EDGE
}

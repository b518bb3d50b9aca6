/**
 * The wrap mode that repeats the texture.
 */
final class SamplerStatesB {
	static int samplerWrap = 10497; // GL_REPEAT
}

/**
 * Number of colour components of an OpenGL pixel format.
 */
class ComponentCounter {
	static final int getComponentCount(int check, int glFormat) {
		switch (glFormat) {
		case 6406: // GL_ALPHA
		case 6409: // GL_LUMINANCE
		case 6403: // GL_RED
		case 6402: // GL_DEPTH_COMPONENT
			return 1;
		case 6410: // GL_LUMINANCE_ALPHA
			return 2;
		case 6407: // GL_RGB
		case 32992: // GL_BGR
			return 3;
		case 6408: // GL_RGBA
		case 32993: // GL_BGRA
			return 4;
		default:
			// Any other format throws, so callers must pass one of the formats listed above.
			throw new IllegalArgumentException("");
		}
	}
}

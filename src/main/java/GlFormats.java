/**
 * Maps the pixel formats to their GL pixel format constants.
 */
final class GlFormats {
	static final int getGlPixelFormat(byte key, PixelFormat format) {
		if (format == BufferObject.pixelFormat)
			return 6407; // GL_RGB
		if (format == TextureUtil.pixelFormat)
			return 6408; // GL_RGBA
		if (format == ScriptConstant.pixelFormat)
			return 6410; // GL_LUMINANCE_ALPHA
		if (format == LocTypeUtil.pixelFormat)
			return 6145; // GL_DEPTH_COMPONENT
		throw new IllegalStateException();
	}
}

/**
 * Maps the pixel formats to their GL pixel format constants.
 */
final class GlFormats {
	static final int getGlPixelFormat(byte key, PixelFormat format) {
		if (format == BufferObject.pixelFormat)
			return 6407; // GL_RGB
		if (format == TextureUtil.pixelFormat)
			return 6408; // GL_RGBA
		if (format == AlphaFormats.alphaFormat)
			return 6406; // GL_ALPHA
		if (format == LuminanceFormats.luminanceFormat)
			return 6409; // GL_LUMINANCE
		if (format == ScriptConstant.pixelFormat)
			return 6410; // GL_LUMINANCE_ALPHA
		if (format == LocTypeUtil.pixelFormat)
			return 6145; // GL_DEPTH_COMPONENT
		throw new IllegalStateException();
	}

	/**
	 * The GL pixel format that storage of the given internal format is allocated with: the float
	 * formats give their component layout, the others are their own pixel format.
	 */
	static final int toGlFormat(byte key, int internalFormat) {
		switch (internalFormat) {
		case 34836: // GL_RGBA32F
		case 34842: // GL_RGBA16F
			return 6408;
		case 34837: // GL_RGB32F
		case 34843: // GL_RGB16F
			return 6407;
		case 34838: // GL_ALPHA32F
		case 34844: // GL_ALPHA16F
			return 6406;
		case 34840: // GL_LUMINANCE32F
		case 34846: // GL_LUMINANCE16F
			return 6409;
		case 34841: // GL_LUMINANCE_ALPHA32F
		case 34847: // GL_LUMINANCE_ALPHA16F
			return 6410;
		default:
			return internalFormat;
		}
	}
}

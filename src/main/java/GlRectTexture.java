/*
 * Wraps a rectangle texture that is filled at construction from int, byte or float arrays, or left
 * empty, and whose regions can be rewritten later. Coordinates pass through scaleX and scaleY
 * unchanged, since rectangle textures are addressed in texels, and isPowerOfTwo always reports
 * false. Each upload binds the texture first and resets any unpack row length or alignment it
 * changed to 0 and 4.
 */
import jaggl.OpenGL;

final class GlRectTexture extends GlBindableTexture implements TextureHandle {
	static int scaleCalls;
	private int width;
	static float floatScale = 1.0F;
	static int widthCalls;
	static int heightCalls;
	static int[][] pixelCache = new int[6][];
	static int wrapCalls;
	static int intSubImageCalls;
	static int adCheckCalls;
	private int height;
	static int heightScaleCalls;
	static int byteSubImageCalls;
	static int readyCalls;

	@Override
	public final int getWidth(byte dummy) {
		if (dummy != -93)
			return -90;
		widthCalls++;
		return width;
	}

	GlRectTexture(OpenGlToolkit canvas, PixelFormat format, int texWidth, int texHeight, float[] pixels, int offset, int rowLength) {
		// For float pixels, offset counts floats and is multiplied by 4 into bytes. Row length is
		// set even when it is 0, which GL reads as rows exactly width long.
		super(canvas, 34037, format, CacheGroupA.floatType, texWidth * texHeight, false);
		width = texWidth;
		height = texHeight;
		context.bindTexture(false, this);
		OpenGL.glPixelStorei(3314, rowLength);
		OpenGL.glTexImage2Df(target, 0, getGlInternalFormat(false), width, height, 0, TextureOperationTexture.getGlPixelFormat((byte) 61, pixelFormat), 5126, pixels, 4 * offset);
		OpenGL.glPixelStorei(3314, 0);
	}

	@Override
	public final float scaleX(float value, int dummy) {
		if (dummy != -8639)
			return -0.3711798F;
		scaleCalls++;
		return value;
	}

	@Override
	public final void writePixels(int x, int regionWidth, int y, int rowLength, int offset, int[] pixels, int regionHeight, int dummy) {
		intSubImageCalls++;
		// A rowLength of 0 means tightly packed rows. The unpack row length is only touched when
		// it differs from the region width; for example, a 16-wide region taken from a 64-wide
		// buffer sets it to 64 and resets it to 0 afterwards.
		if (rowLength == 0)
			rowLength = regionWidth;
		context.bindTexture(false, this);
		if (regionWidth != rowLength)
			OpenGL.glPixelStorei(3314, rowLength);
		int check = 38 / ((62 - dummy) / 56);
		OpenGL.glTexSubImage2Di(target, 0, x, y, regionWidth, regionHeight, 32993, context.intPixelType, pixels, 4 * offset);
		if (rowLength != regionWidth)
			OpenGL.glPixelStorei(3314, 0);
	}

	@Override
	public final void uploadBytes(byte[] pixels, int y, int regionWidth, int regionHeight, PixelFormat format, boolean apply, int x, int offset, int rowLength) {
		byteSubImageCalls++;
		context.bindTexture(false, this);
		if (rowLength == 0)
			rowLength = regionWidth;
		// Alignment 1 lets byte rows of any width be read with no padding between them.
		OpenGL.glPixelStorei(3317, 1);
		if (regionWidth != rowLength)
			OpenGL.glPixelStorei(3314, rowLength);
		// The upload happens only when apply is true; both unpack settings are always restored.
		if (apply) {
			OpenGL.glTexSubImage2Dub(target, 0, x, y, regionWidth, regionHeight, TextureOperationTexture.getGlPixelFormat((byte) 61, format), 5121, pixels, offset);
		}
		if (rowLength != regionWidth)
			OpenGL.glPixelStorei(3314, 0);
		OpenGL.glPixelStorei(3317, 4);
	}

	static final boolean isVideoAdNotShowing(int dummy) {
		adCheckCalls++;
		int check = 98 % ((-5 - dummy) / 37);
		if (BrowserFlags.js_enabled) {
			try {
				// Returns true unless JavaScript is enabled and the page reports a video ad
				// showing. Any failure of the call, including a null result failing to unbox, also
				// counts as not showing.
				if (!(Boolean) JavaScriptInterface.call_js_method("showingVideoAd", AppletHolder.applet, 21190))
					return true;
				return false;
			} catch (Throwable throwable) {
				return true;
			}
		}
		return true;
	}

	@Override
	public final int getHeight(int dummy) {
		if (dummy >= -55)
			return 25;
		heightCalls++;
		return height;
	}

	@Override
	public final void configure(boolean repeatS, int dummy, boolean repeatT) {
		if (dummy != 27469)
			scaleY(0.7959194F, (byte) -4);
		wrapCalls++;
	}

	@Override
	public final float scaleY(float value, byte dummy) {
		if (dummy <= 24)
			return 0.07406468F;
		heightScaleCalls++;
		return value;
	}

	@Override
	public final boolean isPowerOfTwo(boolean dummy) {
		if (dummy)
			return false;
		readyCalls++;
		return false;
	}

	GlRectTexture(OpenGlToolkit canvas, int texWidth, int texHeight, int[] pixels, int offset, int rowLength) {
		super(canvas, 34037, TextureUtil.pixelFormat, CacheGroupA.byteType, texWidth * texHeight, false);
		height = texHeight;
		width = texWidth;
		context.bindTexture(false, this);
		OpenGL.glPixelStorei(3314, rowLength);
		// Int pixels use the fixed internal and pixel formats shown rather than pixelFormat, and
		// the offset in ints is scaled by 4 to bytes.
		OpenGL.glTexImage2Di(target, 0, 6408, width, height, 0, 32993, context.intPixelType, pixels, 4 * offset);
		OpenGL.glPixelStorei(3314, 0);
	}

	public static void clearPixelCache(byte dummy) {
		if (dummy == -70)
			pixelCache = null;
	}

	GlRectTexture(OpenGlToolkit canvas, PixelFormat format, int texWidth, int texHeight, byte[] pixels, int offset, int rowLength) {
		super(canvas, 34037, format, CacheGroupA.byteType, texWidth * texHeight, false);
		width = texWidth;
		height = texHeight;
		context.bindTexture(false, this);
		// Alignment 1 is set before the byte upload and reset to 4 after it, as in uploadBytes.
		OpenGL.glPixelStorei(3317, 1);
		OpenGL.glPixelStorei(3314, rowLength);
		OpenGL.glTexImage2Dub(target, 0, getGlInternalFormat(false), width, height, 0, TextureOperationTexture.getGlPixelFormat((byte) 61, pixelFormat), 5121, pixels, offset);
		OpenGL.glPixelStorei(3314, 0);
		OpenGL.glPixelStorei(3317, 4);
	}

	GlRectTexture(OpenGlToolkit canvas, PixelFormat format, CacheGroupA type, int texWidth, int texHeight) {
		super(canvas, 34037, format, type, texWidth * texHeight, false);
		width = texWidth;
		height = texHeight;
		context.bindTexture(false, this);
		// No pixel data is given, so storage is only allocated, with the GL data type derived from
		// the given type.
		OpenGL.glTexImage2Dub(target, 0, getGlInternalFormat(false), texWidth, texHeight, 0, TextureOperationTexture.getGlPixelFormat((byte) 61, pixelFormat), ScriptEvent.getGlType(dataType, 124), null, 0);
	}
}

/*
 * Wraps an ordinary 2D texture built from int, byte or float arrays, or left empty, with sub-image
 * writers and wrap-mode setup. scaleX and scaleY divide by the stored size to turn texel positions
 * into normalised coordinates, and isPowerOfTwo always reports true. The class also holds
 * unrelated statics: loadCacheIds fills three font group ids from an archive, and clearCache nulls
 * the cached strings, packet and sprites.
 */
import jaggl.OpenGL;

final class GlTexture2D extends GlBindableTexture implements TextureHandle {
	private int width;
	private int height;
	static OutgoingPacket SCREEN_PACKET = new OutgoingPacket(36, 6);
	static boolean byteUploadFlag = false;
	static String[] cachedStrings;
	static int widthCalls;
	static int heightCalls;
	static int widthScaleCalls;
	static int heightScaleCalls;
	static int wrapCalls;
	static int intSubImageCalls;
	static int floatSubImageCalls;
	static int byteSubImageCalls;
	static int readyCalls;
	static int loadIdsCalls;
	static Sprite[] sprites;

	public static void clearCache(int dummy) {
		if (dummy != 3553)
			loadCacheIds(-103, null);
		cachedStrings = null;
		SCREEN_PACKET = null;
		sprites = null;
	}

	@Override
	public final boolean isPowerOfTwo(boolean dummy) {
		if (dummy) {
			return true;
		}
		readyCalls++;
		return true;
	}

	@Override
	public final float scaleY(float value, byte dummy) {
		heightScaleCalls++;
		if (dummy < 24)
			return -0.7187196F;
		return value / height;
	}

	@Override
	public final void configure(boolean repeatS, int dummy, boolean repeatT) {
		// Binding comes first because glTexParameteri acts on the bound texture. Each axis gets
		// repeat when its flag is true, else clamp-to-edge.
		context.bindTexture(false, this);
		wrapCalls++;
		if (dummy != 27469) {
			height = 21;
		}
		OpenGL.glTexParameteri(target, 10242, !repeatS ? 33071 : 10497);
		OpenGL.glTexParameteri(target, 10243, !repeatT ? 33071 : 10497);
	}

	/**
	 * Reads the group ids of the three loading fonts (small, normal and bold: "p11_full",
	 * "p12_full" and "b12_full") from the group names of the given sprite archive; FontLoader and
	 * GameSettings.getSettings take the font ids from here.
	 */
	static final void loadCacheIds(int dummy, Js5 archive) {
		loadIdsCalls++;
		IconIds.p11FullId = archive.getGroupId(2, "p11_full");
		BitmapIds.p12FullId = archive.getGroupId(2, "p12_full");
		int check = -21 % ((dummy + 57) / 57);
		IncomingPacket.b12FullId = archive.getGroupId(2, "b12_full");
	}

	@Override
	public final int getHeight(int dummy) {
		heightCalls++;
		if (dummy > -55)
			width = -82;
		return height;
	}

	final void uploadFloatSubImage(int x, float[] pixels, int offset, int regionWidth, int y, PixelFormat format, int rowLength, int regionHeight, byte dummy) {
		context.bindTexture(false, this);
		floatSubImageCalls++;
		if (dummy > -66)
			getWidth((byte) -98);
		// Row length is written as given, where 0 means rows exactly regionWidth long, and it is
		// reset to 0 afterwards.
		OpenGL.glPixelStorei(3314, rowLength);
		OpenGL.glTexSubImage2Df(target, 0, x, y, regionWidth, regionHeight, TextureOperationTexture.getGlPixelFormat((byte) 61, format), 5126, pixels, 4 * offset);
		OpenGL.glPixelStorei(3314, 0);
	}

	@Override
	public final void writePixels(int x, int regionWidth, int y, int rowLength, int offset, int[] pixels, int regionHeight, int dummy) {
		intSubImageCalls++;
		context.bindTexture(false, this);
		// Row length is always written here; a 0 passes straight to GL, which yields the same
		// tight packing as the rectangle texture's substitution.
		OpenGL.glPixelStorei(3314, rowLength);
		int check = 82 % ((dummy - 62) / 56);
		OpenGL.glTexSubImage2Di(target, 0, x, y, regionWidth, regionHeight, 32993, context.intPixelType, pixels, 4 * offset);
		OpenGL.glPixelStorei(3314, 0);
	}

	GlTexture2D(OpenGlToolkit canvas, PixelFormat format, int texWidth, int texHeight, boolean mipmapped, float[] pixels, int offset, int rowLength) {
		super(canvas, 3553, format, CacheGroupA.floatType, texWidth * texHeight, mipmapped);
		height = texHeight;
		width = texWidth;
		context.bindTexture(false, this);
		// For mipmapped textures, only tightly packed input starting at index 0 goes through the
		// inherited uploadFloats. Any row length or offset forces the direct level-0 upload, with
		// the offset converted to bytes.
		if (!mipmapped || rowLength != 0 || offset != 0) {
			OpenGL.glPixelStorei(3314, rowLength);
			OpenGL.glTexImage2Df(target, 0, getGlInternalFormat(false), texWidth, texHeight, 0, TextureOperationTexture.getGlPixelFormat((byte) 61, pixelFormat), 5126, pixels, 4 * offset);
			OpenGL.glPixelStorei(3314, 0);
		} else
			uploadFloats(texHeight, pixels, texWidth, target, (byte) -125);
	}

	@Override
	public final float scaleX(float value, int dummy) {
		widthScaleCalls++;
		if (dummy != -8639)
			loadCacheIds(57, null);
		// Example: x = 32 on a 128-wide texture gives 0.25.
		return value / width;
	}

	GlTexture2D(OpenGlToolkit canvas, PixelFormat format, CacheGroupA type, int texWidth, int texHeight) {
		super(canvas, 3553, format, type, texHeight * texWidth, false);
		width = texWidth;
		height = texHeight;
		context.bindTexture(false, this);
		// Allocates storage with no data; the GL data type comes from the given type.
		OpenGL.glTexImage2Dub(target, 0, getGlInternalFormat(false), texWidth, texHeight, 0, TextureOperationTexture.getGlPixelFormat((byte) 61, pixelFormat), ScriptEvent.getGlType(dataType, -119), null, 0);
	}

	@Override
	public final void uploadBytes(byte[] pixels, int y, int regionWidth, int regionHeight, PixelFormat format, boolean apply, int x, int offset, int rowLength) {
		byteSubImageCalls++;
		context.bindTexture(false, this);
		OpenGL.glPixelStorei(3317, 1);
		OpenGL.glPixelStorei(3314, rowLength);
		OpenGL.glTexSubImage2Dub(target, 0, x, y, regionWidth, regionHeight, TextureOperationTexture.getGlPixelFormat((byte) 61, format), 5121, pixels, offset);
		OpenGL.glPixelStorei(3314, 0);
		OpenGL.glPixelStorei(3317, 4);
		// The region is always uploaded; apply only decides whether byteUploadFlag is cleared
		// afterwards.
		if (!apply)
			byteUploadFlag = false;
	}

	GlTexture2D(OpenGlToolkit canvas, PixelFormat format, int texWidth, int texHeight, boolean mipmapped, byte[] pixels, int offset, int rowLength) {
		super(canvas, 3553, format, CacheGroupA.byteType, texWidth * texHeight, mipmapped);
		height = texHeight;
		width = texWidth;
		context.bindTexture(false, this);
		OpenGL.glPixelStorei(3317, 1);
		// Same split as the float constructor. Alignment 1 is set before the branch and reset
		// after it, so both paths read unpadded byte rows.
		if (mipmapped && rowLength == 0 && offset == 0) {
			uploadBytes(texHeight, 1, target, texWidth, pixels);
		} else {
			OpenGL.glPixelStorei(3314, rowLength);
			OpenGL.glTexImage2Dub(target, 0, getGlInternalFormat(false), texWidth, texHeight, 0, TextureOperationTexture.getGlPixelFormat((byte) 61, pixelFormat), 5121, pixels, offset);
			OpenGL.glPixelStorei(3314, 0);
		}
		OpenGL.glPixelStorei(3317, 4);
	}

	GlTexture2D(OpenGlToolkit canvas, int texWidth, int texHeight, boolean mipmapped, int[] pixels, int offset, int rowLength) {
		super(canvas, 3553, TextureUtil.pixelFormat, CacheGroupA.byteType, texWidth * texHeight, mipmapped);
		height = texHeight;
		width = texWidth;
		context.bindTexture(false, this);
		if (mipmapped && rowLength == 0 && offset == 0) {
			uploadInts(texHeight, texWidth, 16384, pixels, target);
		} else {
			OpenGL.glPixelStorei(3314, rowLength);
			// The direct path uses the fixed formats shown, not pixelFormat.
			OpenGL.glTexImage2Di(target, 0, 6408, width, height, 0, 32993, context.intPixelType, pixels, 4 * offset);
			OpenGL.glPixelStorei(3314, 0);
		}
	}

	@Override
	public final int getWidth(byte dummy) {
		widthCalls++;
		if (dummy != -93)
			return 120;
		return width;
	}
}

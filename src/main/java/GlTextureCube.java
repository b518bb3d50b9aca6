/*
 * A cube-map texture made of six square faces. Its constructors upload each face to consecutive
 * face targets starting at 34069 (bytes; ints, either directly or through client.buildMipmaps; or
 * empty storage) and then enable linear filtering. attachFace binds one face level to a
 * framebuffer attachment and records the framebuffer and attachment, so attachToFramebuffer can
 * later bind texture 0 there.
 */
import jaggl.OpenGL;

final class GlTextureCube extends GlTexture {

	@Override
	public final void attachToFramebuffer(int i) {
		// Binding texture 0 at the recorded target and attachment detaches whatever is there, and
		// the record is then reset.
		OpenGL.glFramebufferTexture2DEXT(attachedTarget, attachedAttachment, 3553, 0, 0);
		attachCallCount++;
		attachedTarget = i;
		attachedAttachment = -1;
	}

	static int attachCallCount;

	static final int getLastValue(int i) {
		if (i != 34067)
			textBuffer = null;
		getValueCallCount++;
		return CounterState.counter;
	}

	int faceSize;
	private int attachedAttachment = -1;
	private int attachedTarget = -1;

	final void attachFace(int glAttachment, int level, int faceTarget, boolean clearPrevious,
			int targetFramebuffer) {
		OpenGL.glFramebufferTexture2DEXT(targetFramebuffer, glAttachment, faceTarget, textureId,
				level);
		attachFaceCallCount++;
		attachedAttachment = glAttachment;
		attachedTarget = targetFramebuffer;
		if (!clearPrevious)
			attachedAttachment = -18;
	}

	static Js5 archive;

	public static void clearStatics2(byte i) {
		intArray = null;
		if (i == 16) {
			textBuffer = null;
			packetParser = null;
			archive = null;
		}
	}

	static int getValueCallCount;
	static int attachFaceCallCount;

	GlTextureCube(OpenGlToolkit canvas, int format, int faceSize, boolean mipmapped,
			byte faceData[][], int glPixelFormat) {
		// Memory is booked for six faces, so a faceSize of 256 gives 393216 pixels.
		super(canvas, 34067, format, faceSize * faceSize * 6, mipmapped);
		this.faceSize = faceSize;
		canvas.bindTexture(false, this);
		// faceData[face] feeds the face-th target in GL's cube-face order, and each entry is read
		// as faceSize×faceSize pixels.
		for (int face = 0; face < 6; face++)
			OpenGL.glTexImage2Dub(face + 34069, 0, internalFormat, faceSize, faceSize, 0, glPixelFormat,
					5121, faceData[face], 0);
		setLinearFiltering(0, true);
	}

	static int[] intArray;

	GlTextureCube(OpenGlToolkit canvas, int format, int faceSize, boolean mipmapped, int faceData[][]) {
		super(canvas, 34067, format, faceSize * faceSize * 6, mipmapped);
		this.faceSize = faceSize;
		canvas.bindTexture(false, this);
		// Mipmapped int data builds its levels through client.buildMipmaps. Otherwise only level 0
		// is uploaded, with the same pixel format and canvas.intPixelType.
		if (mipmapped)
			for (int face = 0; face < 6; face++)
				client.buildMipmaps(canvas.intPixelType, faceSize, faceData[face], 1, 32993, 34069 + face,
						faceSize, internalFormat);
		else
			for (int face = 0; face < 6; face++)
				OpenGL.glTexImage2Di(34069 + face, 0, internalFormat, faceSize, faceSize, 0, 32993,
						canvas.intPixelType, faceData[face], 0);
		setLinearFiltering(0, true);
	}

	GlTextureCube(OpenGlToolkit canvas, int format, int faceSize) {
		super(canvas, 34067, format, 6 * (faceSize * faceSize), false);
		this.faceSize = faceSize;
		canvas.bindTexture(false, this);
		for (int face = 0; face < 6; face++)
			OpenGL.glTexImage2Dub(34069 + face, 0, internalFormat, faceSize, faceSize, 0,
					ProducerFrameBuffer.toGlFormat((byte) -111, internalFormat), 5121, null, 0);
		setLinearFiltering(0, true);
	}

	static TextBuffer textBuffer = new TextBuffer("", 11);
	static PacketParser packetParser = new PacketParser(2, 1);
}

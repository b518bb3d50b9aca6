/*
 * A one-dimensional texture whose constructor uploads a row of unsigned-byte pixels and enables
 * linear filtering. setWrapS picks repeating or clamped wrapping on s. getAllowedModes returns a
 * fresh array of the left, centre and right alignment modes.
 */
import jaggl.OpenGL;

final class GlTexture1D extends GlTexture {

	@Override
	public final void attachToFramebuffer(int i) {
		attachCallCount++;
		if (i != -1) {
			attachToFramebuffer(-38);
		}
	}

	static boolean unusedFlag = false;
	// The y of the game's view (GameStateReset.setViewport), where the hover text is drawn.
	static int unusedTarget = -1;

	final void setWrapS(byte b, boolean repeat) {
		if (b != -37)
			clearStatics(68);
		wrapCallCount++;
		canvas.bindTexture(false, this);
		OpenGL.glTexParameteri(target, 10242, repeat ? 10497 : 33071);
	}

	private int length;

	static final AlignmentMode[] getAllowedModes(byte b) {
		if (b > -8)
			getAllowedModes((byte) 123);
		getModesCallCount++;
		return new AlignmentMode[]{NodeDeque.ALIGN_LEFT, AlignCenterNode.ALIGN_CENTER,
				AlignRightNode.ALIGN_RIGHT};
	}

	GlTexture1D(OpenGlToolkit canvas, int format, int length, byte pixelData[], int glPixelFormat) {
		// length also serves as the pixel count for memory accounting.
		super(canvas, 3552, format, length, false);
		this.length = length;
		canvas.bindTexture(false, this);
		// An alignment of 1 lets a row of any byte length be read without padding. Restoring 4
		// returns later uploads to the GL default.
		OpenGL.glPixelStorei(3317, 1);
		OpenGL.glTexImage1Dub(target, 0, format, this.length, 0, glPixelFormat, 5121, pixelData, 0);
		OpenGL.glPixelStorei(3317, 4);
		setLinearFiltering(0, true);
	}

	static int wrapCallCount;
	static int unusedCounter = 0;
	static int attachCallCount;
	static int getModesCallCount;
	static PlayerEntity[] localPlayerEntities = new PlayerEntity[2048];
	static IncomingPacket incomingPacket = new IncomingPacket(11, 2);

	public static void clearStatics(int i) {
		localPlayerEntities = null;
		if (i > 0)
			incomingPacket = null;
	}
}

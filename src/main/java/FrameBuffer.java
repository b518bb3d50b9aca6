/*
 * Wraps one OpenGL framebuffer object. It binds the object to its read, draw or combined targets,
 * attaches 2D textures, cube-map faces and render buffers to colour slots, and selects the read
 * and draw buffers. Each bind or unbind changes a bit in bindFlags, and resolveTarget then
 * recomputes currentTarget from those bits. The attach and buffer-select paths act on that target
 * and throw if nothing is bound. All attachments must share one size, which attachedMask,
 * attachedWidth and attachedHeight track. The static counters are only ever incremented in this
 * class.
 */
import jaggl.OpenGL;

final class FrameBuffer implements FrameBufferBinding
{
	/**
	 * bindDrawFramebuffer sets bit 4, bindReadDrawFramebuffer sets bit 2 and bindReadFramebuffer
	 * sets bit 1. They are cleared by unbindFramebuffer, unbindDrawFramebuffer and
	 * unbindReadFramebuffer respectively.
	 */
	private int bindFlags;
	static int readBindCount;
	static int detachCount;
	static int unbindReadCount;
	/**
	 * Indexed by colour slot, in step with the bits of attachedMask and with
	 * GraphicsToolkit.attachmentIds.
	 */
	private FramebufferAttachable[] attachments;
	static int attachTextureCount;
	static int attachRenderbufferCount;
	static int detachDepthCount;
	static int unbindFramebufferCount;
	private int framebufferId;
	static int drawBufferCount;
	static int alphanumCallCount;
	/**
	 * Holds -1 when no bind bit is set; the attach and buffer-select methods throw in that state.
	 */
	private int currentTarget;
	private int attachedWidth;
	static NodeList[] nodeLists = new NodeList[5];
	private OpenGlToolkit context;
	static int stateQueryCount;
	private int attachedHeight;
	static int finalizeCount;
	static int attachRenderbufferCalls;
	static ParticleList particleList;
	/**
	 * Bit n set means colour slot n holds an attachment; together with attachedWidth and
	 * attachedHeight it enforces one size across all attachments.
	 */
	private int attachedMask;
	static int bindReadDrawCount;
	static int checkStatusCount;
	static int readBufferCount;
	static int unbindDrawCount;
	static int drawBindCount;
	static int attachBufferCount;

	@Override
	public final void bindDrawFramebuffer(byte dummyA)
	{
		drawBindCount++;
		OpenGL.glBindFramebufferEXT(36160, framebufferId);
		bindFlags |= 4;
		currentTarget = resolveTarget(-30781);
		if(dummyA != 29)
			currentTarget = -126;
	}

	@Override
	public final void unbindDrawFramebuffer(byte dummyA)
	{
		OpenGL.glBindFramebufferEXT(36009, 0);
		unbindDrawCount++;
		bindFlags &= ~2;
		currentTarget = resolveTarget(-30781);
		int k = -116 % ((13 - dummyA) / 39);
	}

	@Override
	public final void bindReadFramebuffer(boolean dummyA)
	{
		OpenGL.glBindFramebufferEXT(36008, framebufferId);
		readBindCount++;
		bindFlags |= 1;
		if(!dummyA)
			currentTarget = resolveTarget(-30781);
	}

	final void detachAttachment(byte dummyA, int slotIndex)
	{
		detachCount++;
		if(attachments[slotIndex] != null)
			attachments[slotIndex].attachToFramebuffer(-1);
		// Clearing the bit lets the next attachment set the size anew once no other slot remains
		// attached.
		attachedMask &= ~(1 << slotIndex);
		int j = 65 / ((dummyA - 24) / 40);
		attachments[slotIndex] = null;
	}

	final void attachBuffer(GlTextureCube attachment, int mipLevel, int slotIndex, byte dummyA)
	{
		if(dummyA == -99)
		{
			attachRenderbufferCount++;
			attachRenderbuffer((byte)-74, 0, mipLevel, attachment, slotIndex);
		}
	}

	private final void attachTexture(int dummyA, int dummyB, int dummyC, Texture2D texture)
	{
		try
		{
			attachTextureCount++;
			// ~currentTarget == 0 holds exactly when currentTarget is -1, meaning nothing is
			// bound.
			if(~currentTarget == 0)
				throw new RuntimeException();
			if(dummyA == -17)
			{
				int bit = 1 << dummyC;
				// True when no slot other than this one is attached, so this texture defines the
				// size. With mask 0b001, slot 0 gives ~1 & 1 = 0 and resets the size, while slot 2
				// gives ~4 & 1 = 1, so the sizes must match.
				if((~bit & attachedMask) == 0)
				{
					attachedWidth = texture.width;
					attachedHeight = texture.height;
				} else if(attachedHeight != texture.height || texture.width != attachedWidth)
					throw new RuntimeException();
				texture.attachTo(dummyB, currentTarget, (byte)-82, GraphicsToolkit.attachmentIds[dummyC]);
				attachments[dummyC] = texture;
				attachedMask |= bit;
			}
		} catch(RuntimeException runtimeexception)
		{
			// Any failure is rethrown through GroundDecoration.wrapException, tagged with the
			// arguments; objects appear as "{...}" and nulls as "null".
			throw GroundDecoration.wrapException(runtimeexception, "ufa.J(" + dummyA + ',' + dummyB + ',' + dummyC + ',' + (texture != null ? "{...}" : "null") + ')');
		}
	}

	private final int resolveTarget(int dummyA)
	{
		stateQueryCount++;
		// Bits are tested in the order 4, 2, 1, so the first set bit wins; for example, flags 5
		// resolves to the bit-4 target.
		if((bindFlags & 4) != 0)
			return 36160;
		if(dummyA != -30781)
			nodeLists = null;
		if((bindFlags & 2) != 0)
			return 36009;
		if((1 & bindFlags) != 0)
			return 36008;
		return -1;
	}

	final void setReadBuffer(int dummyA, boolean dummyB)
	{
		try
		{
			if(dummyB)
				context = null;
			readBufferCount++;
			if(currentTarget == -1)
				throw new RuntimeException();
			// The slot index maps to a GL attachment through GraphicsToolkit.attachmentIds, the
			// same table the attach methods use.
			OpenGL.glReadBuffer(GraphicsToolkit.attachmentIds[dummyA]);
		} catch(RuntimeException runtimeexception)
		{
			throw GroundDecoration.wrapException(runtimeexception, "ufa.D(" + dummyA + ',' + dummyB + ')');
		}
	}

	private final void attachRenderbuffer(byte dummyA, int dummyB, int dummyC, GlTextureCube cubeTexture, int dummyE)
	{
		try
		{
			attachRenderbufferCalls++;
			if(~currentTarget == 0)
				throw new RuntimeException();
			int bit = 1 << dummyE;
			if((~bit & attachedMask) == 0)
			{
				// A cube face is square, so faceSize supplies both dimensions.
				attachedWidth = cubeTexture.faceSize;
				attachedHeight = cubeTexture.faceSize;
			} else if(cubeTexture.faceSize != attachedHeight || cubeTexture.faceSize != attachedWidth)
				throw new RuntimeException();
			cubeTexture.attachFace(GraphicsToolkit.attachmentIds[dummyE], dummyB, dummyC, true, currentTarget);
			if(dummyA != -74)
				framebufferId = -29;
			attachments[dummyE] = cubeTexture;
			attachedMask |= bit;
		} catch(RuntimeException runtimeexception)
		{
			throw GroundDecoration.wrapException(runtimeexception, "ufa.C(" + dummyA + ',' + dummyB + ',' + dummyC + ',' + (cubeTexture != null ? "{...}" : "null") + ',' + dummyE + ')');
		}
	}

	final boolean isComplete(int dummyA)
	{
		if(dummyA != 28296)
			bindFlags = -126;
		checkStatusCount++;
		// Checks the target last resolved. Only the single status value compared below counts as
		// complete; every other status gives false.
		int status = OpenGL.glCheckFramebufferStatusEXT(currentTarget);
		if(status != 36053)
			return false;
		return true;
	}

	@Override
	public final void bindReadDrawFramebuffer(int dummyA)
	{
		bindReadDrawCount++;
		OpenGL.glBindFramebufferEXT(36009, framebufferId);
		bindFlags |= 2;
		currentTarget = resolveTarget(-30781);
		if(dummyA <= 48)
			detachAttachment((byte)107, 55);
	}

	final void attachTextureBuffer(int dummyA, RenderBuffer textureBuffer, int dummyC)
	{
		try
		{
			attachBufferCount++;
			if(currentTarget == -1)
				throw new RuntimeException();
			int j = 26 % ((dummyC - 20) / 62);
			int bit = 1 << dummyA;
			if((~bit & attachedMask) == 0)
			{
				attachedWidth = textureBuffer.width;
				attachedHeight = textureBuffer.height;
			} else if(textureBuffer.width != attachedWidth || textureBuffer.height != attachedHeight)
				throw new RuntimeException();
			textureBuffer.attachTo(GraphicsToolkit.attachmentIds[dummyA], (byte)44, currentTarget);
			attachments[dummyA] = textureBuffer;
			attachedMask |= bit;
		} catch(RuntimeException runtimeexception)
		{
			throw GroundDecoration.wrapException(runtimeexception, "ufa.M(" + dummyA + ',' + (textureBuffer != null ? "{...}" : "null") + ',' + dummyC + ')');
		}
	}

	@Override
	public final void unbindFramebuffer(int dummyA)
	{
		OpenGL.glBindFramebufferEXT(36160, 0);
		unbindFramebufferCount++;
		bindFlags &= ~4;
		if(dummyA != 6181)
			attachTextureBuffer(54, null, -116);
		currentTarget = resolveTarget(-30781);
	}

	final void attachTextureLevel(Texture2D texture, byte dummyA, int dummyB)
	{
		attachTexture(-17, 0, dummyB, texture);
		if(dummyA == -6)
			detachDepthCount++;
	}

	public static void releaseStatics(int version)
	{
		nodeLists = null;
		particleList = null;
		if(version != 172)
			particleList = null;
	}

	static final boolean is_alphanum(int dummyA, char dummyB)
	{
		alphanumCallCount++;
		if(dummyA != -66)
			releaseStatics(-25);
		// Only ASCII digits and letters pass; for example, '_' and 'é' both return false.
		if(dummyB >= '0' && dummyB <= '9')
			return true;
		if(dummyB >= 'A' && dummyB <= 'Z')
			return true;
		if(dummyB >= 'a' && dummyB <= 'z')
			return true;
		return false;
	}

	@Override
	public final void unbindReadFramebuffer(boolean dummyA)
	{
		unbindReadCount++;
		OpenGL.glBindFramebufferEXT(36008, 0);
		bindFlags &= ~1;
		currentTarget = resolveTarget(-30781);
		if(dummyA)
			attachRenderbuffer((byte)33, -41, -101, null, -80);
	}

	final void setDrawBuffer(byte dummyA, int dummyB)
	{
		try
		{
			drawBufferCount++;
			if(currentTarget == -1)
				throw new RuntimeException();
			if(dummyA < -53)
				OpenGL.glDrawBuffer(GraphicsToolkit.attachmentIds[dummyB]);
		} catch(RuntimeException runtimeexception)
		{
			throw GroundDecoration.wrapException(runtimeexception, "ufa.E(" + dummyA + ',' + dummyB + ')');
		}
	}

	@Override
	protected final void finalize()
		throws Throwable
	{
		// Hands the framebuffer id back to the owning context through releaseHandle when the
		// object is collected.
		context.releaseHandle(framebufferId, 4);
		finalizeCount++;
		super.finalize();
	}

	FrameBuffer(OpenGlToolkit glContext)
	{
		bindFlags = 0;
		currentTarget = -1;
		attachments = new FramebufferAttachable[9];
		// Refuses a context that is not ready before any GL call is made.
		if(!glContext.isReady())
			throw new IllegalStateException("");
		context = glContext;
		// The id arrives through the shared scratch array and is copied out at once, before
		// another call can overwrite it.
		OpenGL.glGenFramebuffersEXT(1, OpenGLState.scratchIds, 0);
		framebufferId = OpenGLState.scratchIds[0];
	}

	static 
	{
		// Gives each of the five nodeLists entries a new NodeList and creates particleList;
		// releaseStatics drops both.
		for(int k = 0; k < nodeLists.length; k++)
			nodeLists[k] = new NodeList();
		particleList = new ParticleList();
	}
}

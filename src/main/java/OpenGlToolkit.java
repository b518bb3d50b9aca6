import jaclib.memory.heap.NativeHeap;
import jaggl.OpenGL;

/**
 * The OpenGL toolkit: its texture units and bound objects, the memory its textures and buffers
 * use, and the GL names released by finalizers, which are deleted later on the GL thread.
 */
abstract class OpenGlToolkit extends HardwareToolkit implements ResourceNode {
	int bufferMemory;
	int textureMemory;
	// GL_UNSIGNED_INT_8_8_8_8_REV, so int ARGB pixels upload as GL_BGRA.
	int intPixelType = 33639;
	boolean supportsMipmapGeneration;
	boolean floatTextures;
	int textureSize = 128;
	int activeTextureUnit;
	int[] textureUnitTargets = new int[4];
	private Object[] boundTextures = new Object[4];
	IndexBuffer boundIndexBuffer;
	VertexBuffer boundVertexBuffer;
	int[] releasedTextures = new int[1000];
	int releasedTextureCount;
	int[] releasedBuffers = new int[1000];
	int releasedBufferCount;
	// The memory of the buffers kept on the client side (BufferHolder) rather than in GL buffers.
	NativeHeap nativeHeap;

	final int getActiveTextureUnit(byte check) {
		return activeTextureUnit;
	}

	final boolean supportsFloatTextures() {
		return floatTextures;
	}

	/**
	 * Bytes a texel of the given GL internal format takes.
	 */
	final int getBytesPerPixel(int internalFormat, int check) {
		switch (internalFormat) {
		case 6406: // GL_ALPHA
		case 6409: // GL_LUMINANCE
		case 6145: // GL_DEPTH_COMPONENT
			return 1;
		case 6410: // GL_LUMINANCE_ALPHA
			return 2;
		case 6407: // GL_RGB
			return 3;
		case 34842: // GL_RGBA16F
			return 8;
		case 34836: // GL_RGBA32F
			return 16;
		default: // GL_RGBA and the rest
			return 4;
		}
	}

	/**
	 * Binds the texture on the active unit, enabling its target there in place of the unit's
	 * previous one. Nothing is done when it is already bound, unless force is set.
	 */
	final void bindTexture(boolean force, GlTexture texture) {
		int unit = activeTextureUnit;
		if (!force && boundTextures[unit] == texture)
			return;
		int currentTarget = textureUnitTargets[unit];
		if (currentTarget != texture.target) {
			if (currentTarget != 0) {
				OpenGL.glBindTexture(currentTarget, 0);
				OpenGL.glDisable(currentTarget);
			}
			OpenGL.glEnable(texture.target);
			textureUnitTargets[unit] = texture.target;
		}
		OpenGL.glBindTexture(texture.target, texture.textureId);
		boundTextures[unit] = texture;
	}

	final void bindTexture(boolean force, GlTexture2 texture) {
		int unit = activeTextureUnit;
		if (!force && boundTextures[unit] == texture)
			return;
		texture.bind((byte) -33);
		boundTextures[unit] = texture;
	}

	final void bindIndexBuffer(IndexBuffer buffer, boolean force) {
		if (force || boundIndexBuffer != buffer)
			boundIndexBuffer = buffer;
	}

	/**
	 * Makes buffer the current vertex buffer.
	 */
	final void bindVertexBuffer(VertexBuffer buffer, int check) {
		if (boundVertexBuffer != buffer)
			boundVertexBuffer = buffer;
	}

	/**
	 * Queues a texture name for deletion and takes its bytes off the texture memory.
	 */
	final synchronized void deleteTexture(int textureId, int bytes, int check) {
		if (releasedTextureCount < releasedTextures.length)
			releasedTextures[releasedTextureCount++] = textureId;
		textureMemory -= bytes;
	}

	final void deleteTexture(int textureId, byte check, int bytes) {
		deleteTexture(textureId, bytes, (int) check);
	}

	/**
	 * Queues a buffer name for deletion and takes its bytes off the buffer memory.
	 */
	final synchronized void releaseBuffer(int bufferId, int check, int bytes) {
		if (releasedBufferCount < releasedBuffers.length)
			releasedBuffers[releasedBufferCount++] = bufferId;
		bufferMemory -= bytes;
	}

	// Capabilities that decide which texture target a texture of any size gets.
	boolean supportsNonPowerOfTwo;
	boolean supportsRectangleTextures;
	// World units per texel of the ground, as a scale and as a shift; the scratch packet index
	// data is assembled in, and the byte order it is written in.
	int unitScale;
	int scaleShift;
	Packet scratchBuffer;
	boolean bigEndian;

	abstract void setLightingEnabled(boolean enabled, int check);

	abstract void setFogEnabled(boolean enabled, byte check);

	/**
	 * Binds the texture with the given id; -2 binds none.
	 */
	abstract void bindTexture(byte check, int textureId);

	abstract void setTextureCombine(int mode, int check);

	abstract void setBlendMode(int mode, int check);
}

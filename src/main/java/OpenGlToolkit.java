import jaclib.memory.Buffer;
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
	/**
	 * Caches what each unit holds so repeated binds skip the GL call; force bypasses the cache.
	 */
	private Object[] boundTextures = new Object[4];
	IndexBuffer boundIndexBuffer;
	VertexStorage boundVertexBuffer;
	/**
	 * Up to 1000 names wait until deleteReleased resets the count; beyond that, names are not
	 * queued.
	 */
	int[] releasedTextures = new int[1000];
	int releasedTextureCount;
	int[] releasedBuffers = new int[1000];
	int releasedBufferCount;
	int[] releasedFramebuffers = new int[1000];
	int releasedFramebufferCount;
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
		case 6402: // GL_DEPTH_COMPONENT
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
		// Only one target stays enabled per unit. With two enabled, GL would choose by its own
		// target precedence.
		int currentTarget = textureUnitTargets[unit];
		if (currentTarget != texture.target) {
			if (currentTarget != 0) {
				// The old target is unbound and disabled before the new one is enabled.
				OpenGL.glBindTexture(currentTarget, 0);
				OpenGL.glDisable(currentTarget);
			}
			OpenGL.glEnable(texture.target);
			textureUnitTargets[unit] = texture.target;
		}
		OpenGL.glBindTexture(texture.target, texture.textureId);
		boundTextures[unit] = texture;
	}

	final void bindTexture(boolean force, BindableTexture texture) {
		int unit = activeTextureUnit;
		if (!force && boundTextures[unit] == texture)
			return;
		// The texture binds itself; recording it here lets the next identical call be skipped.
		texture.bind((byte) -33);
		boundTextures[unit] = texture;
	}

	/**
	 * Binds the buffer as the element array buffer (GL_ELEMENT_ARRAY_BUFFER); null binds none.
	 */
	final void bindIndexBuffer(IndexBuffer buffer, boolean force) {
		if (force || boundIndexBuffer != buffer) {
			// With null, 0 unbinds any element buffer, so indices come from client memory.
			OpenGL.glBindBufferARB(34963, buffer != null ? buffer.bufferId : 0);
			boundIndexBuffer = buffer;
		}
	}

	/**
	 * Binds the buffer as the vertex array buffer (GL_ARRAY_BUFFER); a buffer in client memory,
	 * or null, binds none.
	 */
	final void bindVertexBuffer(VertexStorage buffer, int check) {
		if (boundVertexBuffer != buffer) {
			// The cache compares buffer objects; a client-memory buffer still records itself here
			// while binding 0.
			OpenGL.glBindBufferARB(34962, buffer != null ? buffer.getVertexBufferId((byte) -104) : 0);
			boundVertexBuffer = buffer;
		}
	}

	/**
	 * Queues a texture name for deletion and takes its bytes off the texture memory.
	 */
	final synchronized void deleteTexture(int textureId, int bytes, int check) {
		// Synchronized because finalizers queue names off the GL thread while deleteReleased
		// drains them on it.
		if (releasedTextureCount < releasedTextures.length)
			releasedTextures[releasedTextureCount++] = textureId;
		// The bytes come off at once, before GL has actually deleted the name.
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
	// The order a vertex colour's bytes are stored in: 0 blue first, any other red first, as GL
	// reads a colour of four unsigned bytes.
	int colourOrder = 1;

	abstract void setLightingEnabled(boolean enabled, int check);

	abstract void setFogEnabled(boolean enabled, byte check);

	/**
	 * Binds the texture with the given id; a negative id binds none.
	 */
	abstract void bindTexture(byte check, int textureId);

	abstract void setTextureCombine(int mode, int check);

	abstract void setBlendMode(int mode, int check);

	/**
	 * Queues a frame buffer name for deletion.
	 */
	final synchronized void releaseHandle(int framebufferId, int check) {
		if (releasedFramebufferCount < releasedFramebuffers.length)
			releasedFramebuffers[releasedFramebufferCount++] = framebufferId;
	}

	/**
	 * Deletes the texture, buffer and frame buffer names queued by the finalizers; called on the
	 * GL thread at the end of each frame.
	 */
	final synchronized void deleteReleased() {
		// Each delete is skipped when its queue is empty.
		if (releasedTextureCount > 0)
			OpenGL.glDeleteTextures(releasedTextureCount, releasedTextures, 0);
		if (releasedBufferCount > 0)
			OpenGL.glDeleteBuffersARB(releasedBufferCount, releasedBuffers, 0);
		if (releasedFramebufferCount > 0)
			OpenGL.glDeleteFramebuffersEXT(releasedFramebufferCount, releasedFramebuffers, 0);
		// All three counts reset together, so each name is deleted once.
		releasedTextureCount = releasedBufferCount = releasedFramebufferCount = 0;
	}

	// The size of the canvas drawn on, and the frame buffer capabilities: frame buffer objects,
	// blits between them, multisampled render buffers and the samples asked for.
	int width;
	int height;
	boolean framebufferSupported;
	boolean blitSupported;
	boolean multisampleSupported;
	int sampleCount;

	// Frame buffers are bound whole (GL_FRAMEBUFFER), for drawing (GL_DRAW_FRAMEBUFFER) or for
	// reading (GL_READ_FRAMEBUFFER).
	final void bindFramebuffer(FrameBufferBinding framebuffer, boolean check) {
		framebuffer.bindDrawFramebuffer((byte) 29);
	}

	final void unbindFramebuffer(FrameBufferBinding framebuffer, byte check) {
		framebuffer.unbindFramebuffer(6181);
	}

	final void bindDrawFramebuffer(FrameBufferBinding framebuffer, int check) {
		framebuffer.bindReadDrawFramebuffer(127);
	}

	final void unbindDrawFramebuffer(FrameBufferBinding framebuffer, int check) {
		framebuffer.unbindDrawFramebuffer((byte) 127);
	}

	final void bindReadFramebuffer(FrameBufferBinding framebuffer, int check) {
		framebuffer.bindReadFramebuffer(false);
	}

	final void unbindReadFramebuffer(boolean check, FrameBufferBinding framebuffer) {
		framebuffer.unbindReadFramebuffer(false);
	}

	/**
	 * Moves the viewport (the canvas's size) to start at (x, y), GL's y counting up.
	 */
	final void setOffset(int y, int x, byte check) {
		// Only the origin moves; the size stays the canvas's.
		OpenGL.glViewport(x, y, width, height);
	}

	/**
	 * Sets up drawing in screen pixels over the whole canvas: an orthographic projection with y
	 * down, the identity model view, and the viewport of the canvas.
	 */
	final void resetMatrices(int check) {
		OpenGL.glViewport(0, 0, width, height);
		// GL_PROJECTION.
		OpenGL.glMatrixMode(5889);
		OpenGL.glLoadIdentity();
		// With width 800, pixel x 400 maps to 400 * 2 / 800 - 1 = 0, the centre; y is flipped so 0
		// is the top.
		OpenGL.glTranslatef(-1.0F, 1.0F, 0.0F);
		OpenGL.glScalef(2.0F / width, -2.0F / height, 1.0F);
		// GL_MODELVIEW.
		OpenGL.glMatrixMode(5888);
		OpenGL.glLoadIdentity();
		OpenGL.glDisable(2929); // GL_DEPTH_TEST
		OpenGL.glDisable(2896); // GL_LIGHTING
		OpenGL.glDisable(2912); // GL_FOG
	}

	/**
	 * Texturing on for the first count units and off on the others.
	 */
	final void setActiveTextures(int count, int check) {
		// Saved because selectUnit overwrites activeTextureUnit; it is restored after the loop.
		int unit = activeTextureUnit;
		for (int index = 0; index < textureUnitTargets.length; index++) {
			selectUnit(index, (byte) 0);
			// Units below count are left as they are; nothing is enabled here.
			if (index >= count && textureUnitTargets[index] != 0) {
				OpenGL.glDisable(textureUnitTargets[index]);
				textureUnitTargets[index] = 0;
				boundTextures[index] = null;
			}
		}
		selectUnit(unit, (byte) 0);
	}

	/**
	 * Makes the unit the active texture unit (GL_TEXTURE0 + unit).
	 */
	final void selectUnit(int unit, byte check) {
		// 33984 is GL_TEXTURE0, so unit 2 selects 33986.
		OpenGL.glActiveTexture(33984 + unit);
		activeTextureUnit = unit;
	}

	/**
	 * Binds the texture on the active unit, or with null turns the unit's texturing off.
	 */
	final void setBoundTexture(boolean force, GlTexture texture) {
		if (texture != null) {
			bindTexture(force, texture);
			return;
		}
		int target = textureUnitTargets[activeTextureUnit];
		if (target != 0) {
			OpenGL.glBindTexture(target, 0);
			OpenGL.glDisable(target);
			textureUnitTargets[activeTextureUnit] = 0;
		}
		// The cache is cleared even when no target was enabled.
		boundTextures[activeTextureUnit] = null;
	}

	// The texture environment (GL_TEXTURE_ENV 8960) of the active unit: the combine functions of
	// RGB and alpha, and the sources and operands of their arguments.
	final void setTexEnvCombine(boolean check, int rgbFunction, int alphaFunction) {
		OpenGL.glTexEnvi(8960, 8704, 34160); // GL_TEXTURE_ENV_MODE, GL_COMBINE
		OpenGL.glTexEnvi(8960, 34161, rgbFunction); // GL_COMBINE_RGB
		OpenGL.glTexEnvi(8960, 34162, alphaFunction); // GL_COMBINE_ALPHA
	}

	final void setTexEnvArg(int argument, byte check, int operand, int source) {
		// argument picks the slot, so argument 1 gives 34177, GL_SOURCE1_RGB.
		OpenGL.glTexEnvi(8960, 34176 + argument, source); // GL_SOURCE0_RGB
		OpenGL.glTexEnvi(8960, 34192 + argument, operand); // GL_OPERAND0_RGB
	}

	final void setBlendFunc(int operand, int argument, boolean check, int source) {
		// argument 2 gives 34186, GL_SOURCE2_ALPHA; the RGB slots are set by setTexEnvArg.
		OpenGL.glTexEnvi(8960, 34184 + argument, source); // GL_SOURCE0_ALPHA
		OpenGL.glTexEnvi(8960, 34200 + argument, operand); // GL_OPERAND0_ALPHA
	}

	// Whether texture coordinates can be generated (glTexGen) for the material effects, and the
	// frames drawn so far, which the scrolling textures move with.
	boolean texGenSupported;
	int frameCounter;
	// The environment cube maps of the reflection effect; none are made.
	private GlTextureCube[] environmentMaps = new GlTextureCube[1];

	final GlTextureCube getTexture(int index) {
		// Only index 0 exists and it is never filled, so this gives null; any other index throws.
		return environmentMaps[index];
	}

	// The alpha of the texture environment's constant colour.
	private float[] environmentColour = { 1.0F, 1.0F, 1.0F, 1.0F };

	@Override
	final void setAlpha(float alpha) {
		this.alpha = alpha;
		// Only the alpha slot changes; the RGB of the constant colour stays 1.
		environmentColour[3] = alpha;
		OpenGL.glTexEnvfv(8960, 8705, environmentColour, 0); // GL_TEXTURE_ENV_COLOR
	}

	final void setColorWrite(boolean enabled, byte check) {
		// Alpha writes stay on whatever enabled is.
		OpenGL.glColorMask(enabled, enabled, enabled, true);
	}

	final void setDepthTest(boolean enabled) {
		if (enabled)
			OpenGL.glEnable(2929);
		else
			OpenGL.glDisable(2929);
	}

	/**
	 * The colour the vertices are blended with (GL_BLEND_COLOR), as ARGB.
	 */
	final void setBlendColor(int argb, int check) {
		// The unsigned shift keeps alpha 0..255: 0x80ff0000 gives red 1.0, green and blue 0, alpha
		// 128/255.
		OpenGL.glBlendColor((argb >> 16 & 0xff) / 255.0F, (argb >> 8 & 0xff) / 255.0F, (argb & 0xff) / 255.0F, (argb >>> 24) / 255.0F);
	}

	/**
	 * Points the vertex arrays at the attributes, each in its buffer: positions, texture
	 * coordinates, colours and normals; a null attribute turns its array off.
	 */
	final void bindAttributes(VertexAttribute position, byte check, VertexAttribute texCoord, VertexAttribute colour, VertexAttribute normal) {
		if (position != null) {
			// Binding comes before the pointer call, since GL records the array buffer bound at
			// that moment.
			bindVertexBuffer(position.buffer, 0);
			OpenGL.glVertexPointer(position.size, position.type, position.stride(), position.address());
		}
		// A null attribute disables its array, so GL reads no stale pointer for it.
		enableArray(32884, position != null); // GL_VERTEX_ARRAY
		if (texCoord != null) {
			bindVertexBuffer(texCoord.buffer, 0);
			OpenGL.glTexCoordPointer(texCoord.size, texCoord.type, texCoord.stride(), texCoord.address());
		}
		enableArray(32888, texCoord != null); // GL_TEXTURE_COORD_ARRAY
		if (colour != null) {
			bindVertexBuffer(colour.buffer, 0);
			OpenGL.glColorPointer(colour.size, colour.type, colour.stride(), colour.address());
		}
		enableArray(32886, colour != null); // GL_COLOR_ARRAY
		if (normal != null) {
			bindVertexBuffer(normal.buffer, 0);
			OpenGL.glNormalPointer(normal.type, normal.stride(), normal.address());
		}
		enableArray(32885, normal != null); // GL_NORMAL_ARRAY
	}

	private static final void enableArray(int array, boolean enabled) {
		if (enabled)
			OpenGL.glEnableClientState(array);
		else
			OpenGL.glDisableClientState(array);
	}

	// The buffer that setVertexStream chose, which setVertexLayout points the arrays at.
	private VertexBuffer streamBuffer;

	@Override
	final VertexBuffer createVertexBuffer(byte check, boolean streamed) {
		// Starts with stride 0 and no data.
		return new VertexBuffer(this, 0, (byte[]) null, 0, streamed);
	}

	@Override
	final void setVertexStream(VertexBuffer buffer, int check, int stream) {
		streamBuffer = buffer;
	}

	/**
	 * Points the arrays at the stream's buffer, each attribute of the layout (a GlVertexLayout) at
	 * its offset in the vertex: three floats for a position or normal, four bytes for a colour,
	 * floats for a texture coordinate.
	 */
	@Override
	final void setVertexLayout(byte check, RefreshCounter layout) {
		AttributeSpec spec = ((GlVertexLayout) layout).attributes;
		VertexAttribute position = null;
		VertexAttribute texCoord = null;
		VertexAttribute colour = null;
		VertexAttribute normal = null;
		int offset = 0;
		// Offsets add up in layout order: a 12-byte position then a 4-byte colour puts a texture
		// coordinate at 16.
		for (int index = 0; index < spec.getAttributeCount(1); index++) {
			AttributeType type = spec.getAttribute(index, -113);
			if (type == AttributeType.POSITION)
				position = new VertexAttribute(streamBuffer, 5126, 3, offset); // GL_FLOAT
			else if (type == AttributeType.NORMAL)
				normal = new VertexAttribute(streamBuffer, 5126, 3, offset);
			else if (type == AttributeType.COLOR)
				colour = new VertexAttribute(streamBuffer, 5121, 4, offset); // GL_UNSIGNED_BYTE
			else
				texCoord = new VertexAttribute(streamBuffer, 5126, type.byteSize / 4, offset);
			offset += type.byteSize;
		}
		bindAttributes(position, check, texCoord, colour, normal);
	}

	/**
	 * A fan of count triangles, which takes count + 2 vertices.
	 */
	@Override
	final void drawPrimitives(int count, int first, byte check, int type) {
		// Four triangles take six vertices.
		drawTriangles(first, type, check, count + 2);
	}

	/**
	 * The RGB argument's operand is the source's colour (GL_SRC_COLOR).
	 */
	@Override
	final void setTextureSource(int argument, int check, int source) {
		setTexEnvArg(argument, (byte) check, 768, source);
	}

	/**
	 * Draws count vertices of the bound arrays from first on, as primitives of the given GL
	 * mode.
	 */
	final void drawTriangles(int first, int mode, int check, int count) {
		OpenGL.glDrawArrays(mode, first, count);
	}

	/**
	 * Draws count 16-bit indices of the index buffer (a GL buffer, or client memory) from offset
	 * on, as primitives of the given GL mode.
	 */
	final void drawElements(int count, IndexStorage indices, int offset, byte check, int mode) {
		OpenGL.glBindBufferARB(34963, indices.getIndexBufferId(-5602));
		// Bound directly here, so the cache is cleared and the next bindIndexBuffer always
		// rebinds.
		boundIndexBuffer = null;
		// 5123 is GL_UNSIGNED_SHORT. offset is in bytes, so 6 skips three indices.
		OpenGL.glDrawElements(mode, count, 5123, indices.getIndexAddress(20055) + offset);
	}

	/**
	 * A GL vertex buffer filled from the native buffer's size bytes.
	 */
	final VertexStorage createBuffer(int size, boolean streamed, int stride, int check, Buffer buffer) {
		return new VertexBuffer(this, stride, buffer, size, streamed);
	}

	/**
	 * A GL vertex buffer of length bytes, vertices stride bytes apart, with the data when given.
	 */
	final VertexBuffer createVertexBuffer(byte[] data, boolean streamed, int stride, byte check, int length) {
		return new VertexBuffer(this, stride, data, length, streamed);
	}

	/**
	 * A GL index buffer holding the length bytes of indices of the given GL type.
	 */
	final IndexBuffer createIndexBuffer(byte[] data, int check, int length, boolean streamed, int type) {
		return new IndexBuffer(this, type, data, length, streamed);
	}

	// Whether the scene is clipped by its fog depth (LA) as the ground is drawn.
	boolean clipEnabled;

	/**
	 * The state the ground is drawn with: the texture, and blending, lighting and fog on or off.
	 */
	final void setState(int textureId, boolean blended, boolean lit, boolean fogged) {
		bindTexture((byte) 0, textureId);
		// Blend mode 1 when blended, 0 when not.
		setBlendMode(blended ? 1 : 0, 0);
		setLightingEnabled(lit, 0);
		setFogEnabled(fogged, (byte) 0);
	}
}

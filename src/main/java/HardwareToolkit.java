import jaclib.memory.Buffer;
import jaclib.memory.Stream;

/**
 * The part that the OpenGL and DirectX toolkits share: textures, index buffers and indexed
 * drawing.
 */
abstract class HardwareToolkit extends Canvas2D {
	/**
	 * The camera's view, as setCamera gives it: the particles are sorted by depth along it.
	 */
	CameraTransform viewMatrix = new CameraTransform();

	/**
	 * The alpha the particles are drawn with, which setAlpha sets.
	 */
	float alpha = 1.0F;

	abstract void setAlpha(float alpha);

	abstract void setTexture(boolean clamp, TextureHandle texture);

	/**
	 * Draws count primitives of the given type from the indices in indexBuffer, whose vertices
	 * lie in the range firstVertex to firstVertex + vertexCount - 1.
	 */
	abstract void drawIndexed(int vertexCount, int check, int count, int firstVertex, IndexBuffer indexBuffer, int primitiveType, int offset);

	/**
	 * Draws count triangle indices held in a client-side array of the given GL index type.
	 */
	abstract void drawElements(byte[] indices, int type, int count);

	abstract boolean supportsFormat(PixelFormat format, byte check, CacheGroupA dataType);

	abstract TextureHandle createArgbTexture(int width, int height, int check, int[] pixels, boolean repeat);

	abstract TextureHandle createAlphaTexture(byte[] pixels, int check, int width, boolean repeat, PixelFormat format, int height);

	abstract IndexBuffer createIndexBuffer(boolean streamed, int size);

	/**
	 * A streamed index buffer with room for count indices, which lock hands out to be filled.
	 */
	final IndexBuffer createIndexBuffer(byte check, int count) {
		// The buffer is made streamed with size 0, and allocate then sizes it for count indices.
		IndexBuffer buffer = createIndexBuffer(true, 0);
		buffer.allocate(count, check);
		return buffer;
	}

	/**
	 * A stream that writes into the buffer in the toolkit's byte order.
	 */
	abstract Stream createStream(Buffer buffer, byte check);

	// The state that the hardware sprites (GpuSprite) draw with: each sprite is a unit quad placed
	// by the position matrix (getCamera(int)), its texture mapped in by the active unit's texture
	// matrix (getTransform).

	/**
	 * A blank texture of the given format, width by height.
	 */
	abstract TextureHandle createRenderTarget(PixelFormat format, int check, int height, CacheGroupA dataType, int width);

	/**
	 * A texture holding the width by height ARGB pixels read from offset on, scanWidth per row.
	 */
	abstract TextureHandle createRenderTargetFromPixels(int[] pixels, int check, boolean repeat, int offset, int width, int scanWidth, int height);

	/**
	 * The position matrix, which submit loads.
	 */
	abstract CameraTransform getCamera(int check);

	/**
	 * The texture matrix of the active texture unit, which setBlend loads.
	 */
	abstract CameraTransform getTransform(int check);

	/**
	 * Sets up drawing in screen pixels.
	 */
	abstract void selectProgram(int check);

	/**
	 * The blend mode of what is drawn next: 0 opaque, any other blended.
	 */
	abstract void setDepthState(int check, int mode);

	/**
	 * The colour operation of what is drawn next: 0 leaves the texture's colours, any other
	 * tints them with the colour of setAlphaRef.
	 */
	abstract void setCullMode(int op, int check);

	/**
	 * This colour is used for the tint chosen by setCullMode and by the TextureSourcePresets
	 * source.
	 */
	abstract void setAlphaRef(byte check, int colour);

	/**
	 * The RGB combine mode of the active texture unit, with the texture combined with the
	 * primary colour (source 1) or with the unit before (source 0).
	 */
	abstract void setRasterState(int source, int check, int mode);

	/**
	 * The alpha combine mode of the active texture unit.
	 */
	abstract void setStateBlock(int mode, int check, int source);

	/**
	 * Loads the active unit's texture matrix into the given GL matrix.
	 */
	abstract void setBlend(int check, int matrixMode);

	/**
	 * Loads the position matrix.
	 */
	abstract void submit(boolean flag);

	/**
	 * Draws the unit quad through the loaded matrices, with texture coordinates on every unit
	 * that has a texture.
	 */
	abstract void beginDraw(byte check);

	/**
	 * Ends the drawing that beginDraw started.
	 */
	abstract void endDraw(byte check);

	/**
	 * Makes the given texture unit the active one.
	 */
	abstract void setFlags(int unit, int check);

	/**
	 * The wrap modes of the active unit's texture across and down.
	 */
	abstract void setSampler(int wrapS, int wrapT, int check);

	/**
	 * The layout of the vertices TextureFont draws: a position and a texture coordinate, 20 bytes
	 * a vertex.
	 */
	RefreshCounter texturedVertexLayout;

	abstract void setDepthTest(boolean enabled);

	/**
	 * The RGB and the alpha combine modes of the active texture unit, with source as
	 * setRasterState takes it.
	 */
	final void setTextureCombiners(int rgbMode, int alphaMode, int source) {
		// The RGB mode is set before the alpha mode; both act on the active unit, so setFlags must
		// choose the unit first.
		setRasterState(source, 84, rgbMode);
		setStateBlock(alphaMode, -12912, source);
	}

	/**
	 * The source of the active texture unit's RGB argument: its texture (TextureSourceConfig) or
	 * the colour of setAlphaRef (TextureSourcePresets).
	 */
	abstract void setTextureSource(int argument, int check, int source);

	/**
	 * An empty vertex buffer, which allocate sizes and lock and unlock fill.
	 */
	abstract VertexBuffer createVertexBuffer(byte check, boolean streamed);

	/**
	 * The buffer that the vertices drawn next are read from.
	 */
	abstract void setVertexStream(VertexBuffer buffer, int check, int stream);

	/**
	 * How the attributes lie in each vertex of the stream: a layout that the toolkit made.
	 */
	abstract void setVertexLayout(byte check, RefreshCounter layout);

	/**
	 * Draws count primitives of the given type (PrimitivePresets) from the stream's vertex first on.
	 */
	abstract void drawPrimitives(int count, int first, byte check, int type);
}

import jaclib.memory.Buffer;
import jaclib.memory.Stream;

/**
 * The part that the OpenGL and DirectX toolkits share: textures, index buffers and indexed
 * drawing.
 */
abstract class HardwareToolkit extends Canvas2D {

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
	 * A stream that writes into the buffer in the toolkit's byte order.
	 */
	abstract Stream createStream(Buffer buffer, byte check);
}

/**
 * The width in pixels of the rows that the texture operations produce.
 */
final class TextureSizeOperation {
	static int pixelCount;
}

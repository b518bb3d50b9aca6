/**
 * The variant of the fonts that the font settings last chose.
 */
final class FontState {
	static int fontVariant;
}

/**
 * Native-backed font. The constructor splits an array of glyphs into parallel arrays of pixels,
 * sizes and offsets, then passes them with one palette to the native wa. Characters are drawn by
 * native q directly, or through drawGlyphMasked to MA with a target and its offsets.
 */
final class ma extends ToolkitFont
	implements NativePeer
{
long	nativeid;

@Override
protected final void finalize() {
	if (nativeid != 0L)
		PendingCallbackQueue.queueOrComplete(this, (byte) -27);
}

@Override
final native void q
		(char c, int x, int y, int colour, boolean shadow);

ma
		(da toolkit, a peer,
		 RtFontMetrics metrics, FontGlyphs[] glyphs,
		 Sprite[] sprites) {
	super(toolkit, metrics);
	byte[][] pixels = new byte[glyphs.length][];
	int[] widths = new int[glyphs.length];
	int[] heights = new int[glyphs.length];
	int[] offsetsX = new int[glyphs.length];
	int[] offsetsY = new int[glyphs.length];
	for (int i = 0; i < glyphs.length; i++) {
		pixels[i] = glyphs[i].pixels;
		widths[i] = glyphs[i].width;
		heights[i] = glyphs[i].height;
		offsetsX[i] = glyphs[i].offsetX;
		offsetsY[i] = glyphs[i].offsetY;
	}
	// Only the first glyph's palette is sent, so glyphs must be non-empty; an empty array throws
	// ArrayIndexOutOfBoundsException.
	wa(toolkit, peer, pixels, glyphs[0].palette, widths,
	   heights, offsetsX, offsetsY);
}

private final native void wa
		(da toolkit, a peer,
		 byte[][] pixels, int[] palette, int[] widths, int[] heights,
		 int[] offsetsX, int[] offsetsY);

private final native void MA
		(char c, int x, int y, int colour, boolean shadow,
		 GameStateReset target, int targetX, int targetY);

@Override
public final native void H(boolean flag);

@Override
final void drawGlyphMasked
		(char c, int x, int y, int colour, boolean shadow,
		 GameStateReset target, int targetX, int targetY) {
	MA(c, x, y, colour, shadow, target, targetX, targetY);
}
}

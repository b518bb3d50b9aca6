import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Canvas;

import org.junit.Before;
import org.junit.Test;

/**
 * The software toolkit's font draws glyphs into the
 * toolkit's pixel array, in the text colour or in the glyphs' palette, inside the clip.
 */
public class SoftwareFontTest {

	private static final int W = 8;
	private static final int H = 6;
	private static final int BACK = 0x123456;

	private SoftwareCanvas2D toolkit;
	private ToolkitFont font;

	/**
	 * 256 glyphs of 1 by 1 empty pixels, except 'A': 3 wide, 2 high, offset (1, 0), with
	 * palette indices 1 0 2 / 0 2 0.
	 */
	static FontGlyphs[] glyphs() {
		// Index 0 pixels are never drawn, so the first palette entry never shows.
		int[] palette = { 0, 0xff0000, 0x00ff00 };
		FontGlyphs[] glyphs = new FontGlyphs[256];
		for (int c = 0; c < 256; c++) {
			glyphs[c] = new FontGlyphs();
			glyphs[c].width = 1;
			glyphs[c].height = 1;
			// One zero pixel means every glyph except 'A' draws nothing.
			glyphs[c].pixels = new byte[1];
			glyphs[c].palette = palette;
		}
		glyphs['A'].width = 3;
		glyphs['A'].height = 2;
		glyphs['A'].offsetX = 1;
		glyphs['A'].pixels = new byte[] { 1, 0, 2, 0, 2, 0 };
		return glyphs;
	}

	@Before
	public void setUp() {
		Canvas canvas = new Canvas();
		canvas.setSize(W, H);
		toolkit = (SoftwareCanvas2D) Canvas2D.create(0, (byte) 0, canvas, 0, null, null);
		toolkit.F();
		// A background that no glyph colour matches lets each untouched pixel be told apart.
		java.util.Arrays.fill(toolkit.pixels, BACK);
		font = toolkit.createFont(TextMetricsTest.metrics(), glyphs(), false);
	}

	private int pixel(int x, int y) {
		return toolkit.pixels[x + y * W];
	}

	@Test
	public void drawsAGlyphInTheTextColour() {
		assertTrue(font instanceof SoftwarePaletteFont);
		assertEquals(W, toolkit.screenWidth);
		font.q('A', 2, 1, 0xabcdef, true);
		// 'A' lands at (3, 1) by its offset; zero pixels leave the background.
		int[] row1 = { BACK, BACK, BACK, 0xabcdef, BACK, 0xabcdef, BACK, BACK };
		int[] row2 = { BACK, BACK, BACK, BACK, 0xabcdef, BACK, BACK, BACK };
		assertArrayEquals(row1, java.util.Arrays.copyOfRange(toolkit.pixels, W, 2 * W));
		assertArrayEquals(row2, java.util.Arrays.copyOfRange(toolkit.pixels, 2 * W, 3 * W));
		assertEquals(BACK, pixel(3, 0));
		assertEquals(BACK, pixel(3, 3));
	}

	@Test
	public void drawsAGlyphInItsPaletteWhenNotSolid() {
		// Without solid, each pixel takes its palette colour: index 1 is red and index 2 is green.
		font.q('A', 0, 0, 0xabcdef, false);
		assertEquals(0xff0000, pixel(1, 0));
		assertEquals(BACK, pixel(2, 0));
		assertEquals(0x00ff00, pixel(3, 0));
		assertEquals(0x00ff00, pixel(2, 1));
	}

	@Test
	public void glyphIsCutAtTheClip() {
		// Clip to columns 3..7 and rows 0..0 (the maxima are exclusive).
		toolkit.ca(3, 0, W, 1);
		// The glyph covers columns 2 to 4; only column 4 falls inside the clip with a non-zero
		// index.
		font.q('A', 1, 0, 0x111111, true);
		// Columns 2..4 without column 2, and only row 0.
		assertEquals(BACK, pixel(2, 0));
		assertEquals(BACK, pixel(3, 0));
		assertEquals(0x111111, pixel(4, 0));
		assertEquals(BACK, pixel(3, 1));
	}

	@Test
	public void glyphLeftOfTheScreenKeepsItsRowsAligned() {
		// With the offset of 1 the glyph starts at x -1, so its first column is off the screen.
		font.q('A', -2, 0, 0x222222, true);
		// The first column is cut: row 0 keeps "0 2" at x 0..1 and row 1 keeps "2 0".
		assertEquals(BACK, pixel(0, 0));
		assertEquals(0x222222, pixel(1, 0));
		assertEquals(0x222222, pixel(0, 1));
		assertEquals(BACK, pixel(1, 1));
		// The cut pixels are skipped, not drawn at the end of the row above.
		assertEquals(BACK, pixel(W - 1, 0));
	}

	@Test
	public void maskedGlyphDrawsOnlyInsideTheMaskSpans() {
		// Mask rows start at y 0: row 0 covers x 3..3, row 1 covers x 4..5.
		GameStateReset mask = toolkit.createMask(W, 2, new int[] { 3, 4 }, new int[] { 1, 2 });
		// The glyph spans x 3 to 5. Row 0's index 2 pixel at x 5 lies outside the span 3..3, while
		// row 1's pixel at x 4 lies inside 4..5.
		font.drawGlyphMasked('A', 2, 0, 0x333333, true, mask, 0, 0);
		assertEquals(0x333333, pixel(3, 0));
		assertEquals(BACK, pixel(5, 0));
		assertEquals(0x333333, pixel(4, 1));
	}

	@Test
	public void stringAdvancesByTheMetrics() {
		font.drawString("AA", 0, 10, 0x444444, 0, null, null);
		// ascent 10 puts the top at y 0; the second 'A' starts 6 further right.
		assertEquals(0x444444, pixel(1, 0));
		// The second 'A' starts at x 6, and its offset of 1 puts its first column at x 7.
		assertEquals(0x444444, pixel(7, 0));
	}
}

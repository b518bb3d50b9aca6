import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Font metrics measure, wrap and cut text with its tags (<br>, <col=>, <img=>),
 * with the check values that the program's callers pass.
 */
public class TextMetricsTest {

	/**
	 * A font file without kerning: version 0, no kerning, 256 advances, line height, two skipped
	 * bytes, ascent and descent. Every glyph is 6 wide except space 4, '-' 5, '.' 2 and '<' 7.
	 */
	static RtFontMetrics metrics() {
		// 263 bytes: 2 header bytes, the advances at 2 to 257, the line height at 258, the skipped
		// bytes at 259 and 260, the ascent at 261 and the descent at 262.
		byte[] data = new byte[2 + 256 + 1 + 2 + 2];
		for (int c = 0; c < 256; c++)
			data[2 + c] = 6;
		data[2 + ' '] = 4;
		data[2 + '-'] = 5;
		data[2 + '.'] = 2;
		data[2 + '<'] = 7;
		data[258] = 12;
		data[261] = 10;
		data[262] = 3;
		return new RtFontMetrics(data);
	}

	/** An image of the given width, as the <img=> tags of a text take it. */
	static Sprite image(final int width) {
		return new Sprite() {
			// Every size getter gives the width, so the image is that wide. The drawing methods do
			// nothing.
			int a() { return width; }
			int b() { return width; }
			int QA() { return width; }
			void draw(int x, int y) {}
			void drawRotated(float x, float y, int size, int angle) {}
			int AA() { return width; }
			void KA(int x, int y, int w, int h, int op, int colour, int mode) {}
			void drawPositioned(int x, int y, int op, int colour, int mode) {}
			void drawTiledRegion(int x, int y, int w, int h, int op, int colour, int mode) {}
			void drawTransformedQuad(float x1, float y1, float x2, float y2, float x3, float y3, int op, int colour, int mode) {}
			void drawTexturedShape(int x, int y, GameStateReset mask, int maskX, int maskY) {}
			void drawTransformedShape(float x1, float y1, float x2, float y2, float x3, float y3, GameStateReset mask, int maskX, int maskY) {}
			void captureRegion(int x, int y, int w, int h, int screenX, int screenY) {}
			void tick(int x, int y, int mode) {}
			void setOffsets(int offsetX, int offsetY, int extraWidth, int extraHeight) {}
		};
	}

	private final RtFontMetrics metrics = metrics();
	private final Sprite[] images = { image(10) };

	@Test
	public void measuresWrapsAndCutsTaggedText() {
		// The colour tag takes no width and the image its sprite's.
		assertEquals(6 + 6 + 6 + 10, metrics.measureString((byte) -11, "ab<col=ff0000>c<img=0>", images));
		String[] lines = new String[10];
		// "one two" is 6 * 3 + 4 + 6 * 3 = 40 and fits exactly. "three-four" is 59 and breaks
		// after the hyphen, which stays on its line (35 wide).
		int count = metrics.wrapText(lines, "one two<br>three-four", images, new int[] { 40 }, 29169);
		assertEquals(3, count);
		assertArrayEquals(new String[] { "one two<br>", "three-", "four" }, java.util.Arrays.copyOf(lines, 3));
		// "abcd" (24) plus "..." (6) is exactly 30. The colour tag is kept and takes no width.
		assertEquals("<col=ff0000>abcd...", metrics.truncateText("<col=ff0000>abcdefgh", 19062, images, 30));
	}

	@Test
	public void escapeTagsTakeTheirCharactersWidth() {
		// <lt> is measured as the '<' glyph, 7 wide.
		assertEquals(7 + 6, metrics.measureString((byte) -11, "<lt>a", null));
		// Without sprites an image tag is skipped and takes no width.
		assertEquals(6, metrics.measureString((byte) -11, "a<img=0>", null));
		// A tag that is never closed takes no width.
		assertEquals(6, metrics.measureString((byte) -11, "a<col=ff", null));
		// The euro is the font's glyph for it, as in any other text.
		assertEquals(1, metrics.wrapText(new String[4], "a<euro>b", null, new int[] { 18 }, 29169));
	}

	@Test
	public void wrapBreaksAtTheLastSpaceAndDropsIt() {
		String[] lines = new String[10];
		// 18 + 4 + 18 = 40 does not fit in 30. The space at the break is on neither line.
		assertEquals(2, metrics.wrapText(lines, "aaa bbb", null, new int[] { 30 }, 29169));
		assertEquals("aaa", lines[0]);
		assertEquals("bbb", lines[1]);
	}

	@Test
	public void wrapWithoutBreakPointCutsBeforeTheOverflowingCharacter() {
		String[] lines = new String[10];
		// "abcde" is exactly 30, and 'f' would make it 36.
		assertEquals(2, metrics.wrapText(lines, "abcdefgh", null, new int[] { 30 }, 29169));
		assertEquals("abcde", lines[0]);
		assertEquals("fgh", lines[1]);
	}

	@Test
	public void laterLinesTakeTheLastWidth() {
		String[] lines = new String[10];
		// Line 0 may be 36 wide (6 glyphs), every later line 18 (3 glyphs).
		assertEquals(3, metrics.wrapText(lines, "abcdefghijkl", null, new int[] { 36, 18 }, 29169));
		assertArrayEquals(new String[] { "abcdef", "ghi", "jkl" }, java.util.Arrays.copyOf(lines, 3));
	}

	@Test
	public void wrapWithoutWidthsBreaksOnlyAtBr() {
		String[] lines = new String[10];
		assertEquals(2, metrics.wrapText(lines, "a very long line<br>b", null, null, 29169));
		assertEquals("a very long line<br>", lines[0]);
		assertEquals("b", lines[1]);
	}

	@Test
	public void wrapGivesZeroWhenTheLinesDoNotFit() {
		// Two lines do not fit in an array of one, so the result is 0 and not 1.
		assertEquals(0, metrics.wrapText(new String[1], "a<br>b", null, null, 29169));
	}

	@Test
	public void truncateKeepsAFittingImageWhole() {
		// 6 + 6 + 10 fit in 30 - 6 (the "..."), the next glyph does not.
		assertEquals("ab<img=0>...", metrics.truncateText("ab<img=0>cd", 19062, images, 30));
		// A 20-wide image makes 6 + 6 + 20 = 32, over the 24 left, so the tag is dropped whole.
		assertEquals("ab...", metrics.truncateText("ab<img=0>cd", 19062, new Sprite[] { image(20) }, 30));
	}

	@Test
	public void textThatFitsIsNotCut() {
		// Exactly 30 wide, so it is returned with no "..." added.
		assertEquals("abcde", metrics.truncateText("abcde", 19062, images, 30));
	}

	@Test
	public void lineCountAndTextHeightFollowTheWrap() {
		assertEquals(3, metrics.get_line_count("one two<br>three-four", 40, images, 0));
		// ascent 10 + descent 3 + line height 12 for each line after the first
		assertEquals(10 + 3 + 12 * 2, metrics.getTextHeight(40, "one two<br>three-four", images, false, 0));
	}
}

import static org.junit.Assert.assertEquals;

import java.awt.Canvas;

import org.junit.Before;
import org.junit.Test;

/**
 * The draw commands keep their values in 4096ths of the target and scale them to the target's
 * size (value * size >> 12) before drawing into the 2D raster, which the toolkit switch makes as
 * large as the game canvas.
 */
public class RenderCommandTest {

	private static final int W = 40;
	private static final int H = 20;

	/**
	 * The software toolkit on a W by H canvas, created as the start creates it: a cleared raster
	 * of that size, clipped to all of it.
	 */
	@Before
	public void setUp() {
		Canvas canvas = new Canvas();
		canvas.setSize(W, H);
		// The canvas must be in place before the reset, which makes the raster the canvas's size.
		CanvasHolder.canvas = canvas;
		ClientInputStream.reset(0, 0, true);
	}

	private static int count(int colour) {
		int n = 0;
		// CircleTable.rows is the raster, indexed as [y][x].
		for (int[] row : CircleTable.rows)
			for (int pixel : row)
				if (pixel == colour)
					n++;
		return n;
	}

	@Test
	public void clipCommandSetsTheScaledClip() {
		// C and B scale by the width, D and A by the height.
		new RenderCommandClip(3072, 2048, 1024, 1024, 0, 0, 0).drawRegion(W, true, H);
		// For example, 1024 * 20 >> 12 is 5, 2048 * 40 >> 12 is 20, and 3072 * 40 >> 12 is 30.
		assertEquals(5, ClipBounds.clipTop);
		assertEquals(10, AppletShell.clipBottom);
		assertEquals(10, RasterLeftBound.spareValue);
		assertEquals(30, RasterRightBound.levelCount);
	}

	@Test
	public void scaleCommandFillsTheScaledRegion() {
		// x 1/4 of 40, y 1/4 of 20, 1/8 of 40 wide, 1/2 of 20 high, in colour 7.
		new RenderCommandScale(1024, 2048, 512, 1024, 7, 0, 0).drawRegion(W, true, H);
		// The fill covers columns 10 to 14 and rows 5 to 14. Its ends are exclusive, so column 15
		// and row 15 stay clear.
		assertEquals(5 * 10, count(7));
		assertEquals(7, CircleTable.rows[5][10]);
		assertEquals(7, CircleTable.rows[14][14]);
		assertEquals(0, CircleTable.rows[15][14]);
		assertEquals(0, CircleTable.rows[5][15]);
	}

	@Test
	public void scaledValuesRoundDown() {
		// 1024 * 39 >> 12 is 9 (9.75), 2048 * 19 >> 12 is 9 (9.5).
		new RenderCommandScale(1024, 2048, 1024, 0, 3, 0, 0).drawRegion(39, true, 19);
		// Both sides round down to 9, so the fill is 9 by 9, and column 9 is the first one filled.
		assertEquals(9 * 9, count(3));
		assertEquals(3, CircleTable.rows[0][9]);
		assertEquals(0, CircleTable.rows[0][8]);
	}

	@Test
	public void scaleCommandFillIsCutByTheClip() {
		// The clip ends at row 10.
		MenuSettings.applyClip(0, 8191, 0, 10, 0, W);
		new RenderCommandScale(0, 4096, 4096, 0, 5, 0, 0).drawRegion(W, true, H);
		// The full 40 columns are filled, but only rows 0 to 9 lie inside the clip.
		assertEquals(W * 10, count(5));
	}

	@Test
	public void clipCommandFillsItsRectangleMovedByItsOffset() {
		// Left 1/8 (5), right 1/4 (10) of 40; top 1/4 (5), bottom 1/2 (10) of 20; moved by (2, 1).
		new RenderCommandClip(1024, 2048, 512, 1024, 9, 2, 1).drawFlipped(-100, W, H);
		// Columns 5 to 9 and rows 5 to 9 move by (2, 1) to columns 7 to 11 and rows 6 to 10.
		assertEquals(5 * 5, count(9));
		assertEquals(9, CircleTable.rows[6][7]);
		assertEquals(9, CircleTable.rows[10][11]);
		assertEquals(0, CircleTable.rows[11][11]);
	}

	@Test
	public void translateCommandDrawsTheScaledLine() {
		// From (1/8 of 40, 1/4 of 20) to (1/2 of 40, 1/4 of 20), colour 6.
		new RenderCommandTranslate(512, 1024, 2048, 1024, 6, 0).drawScaled(H, W, false);
		// Both ends are drawn, so x 5 to 20 is 16 pixels.
		assertEquals(20 - 5 + 1, count(6));
		assertEquals(6, CircleTable.rows[5][5]);
		assertEquals(6, CircleTable.rows[5][20]);
	}

	@Test
	public void affineCommandFillsTheScaledQuad() {
		// Corners (A, E) (B, F) (C, G) (D, H): x in 4096ths of the width, y of the height.
		new RenderCommandAffine(3072, 1024, 1024, 3072, 3072, 3072, 1024, 1024, 4, 0).drawScaled(H, W, false);
		// A square from (10, 5) to (30, 15).
		assertEquals(21 * 11, count(4));
		assertEquals(4, CircleTable.rows[5][10]);
		assertEquals(4, CircleTable.rows[15][30]);
	}
}

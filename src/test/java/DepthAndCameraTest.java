import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Canvas;

import org.junit.Test;

/**
 * The depth-buffered software toolkit keeps a nearer face over a farther one, and
 * the camera transform takes a world point into view space.
 */
public class DepthAndCameraTest {

	@Test
	public void nearerFaceHidesFartherOne() {
		Canvas canvas = new Canvas();
		canvas.setSize(64, 64);
		// Toolkit type 0 gives the depth-buffered software toolkit.
		DepthBufferedRenderer toolkit = (DepthBufferedRenderer) Canvas2D.create(0, (byte) -48, canvas, 0, null, null);
		// Clears depth first so the first faces are compared against an empty buffer.
		toolkit.clearDepthBuffer();
		// A red triangle at depth 100 covering the top-left half.
		toolkit.drawTexturedQuad(0, 0, 60, 0, 0, 60, 0xff0000, 0xff0000, 0xff0000, 0);
		// A green disc behind it (depth 200) and a blue disc in front of it (depth 50).
		toolkit.drawTexturedTriangle(10, 10, 200, 4, 4, 0, 65535, 0x00ff00, 0, 0);
		toolkit.drawTexturedTriangle(20, 20, 50, 4, 4, 0, 65535, 0x0000ff, 0, 0);
		// Outside the triangle the farther disc is drawn.
		toolkit.drawTexturedTriangle(50, 50, 200, 4, 4, 0, 65535, 0x00ff00, 0, 0);
		int[] pixels = toolkit.pixels;
		// The canvas is 64 wide, so pixel x, y is x + y * 64; the mask drops the top byte.
		assertEquals(0xff0000, pixels[10 + 10 * 64] & 0xffffff);
		assertEquals(0x0000ff, pixels[20 + 20 * 64] & 0xffffff);
		assertEquals(0x00ff00, pixels[50 + 50 * 64] & 0xffffff);

		// Once the depth buffer is cleared, the farther disc shows over the triangle.
		toolkit.clearDepthBuffer();
		toolkit.drawTexturedTriangle(10, 10, 200, 4, 4, 0, 65535, 0x00ff00, 0, 0);
		assertEquals(0x00ff00, pixels[10 + 10 * 64] & 0xffffff);
	}

	@Test
	public void cameraTransformTakesPointsIntoViewSpace() {
		CameraTransform camera = new CameraTransform();
		// A view from (100, 50, 200), not turned: points move by minus the eye position.
		camera.pa(100, 50, 200, 0, 0, 0);
		int[] out = new int[3];
		// 110 - 100 = 10, 50 - 50 = 0, 1200 - 200 = 1000.
		camera.transformPointInt(110, 50, 1200, out);
		assertArrayEquals(new int[] { 10, 0, 1000 }, out);
		// The inverse transform gives the world point back.
		camera.O(out);
		assertArrayEquals(new int[] { 110, 50, 1200 }, out);

		// A quarter turn about the vertical axis takes the z axis onto x, then (0, 0, 500) is moved.
		camera.a(4096);
		camera.G(0, 0, 500);
		camera.transformPointInt(0, 0, 1000, out);
		// z 1000 lands on x, and the 500 along z is added.
		assertArrayEquals(new int[] { 1000, 0, 500 }, out);
	}
}

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Canvas;

import jaggl.OpenGL;

import org.junit.Test;

/**
 * The GL toolkit's hardware sprite places its quad through the toolkit's position matrix;
 * with padding, only the image part of the padded frame is drawn.
 */
public class GpuSpriteTest {

	private static GlCanvas2D toolkit() {
		Canvas canvas = new Canvas();
		canvas.setSize(640, 480);
		// As ColorPalette.createGlRenderer makes it once the context is up.
		GlCanvas2D toolkit = new GlCanvas2D(new OpenGL(), canvas, 1L, null, null, 0);
		toolkit.initState(0);
		return toolkit;
	}

	@Test
	public void paddedSpriteDrawsOnlyItsImageScaledAndTurned() {
		GlCanvas2D toolkit = toolkit();
		Sprite sprite = toolkit.createSprite(new int[100], 0, 10, 10, 10);
		assertTrue(sprite instanceof GpuSprite);
		// A 10 x 10 image with 2 left, 1 above, 3 right and 4 below: a 15 x 15 frame.
		sprite.setOffsets(2, 1, 3, 4);
		assertEquals(15, sprite.AA());
		assertEquals(15, sprite.a());

		// The frame scaled to 30 x 30 draws the image 20 x 20, shifted by 20 * 2 / 10 and 20 * 1 / 10.
		sprite.drawScaled(100, 50, 30, 30);
		// Once transposed, 0 and 5 hold the x and y scale and 12 and 13 the translation.
		float[] position = toolkit.getCamera(1).writeTransposed(new float[16], 0);
		assertEquals(20.0F, position[0], 0.0F);
		assertEquals(20.0F, position[5], 0.0F);
		// 100 + 4 and 50 + 2: the left and top padding, 2 and 1, doubled by the scale.
		assertEquals(104.0F, position[12], 0.0F);
		assertEquals(52.0F, position[13], 0.0F);
		// The whole texture is mapped onto it.
		assertEquals(1.0F, toolkit.getTransform(1).writeTransposed(new float[16], 0)[0], 0.0F);

		// Unturned at full size about (57.5, 57.5), the frame spans 50..65; its image lies at
		// (52, 51), 10 x 10.
		sprite.drawRotated(57.5F, 57.5F, 4096, 0);
		position = toolkit.getCamera(1).writeTransposed(position, 0);
		// A small tolerance for the float arithmetic of placing about a centre; entries 1 and 4 at
		// 0 show the quad is not turned.
		assertEquals(10.0F, position[0], 1e-4F);
		assertEquals(0.0F, position[1], 1e-4F);
		assertEquals(0.0F, position[4], 1e-4F);
		assertEquals(10.0F, position[5], 1e-4F);
		assertEquals(52.0F, position[12], 1e-4F);
		assertEquals(51.0F, position[13], 1e-4F);
	}
}

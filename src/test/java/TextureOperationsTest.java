import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Texture definitions decoded by TextureLoader from archives built in memory, and their pixels
 * against what the operations compute. An operation record is: a skipped byte, the type, the rows
 * its buffer keeps (255 for all), a parameter count and the parameters, then one byte per
 * sub-operation slot; the definition ends with the index of the output operation.
 */
public class TextureOperationsTest {
	static final int COLOUR = 6, CLAMP = 3, HORIZONTAL_GRADIENT = 10;

	/**
	 * The loader of one texture, id 0, with the given definition and a texture table whose only
	 * entry is shown and solid.
	 */
	static TextureLoader loader(byte[] definition) {
		byte[] table = TestJs5.data(0, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1);
		return new TextureLoader(new TestJs5().add(0, 0, table).build(), new TestJs5().add(0, 0, definition).build(), null);
	}

	static int[] pixels(byte[] definition, int size) {
		TextureLoader loader = loader(definition);
		assertTrue(loader.hasEntry(0, (byte) -50));
		return loader.getIntPixels(0, size, 1.0F, size, true, 106);
	}

	@Test
	public void constantColourThroughAClampTakesTheBoundsOnEveryPixel() {
		// 0x80ff20 in 12-bit channels is 2048, 4080 and 512; the clamp keeps 1024..3072.
		int[] pixels = pixels(TestJs5.data(2,
				0, COLOUR, 255, 1, 0, 0x80, 0xff, 0x20,
				0, CLAMP, 255, 2, 0, 1024 >> 8, 0, 1, 3072 >> 8, 0, 0,
				1), 8);
		for (int pixel : pixels)
			assertEquals(0x80c040, pixel);
	}

	@Test
	public void horizontalGradientRunsFromBlackAtTheLeftEdgeToTheLastColumn() {
		int[] pixels = pixels(TestJs5.data(1, 0, HORIZONTAL_GRADIENT, 255, 0, 0), 16);
		// Column x is x/16 of full intensity: 0 at the left, 15/16 (240) at the right.
		assertEquals(0x000000, pixels[0]);
		assertEquals(0xf0f0f0, pixels[15]);
		assertEquals(0x808080, pixels[8]);
		// Every row is the same ramp.
		assertEquals(pixels[15], pixels[15 * 16 + 15]);
	}

	@Test
	public void monochromeAndColourOutputsOfOneTreeAgree() {
		// The gradient clamped to 1024..3072, once with the clamp's monochrome output (parameter
		// 2) and once with its colour output, which takes the gradient in all three channels.
		int[] monochrome = pixels(TestJs5.data(2,
				0, HORIZONTAL_GRADIENT, 255, 0,
				0, CLAMP, 255, 3, 0, 1024 >> 8, 0, 1, 3072 >> 8, 0, 2, 1, 0,
				1), 16);
		int[] colour = pixels(TestJs5.data(2,
				0, HORIZONTAL_GRADIENT, 255, 0,
				0, CLAMP, 255, 2, 0, 1024 >> 8, 0, 1, 3072 >> 8, 0, 0,
				1), 16);
		assertArrayEquals(monochrome, colour);
		assertEquals(0x404040, monochrome[0]);
		assertEquals(0x505050, monochrome[5]);
		assertEquals(0xc0c0c0, monochrome[15]);
	}
}

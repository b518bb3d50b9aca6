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
	/**
	 * The type is the second byte of each operation record.
	 */
	static final int CLAMP = 3, COLOUR_KEY = 5, COLOUR = 6, GRADIENT = 8, HORIZONTAL_GRADIENT = 10, NOISE = 13, RANDOM_BRICK = 16, LINES = 20;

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
		// hasEntry is called before asking for pixels. -50 and 106 are the check values the
		// callers pass.
		assertTrue(loader.hasEntry(0, (byte) -50));
		// size is passed as both width and height.
		return loader.getIntPixels(0, size, 1.0F, size, true, 106);
	}

	@Test
	public void constantColourThroughAClampTakesTheBoundsOnEveryPixel() {
		// 0x80ff20 in 12-bit channels is 2048, 4080 and 512; the clamp keeps 1024..3072.
		int[] pixels = pixels(TestJs5.data(2,
				0, COLOUR, 255, 1, 0, 0x80, 0xff, 0x20,
				0, CLAMP, 255, 2, 0, 1024 >> 8, 0, 1, 3072 >> 8, 0, 0,
				1), 8);
		// 2048 stays 0x80, 4080 is cut to 3072 (0xc0) and 512 is raised to 1024 (0x40). Each
		// 12-bit value over 16 gives the 8-bit one. Parameters are an index and then a 16-bit
		// value, high byte first, hence 1024 >> 8, 0.
		for (int pixel : pixels)
			assertEquals(0x80c040, pixel);
	}

	@Test
	public void horizontalGradientRunsFromBlackAtTheLeftEdgeToTheLastColumn() {
		int[] pixels = pixels(TestJs5.data(1, 0, HORIZONTAL_GRADIENT, 255, 0, 0), 16);
		// Column x is x/16 of full intensity: 0 at the left, 15/16 (240) at the right.
		assertEquals(0x000000, pixels[0]);
		assertEquals(0xf0f0f0, pixels[15]);
		// Column 8 is 8/16 of 256, which is 128 (0x80).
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
		// Without parameter 2 the clamp's colour output is used.
		int[] colour = pixels(TestJs5.data(2,
				0, HORIZONTAL_GRADIENT, 255, 0,
				0, CLAMP, 255, 2, 0, 1024 >> 8, 0, 1, 3072 >> 8, 0, 0,
				1), 16);
		assertArrayEquals(monochrome, colour);
		// Column 0 (gradient 0) is raised to 1024, which is 0x40. Column 5 is 5/16 of 4096 = 1280,
		// which is 0x50. Column 15 is 3840, cut to 3072, which is 0xc0.
		assertEquals(0x404040, monochrome[0]);
		assertEquals(0x505050, monochrome[5]);
		assertEquals(0xc0c0c0, monochrome[15]);
	}

	@Test
	public void colourGradientTakesItsStopColoursAtTheEnds() {
		// Custom stops (preset 0): red at 0, blue at 4096, over the horizontal ramp.
		int[] pixels = pixels(TestJs5.data(2,
				0, HORIZONTAL_GRADIENT, 255, 0,
				0, GRADIENT, 255, 1, 0, 0, 2, 0, 0, 0xff, 0, 0, 4096 >> 8, 0, 0, 0, 0xff, 0,
				1), 16);
		// The first column is exactly the first stop.
		assertEquals(0xff0000, pixels[0]);
		// The last column is 15/16 of the way: red 1/16 and blue 15/16 of 255, each rounded down
		// on the way through the 8-bit lookup table.
		assertEquals(0x0f00ef, pixels[15]);
	}

	@Test
	public void colourKeyScalesOnlyTheKeyedColour() {
		// A flat 0x804020 keyed on itself has its red halved (red scale 2048, parameter 3); keyed on
		// 0x20ff20 it stays as it is.
		int[] keyed = pixels(TestJs5.data(2,
				0, COLOUR, 255, 1, 0, 0x80, 0x40, 0x20,
				0, COLOUR_KEY, 255, 2, 4, 0x80, 0x40, 0x20, 3, 2048 >> 8, 0, 0,
				1), 4);
		// The key differs from the colour in red and green, so nothing is scaled.
		int[] other = pixels(TestJs5.data(2,
				0, COLOUR, 255, 1, 0, 0x80, 0x40, 0x20,
				0, COLOUR_KEY, 255, 2, 4, 0x20, 0xff, 0x20, 3, 2048 >> 8, 0, 0,
				1), 4);
		// 2048 is half of 4096, so red 0x80 becomes 0x40 while green and blue stay as they are.
		assertEquals(0x404020, keyed[0]);
		assertEquals(0x804020, other[0]);
	}

	@Test
	public void noiseIsTheSameFromRunToRunAndFollowsItsSeed() {
		// White noise hashed from the pixel positions: its first row starts with these values.
		int[] noise = pixels(TestJs5.data(1, 0, NOISE, 255, 0, 0), 16);
		assertArrayEquals(new int[] { 0x000000, 0xa3a3a3, 0x767676, 0x2b2b2b, 0x757575, 0x717171, 0xf6f6f6, 0x1a1a1a },
				java.util.Arrays.copyOf(noise, 8));
		// 40 lines laid by a generator seeded with 7: always the same 233 pixels lit, and others
		// for seed 8.
		int[] seven = pixels(TestJs5.data(1, 0, LINES, 255, 2, 0, 7, 1, 0, 40, 0), 16);
		int lit = 0;
		for (int pixel : seven)
			if (pixel != 0)
				lit++;
		// The exact count and first pixel pin the generator's sequence, so a different generator
		// or seeding fails here.
		assertEquals(233, lit);
		assertEquals(0x939393, seven[0]);
		assertArrayEquals(seven, pixels(TestJs5.data(1, 0, LINES, 255, 2, 0, 7, 1, 0, 40, 0), 16));
		assertTrue(!java.util.Arrays.equals(seven, pixels(TestJs5.data(1, 0, LINES, 255, 2, 0, 8, 1, 0, 40, 0), 16)));
	}

	@Test
	public void bricksLeaveNoGapWhereCoursesOfDifferentHeightsMeet() {
		// Bricks without bevel (parameter 5, 0) or shade spread (parameter 8, 0) are full white;
		// a brick resting on lower bricks of different heights fills the gaps above the shorter
		// ones, so no pixel is left out.
		int[] pixels = pixels(TestJs5.data(1, 0, RANDOM_BRICK, 255, 3, 0, 7, 5, 0, 0, 8, 0, 0, 0), 64);
		// Every one of the 64 * 64 pixels must be lit.
		for (int pixel : pixels)
			assertEquals(0xffffff, pixel);
	}
}

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The keystream against ISAAC's published vectors (all-zero seed). The constructor generates the
 * first batch; the published table starts at the second, which nextValue hands out last word
 * first.
 */
public class IsaacRandomTest {

	@Test
	public void keystreamMatchesPublishedVectors() {
		IsaacRandom isaac = new IsaacRandom(new int[0]);
		// Use up the 256 values of the batch the constructor made.
		for (int i = 0; i < 256; i++) {
			isaac.nextValue(false);
		}
		int[] batch = new int[256];
		// Filled from the end because a batch comes out last word first, so batch[0] lines up with
		// the table's first word.
		for (int i = 255; i >= 0; i--) {
			// peekValue must give the value that the next nextValue returns.
			assertEquals(isaac.peekValue(false), batch[i] = isaac.nextValue(false));
		}
		int[] published = {0xf650e4c8, 0xe448e96d, 0x98db2fb4, 0xf5fad54f, 0x433f1afb, 0xedec154a,
				0xd8370487, 0x46ca4f9a};
		for (int i = 0; i < published.length; i++) {
			assertEquals(published[i], batch[i]);
		}
	}
}

/**
 * A list of packed entries read from a cache group: count kept entries, each an int value with
 * an unsigned short key. Also holds the x of the scene light position.
 */
final class TileX {

	int count;
	int[] values;
	int[] keys;
	// Light position x, in tiles; the renderer gets it times 4.
	static int value;

	TileX(int count) {
		this.count = count;
		// Both arrays are sized to count, so keys[i] pairs with values[i].
		this.values = new int[count];
		this.keys = new int[count];
	}
}

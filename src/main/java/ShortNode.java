/**
 * A hash table node holding one 16-bit value.
 */
final class ShortNode extends CacheNode {
	short value;

	ShortNode(short value) {
		this.value = value;
	}
}

/**
 * A hash table node holding one int value.
 */
final class IntNode extends CacheNode {
	int rank;

	IntNode(int value) {
		rank = value;
	}
}

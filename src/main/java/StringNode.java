/**
 * A hash table node holding one string. Its key is the inherited CacheNode.value, which the
 * string field hides.
 */
final class StringNode extends CacheNode {

	/**
	 * Hides the inherited key; reach it through a CacheNode reference.
	 */
	String value;

	StringNode(String value) {
		this.value = value;
	}
}

/**
 * Reverse-lookup node of a script constant table: the constant's text, stored under the hash of
 * that text, with the key it had in the data table.
 */
final class StringKeyNode extends CacheNode {

	String text;
	/**
	 * The data table key, not the hash this node is stored under.
	 */
	int id;

	StringKeyNode(String text, int id) {
		this.text = text;
		this.id = id;
	}
}

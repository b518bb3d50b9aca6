/**
 * A name with an id.
 */
final class NamedId {
	String name;
	int id;

	/**
	 * Neither value is checked; a null name is kept as given.
	 */
	NamedId(String name, int id) {
		this.name = name;
		this.id = id;
	}
}

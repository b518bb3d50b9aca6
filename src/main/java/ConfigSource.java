/**
 * The source of a definition list's configuration; the definition caches that take it do not
 * read it. Also holds the table of open sub-interfaces.
 */
class ConfigSource {
	/**
	 * The interfaces opened inside components: a ColorTagCache node per opened interface, keyed by
	 * the packed id of the component that holds it, whose widgetId is the interface's group.
	 */
	static HashTable nodeTable = new HashTable(8);
}

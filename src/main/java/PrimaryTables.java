/**
 * Scale tables, allocated when the applet starts.
 */
final class PrimaryTables {
	/**
	 * Null until the applet starts.
	 */
	static ScaleTable[] scaleTables;
}

/**
 * The string table that copy and paste loads before the clipboard is reached.
 */
final class StringTables {
	/**
	 * Null until assigned; the one array is shared client-wide.
	 */
	static String[] strings;
}

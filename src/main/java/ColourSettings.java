/**
 * The colour scheme in use, an index into the loading bar's colour tables.
 */
final class ColourSettings {
	/**
	 * Starts at 0, the first scheme, and must stay a valid index into every colour table.
	 */
	static int colour_id;
}

/**
 * The field stays null until something first assigns it.
 */
final class StaticElements {

	// The packed entries of the current map area's "_staticelements" group; an empty list when the
	// area has none.
	static TileX elements;
}

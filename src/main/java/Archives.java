/**
 * Holds the archive the text glyph graphics are read from.
 */
final class Archives {
	static Js5 archive;
}

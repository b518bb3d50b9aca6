/**
 * Holds the archive the GL toolkit reads its shader programs from.
 */
final class AttributeType {
	static Js5 archive;
}

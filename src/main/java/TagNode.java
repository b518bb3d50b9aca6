/**
 * Holder of one of the modes StatusOverlay.getTaggedValues lists; the code names no value for it.
 */
final class TagNode {
	/**
	 * Null until assigned; one value shared client-wide.
	 */
	static TaggedValue nodeTag;
}

/**
 * Rewraps a node's value and cache key in a SoftReferenceNode; versions below 3 yield null.
 */
final class SoftReferenceCopier extends ModeConstants {
	@Override
	final ReferenceNode copyFor(int version, ReferenceNode node) {
	if (version < 3) return null;
	return new SoftReferenceNode(node.getValue((byte) 93), node.cacheKey);
	}
}

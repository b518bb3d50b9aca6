/**
 * A vertex layout of the GL toolkit: the attributes of its one stream, in the order they lie in
 * each vertex.
 */
final class GlVertexLayout extends RefreshCounter {
	AttributeSpec attributes;

	GlVertexLayout(AttributeSpec attributes) {
		this.attributes = attributes;
	}
}

/**
 * The attributes of one vertex stream, in the order they lie in each vertex.
 */
final class AttributeSpec {
	private AttributeType[] attributes;

	AttributeSpec(AttributeType[] attributes) {
		this.attributes = attributes;
	}

	final int getAttributeCount(int check) {
		return attributes.length;
	}

	final AttributeType getAttribute(int index, int check) {
		return attributes[index];
	}
}

/**
 * The attributes of one vertex stream, in the order they lie in each vertex.
 */
final class AttributeSpec {
	private AttributeType[] attributes;

	AttributeSpec(AttributeType[] attributes) {
		// The array is kept, not copied, so changing it afterwards changes the spec.
		this.attributes = attributes;
	}

	/**
	 * A stream of one attribute.
	 */
	AttributeSpec(AttributeType attribute) {
		this(new AttributeType[] { attribute });
	}

	final int getAttributeCount(int check) {
		return attributes.length;
	}

	final AttributeType getAttribute(int index, int check) {
		return attributes[index];
	}
}

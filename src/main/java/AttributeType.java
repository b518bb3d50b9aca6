/**
 * A vertex attribute of the hardware toolkits' vertex layouts, with its size in a vertex: a
 * position or normal of three floats, a colour of four bytes, a texture coordinate of one to
 * three floats.
 */
final class AttributeType {
	/**
	 * Sizes are in bytes: three 4-byte floats make 12, and four colour bytes make 4.
	 */
	static final AttributeType POSITION = new AttributeType(12);
	static final AttributeType NORMAL = new AttributeType(12);
	static final AttributeType COLOR = new AttributeType(4);
	static final AttributeType TEXCOORD_FLOAT1 = new AttributeType(4);
	static final AttributeType TEXCOORD_FLOAT2 = new AttributeType(8);
	/**
	 * A vertex's size is the sum of its attributes: position, normal and colour give 28 bytes.
	 */
	static final AttributeType TEXCOORD_FLOAT3 = new AttributeType(12);

	/**
	 * The bytes the attribute takes in a vertex.
	 */
	final int byteSize;

	private AttributeType(int byteSize) {
		this.byteSize = byteSize;
	}
}

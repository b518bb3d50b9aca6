/**
 * The base an animation frame is built against: the list of transforms (their types) and, for
 * each, the vertex groups it moves. Frames of many groups share one base, so EntryGroup keeps each
 * loaded base only once per group.
 */
final class EntryBase extends CacheNode {
	int id;
	int[] transformTypes;
	int[][] labels;

	/**
	 * The file is the transform count, a type byte per transform, then per transform a label
	 * count and that many label bytes.
	 */
	EntryBase(int id, byte[] data) {
		this.id = id;
		Packet stream = new Packet(data);
		// Counts and values are single unsigned bytes, so there are at most 255 transforms and 255
		// labels per transform.
		int count = stream.readUByte(-92);
		transformTypes = new int[count];
		for (int index = 0; index < count; index++)
			transformTypes[index] = stream.readUByte(-92);
		labels = new int[count][];
		for (int index = 0; index < count; index++) {
			int labelCount = stream.readUByte(-92);
			// A label count of 0 gives an empty array, never null.
			labels[index] = new int[labelCount];
			for (int label = 0; label < labelCount; label++)
				labels[index][label] = stream.readUByte(-92);
		}
	}
}

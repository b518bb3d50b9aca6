/**
 * Reads a list of packed entries from a named group of an archive: a short count, then for each
 * entry its unsigned short key, its int value and a members byte. Members entries are kept only
 * when members items are allowed. A missing file gives an empty list.
 */
class ElementListLoader {
	static final TileX loadPacketEntries(String groupName, int fileId, boolean allowMembers, Js5 archive) {
		// The group is found by name; a missing file gives an empty list.
		byte[] data = archive.getFile(archive.getGroupId(0, groupName), fileId, 0);
		if (data == null)
			return new TileX(0);
		Packet stream = new Packet(data);
		int count = stream.readUShort((byte) -75);
		// Sized for every entry; kept counts only those the members filter keeps.
		int[] keys = new int[count];
		int[] values = new int[count];
		int kept = 0;
		for (int index = 0; index < count; index++) {
			int key = stream.readUShort((byte) -75);
			int value = stream.readInt(false);
			boolean members = stream.readUByte(-77) == 1;
			// The skipped entry's bytes are already read, so the stream stays in step.
			if (members && !allowMembers)
				continue;
			keys[kept] = key;
			values[kept] = value;
			kept++;
		}
		TileX list = new TileX(kept);
		// Count 3 with one members entry and allowMembers false gives kept 2.
		System.arraycopy(keys, 0, list.keys, 0, kept);
		System.arraycopy(values, 0, list.values, 0, kept);
		return list;
	}
}

/**
 * The decoded index of one archive: which groups exist, their name hashes, checksums and
 * versions, and which files each group holds.
 *
 * Layout (big-endian): int version; byte flags (bit 0: groups and files are named); ushort
 * group count; per group the id as a delta to the previous id (ushort); if named, per group an int
 * name hash; per group an int CRC-32 of its container; per group an int version; per group a
 * ushort file count; per group, per file, the file id as a delta (ushort); if named, per group,
 * per file, an int name hash.
 */
final class Js5Index {
	int checksum;
	int version;
	int groupCount;
	int[] groupIds;
	int groupCapacity;
	int[] groupNameHashes;
	int[] groupChecksums;
	int[] groupVersions;
	int[] fileCounts;
	int[] fileCapacities;
	int[][] fileIds;
	int[][] fileNameHashes;

	/**
	 * Decodes an index; checksum is the CRC-32 the master index gives for it.
	 */
	Js5Index(byte[] data, int checksum) {
		this.checksum = checksum;
		position = 0;
		version = readInt(data);
		int flags = data[position++] & 0xff;
		boolean named = (flags & 0x1) != 0;
		groupCount = readUShort(data);
		groupIds = new int[groupCount];
		int last = -1;
		for (int i = 0; i < groupCount; i++) {
			// Ids are stored as deltas and the first is read as is: deltas 5, 1, 3 give ids 5, 6,
			// 9.
			groupIds[i] = last = last + readUShort(data) + (i == 0 ? 1 : 0);
			// Capacity is the highest id plus one, so every per-group table is indexed by id: ids
			// 5, 6, 9 give 10.
			if (last + 1 > groupCapacity)
				groupCapacity = last + 1;
		}
		groupNameHashes = new int[groupCapacity];
		groupChecksums = new int[groupCapacity];
		groupVersions = new int[groupCapacity];
		fileCounts = new int[groupCapacity];
		fileCapacities = new int[groupCapacity];
		fileIds = new int[groupCapacity][];
		fileNameHashes = new int[groupCapacity][];
		// Slots with no group keep -1; in an unnamed index every slot does.
		for (int i = 0; i < groupCapacity; i++)
			groupNameHashes[i] = -1;
		// Each section is read for all groups before the next, in the order of the layout above.
		if (named)
			for (int i = 0; i < groupCount; i++)
				groupNameHashes[groupIds[i]] = readInt(data);
		for (int i = 0; i < groupCount; i++)
			groupChecksums[groupIds[i]] = readInt(data);
		for (int i = 0; i < groupCount; i++)
			groupVersions[groupIds[i]] = readInt(data);
		for (int i = 0; i < groupCount; i++)
			fileCounts[groupIds[i]] = readUShort(data);
		for (int i = 0; i < groupCount; i++) {
			int group = groupIds[i];
			int count = fileCounts[group];
			fileIds[group] = new int[count];
			int fileId = -1;
			for (int j = 0; j < count; j++) {
				// File ids use the same delta scheme, restarting for each group.
				fileIds[group][j] = fileId = fileId + readUShort(data) + (j == 0 ? 1 : 0);
				if (fileId + 1 > fileCapacities[group])
					fileCapacities[group] = fileId + 1;
			}
		}
		for (int i = 0; i < groupCount; i++) {
			int group = groupIds[i];
			// The hash table spans the file capacity, so a gap in the file ids keeps -1.
			fileNameHashes[group] = new int[fileCapacities[group]];
			for (int j = 0; j < fileCapacities[group]; j++)
				fileNameHashes[group][j] = -1;
			if (named)
				for (int j = 0; j < fileCounts[group]; j++)
					fileNameHashes[group][fileIds[group][j]] = readInt(data);
		}
	}

	private int position;

	private final int readUShort(byte[] data) {
		position += 2;
		return ((data[position - 2] & 0xff) << 8) | (data[position - 1] & 0xff);
	}

	private final int readInt(byte[] data) {
		position += 4;
		// The top byte is left unmasked; shifting it by 24 keeps its sign as the sign of the int.
		return (data[position - 4] << 24) | ((data[position - 3] & 0xff) << 16) | ((data[position - 2] & 0xff) << 8) | (data[position - 1] & 0xff);
	}

	/**
	 * The group with the given name hash, or -1.
	 */
	final int findGroup(int nameHash) {
		for (int i = 0; i < groupCount; i++)
			if (groupNameHashes[groupIds[i]] == nameHash)
				return groupIds[i];
		return -1;
	}

	/**
	 * The file of a group with the given name hash, or -1.
	 */
	final int findFile(int group, int nameHash) {
		// A group inside the capacity but absent from the index has no table and gives -1; an id
		// beyond the capacity throws.
		int[] hashes = fileNameHashes[group];
		if (hashes == null)
			return -1;
		for (int i = 0; i < hashes.length; i++)
			if (hashes[i] == nameHash)
				return i;
		return -1;
	}
}

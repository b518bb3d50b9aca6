import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.GZIPInputStream;

/**
 * One cache archive: its groups, each holding one or more files, read through the archive's
 * resource provider. Groups arrive packed in a container; they are unpacked into their files on
 * first use and kept or discarded according to the discard policy.
 *
 * Container layout: byte compression (0 none, 1 gzip), int packed length, if compressed int
 * unpacked length, then the payload. A group with more than one file unpacks to, per file in
 * index order, an int length, followed by the files' bytes one after another. Groups and files
 * are named by a string hash (hash * 31 + char).
 */
final class Js5 {
	private Js5ResourceProvider provider;
	private boolean loadToHeap;
	private int maxFiles;
	private Js5Index index;
	private Object[] packedGroups;
	private Object[][] unpackedFiles;
	private boolean discardPacked = false;
	/**
	 * 2: unpacked files are dropped once read; 0: they are kept.
	 */
	int discardMode = 0;

	Js5(Js5ResourceProvider provider, boolean loadToHeap, int maxFiles) {
		this.provider = provider;
		this.loadToHeap = loadToHeap;
		this.maxFiles = maxFiles;
	}

	private final synchronized boolean indexReady() {
		if (index == null) {
			// Loaded once; both caches are sized to the group capacity, which bounds every group
			// id checked below.
			index = provider.getIndex(0);
			if (index == null)
				return false;
			packedGroups = new Object[index.groupCapacity];
			unpackedFiles = new Object[index.groupCapacity][];
		}
		return true;
	}

	static final int hashName(String name) {
		int hash = 0;
		for (int i = 0; i < name.length(); i++)
			hash = name.charAt(i) + ((hash << 5) - hash);
		return hash;
	}

	private final boolean validGroup(int group) {
		// A group id in range but not listed has null fileIds and is invalid.
		return indexReady() && group >= 0 && group < index.groupCapacity && index.fileIds[group] != null;
	}

	private final boolean validFile(int group, int file) {
		return validGroup(group) && file >= 0 && file < index.fileCapacities[group];
	}

	/**
	 * Whether the index and every group of the archive are here; the groups not here yet are
	 * asked for. The start-up stages wait on this before they read the archive's files.
	 */
	final boolean isIndexReady(int check) {
		if (!indexReady())
			return false;
		boolean ready = true;
		// Every missing group is asked for, not just the first, so one call requests them all.
		for (int i = 0; i < index.groupCount; i++) {
			if (!fetchGroup(index.groupIds[i]))
				ready = false;
		}
		return ready;
	}

	/**
	 * The loading progress of the whole archive, 0 to 100: the share of its groups that are here
	 * (100 for an archive without groups), or the index's progress while the index is not here.
	 */
	final int getIndexProgress(boolean check) {
		if (!indexReady())
			return provider.getProgress(0);
		if (index.groupCount == 0)
			return 100;
		int ready = 0;
		for (int i = 0; i < index.groupCount; i++) {
			int group = index.groupIds[i];
			// A group counts as here in either form, packed or already unpacked.
			if (packedGroups[group] != null || unpackedFiles[group] != null)
				ready++;
		}
		// E.g. 3 of 8 groups here gives 37.
		return ready * 100 / index.groupCount;
	}

	/**
	 * The CRC-32 of the archive's index, as the master index gave it; 0 while not loaded.
	 */
	final int getChecksum(int check) {
		if (!indexReady())
			return 0;
		return index.checksum;
	}

	/**
	 * One more than the highest group id.
	 */
	final int getGroupCount(int check) {
		// Returns -1 rather than 0, so a missing index differs from an empty archive.
		if (!indexReady())
			return -1;
		return index.groupCapacity;
	}

	/**
	 * One more than the highest file id of a group.
	 */
	final int getFileCount(int group, int check) {
		if (!validGroup(group))
			return 0;
		return index.fileCapacities[group];
	}

	final int[] getFileIds(byte check, int group) {
		if (!validGroup(group))
			return null;
		return index.fileIds[group];
	}

	final int getGroupId(int check, String name) {
		if (!indexReady())
			return -1;
		return index.findGroup(hashName(name));
	}

	/**
	 * The group whose name hash is nameHash, or -1.
	 */
	final int lookup(int nameHash, byte check) {
		if (!indexReady())
			return -1;
		return index.findGroup(nameHash);
	}

	final boolean hasGroup(String name, byte check) {
		return getGroupId(0, name) >= 0;
	}

	/**
	 * Requests the group's container if it is not here yet.
	 */
	final void prefetch(int group, int check) {
		if (validGroup(group))
			fetchGroup(group);
	}

	private final synchronized boolean fetchGroup(int group) {
		// Already here in either form, so nothing is requested.
		if (packedGroups[group] != null || unpackedFiles[group] != null)
			return true;
		byte[] data = provider.getGroup(group, 0);
		if (data == null)
			return false;
		packedGroups[group] = ShapeBounds.decodeSpecial(false, data, 100);
		return true;
	}

	final boolean isGroupReady(int group, int check) {
		return validGroup(group) && fetchGroup(group);
	}

	final boolean isFileReady(byte check, int group, int file) {
		return validFile(group, file) && fetchGroup(group);
	}

	/**
	 * For archives with one file per group: whether the group with that id is here.
	 */
	final boolean is_file_cached(int check, int fileId) {
		return isGroupReady(fileId, 0);
	}

	final boolean isNamedGroupReady(String name, byte check) {
		return isGroupReady(getGroupId(0, name), 0);
	}

	final boolean isGroupLoaded(String name, byte check) {
		return isNamedGroupReady(name, check);
	}

	final int getNamedGroupProgress(String name, int check) {
		int group = getGroupId(0, name);
		if (!validGroup(group))
			return 0;
		if (packedGroups[group] != null || unpackedFiles[group] != null)
			return 100;
		return provider.getGroupProgress(group, 0);
	}

	final boolean isNamedFileReady(int check, String groupName, String fileName) {
		int group = getGroupId(0, groupName);
		if (!validGroup(group))
			return false;
		int file = index.findFile(group, hashName(fileName));
		return isFileReady((byte) 0, group, file);
	}

	final byte[] getNamedFile(String fileName, String groupName, int check) {
		int group = getGroupId(0, groupName);
		if (!validGroup(group))
			return null;
		return getFile(group, index.findFile(group, hashName(fileName)), 0);
	}

	final byte[] getFile(int group, int file, int check) {
		return getEncryptedFile(group, null, 0, file);
	}

	/**
	 * For archives with one file per group, or groups with a single file: the file of the group
	 * with that id.
	 */
	final byte[] getFile(int id, byte check) {
		if (!validGroup(id))
			return null;
		// A capacity of 1 means the only file id is 0; otherwise a single listed file is returned
		// by its own id, and a group of several files gives null.
		if (index.fileCapacities[id] == 1)
			return getFile(id, 0, 0);
		if (index.fileCounts[id] == 1)
			return getFile(id, index.fileIds[id][0], 0);
		return null;
	}

	/**
	 * A file of a group whose container is XTEA-encrypted with keys (null or all zero: not
	 * encrypted). Returns null while the group is not here, or when the file does not exist.
	 */
	final synchronized byte[] getEncryptedFile(int group, int[] keys, int check, int file) {
		if (!validFile(group, file))
			return null;
		if (unpackedFiles[group] == null || unpackedFiles[group][file] == null) {
			// With no packed copy left, the unpacked array is dropped; otherwise fetchGroup would
			// see it and fetch nothing.
			if (packedGroups[group] == null)
				unpackedFiles[group] = null;
			if (!fetchGroup(group))
				return null;
			if (!unpackGroup(group, keys))
				return null;
		}
		byte[] data = (byte[]) unpackedFiles[group][file];
		// In mode 2 the caller holds the only reference; a second read unpacks the group again.
		if (discardMode == 2) {
			unpackedFiles[group][file] = null;
			// A one-file group has nothing left, so its whole array goes.
			if (index.fileCapacities[group] == 1)
				unpackedFiles[group] = null;
		}
		return data;
	}

	private final boolean unpackGroup(int group, int[] keys) {
		byte[] packed = (byte[]) packedGroups[group];
		if (packed == null)
			return false;
		if (keys != null && (keys[0] != 0 || keys[1] != 0 || keys[2] != 0 || keys[3] != 0)) {
			// Decrypts a copy, so the cached container stays as it was and can be unpacked again.
			packed = (byte[]) packed.clone();
			Packet packet = new Packet(packed);
			packet.decryptXtea(100, 5, packed.length, keys);
		}
		byte[] data;
		try {
			data = unpackContainer(packed);
		} catch (IOException exception) {
			return false;
		}
		if (data == null)
			return false;
		if (discardPacked)
			packedGroups[group] = null;
		int[] ids = index.fileIds[group];
		Object[] files = new Object[index.fileCapacities[group]];
		// A single file takes the whole container, with no length table.
		if (ids.length == 1) {
			files[ids[0]] = data;
		} else {
			// File data starts after one 4-byte length per file; e.g. with 3 files it starts at
			// byte 12.
			int position = 4 * ids.length;
			for (int i = 0; i < ids.length; i++) {
				int length = readInt(data, 4 * i);
				byte[] file = new byte[length];
				System.arraycopy(data, position, file, 0, length);
				position += length;
				files[ids[i]] = file;
			}
		}
		unpackedFiles[group] = files;
		return true;
	}

	private static final int readInt(byte[] data, int position) {
		// Big-endian; the first byte keeps its sign, as it fills the top bits anyway.
		return (data[position] << 24) | ((data[position + 1] & 0xff) << 16) | ((data[position + 2] & 0xff) << 8) | (data[position + 3] & 0xff);
	}

	/**
	 * Unpacks a container; its CRC-32 is what the index lists for the group.
	 */
	static final byte[] unpackContainer(byte[] packed) throws IOException {
		int compression = packed[0] & 0xff;
		int length = readInt(packed, 1);
		// Uncompressed: the payload follows the 5-byte header.
		if (compression == 0) {
			byte[] data = new byte[length];
			System.arraycopy(packed, 5, data, 0, length);
			return data;
		}
		int unpackedLength = readInt(packed, 5);
		// Compressed: a 9-byte header; the unpacked length only sizes the output buffer in
		// advance.
		GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(packed, 9, length));
		ByteArrayOutputStream out = new ByteArrayOutputStream(unpackedLength);
		byte[] buffer = new byte[4096];
		for (int read; (read = in.read(buffer)) > 0;)
			out.write(buffer, 0, read);
		in.close();
		return out.toByteArray();
	}

	/**
	 * Whether a container matches the CRC-32 that the index lists for the group.
	 */
	final boolean checkGroup(int group, byte[] packed) {
		if (!validGroup(group))
			return false;
		CRC32 crc = new CRC32();
		crc.update(packed, 0, packed.length);
		// CRC32 gives an unsigned long, and the cast keeps its low 32 bits to compare with the int
		// the index holds.
		return (int) crc.getValue() == index.groupChecksums[group];
	}

	/**
	 * Whether unpacked files are dropped once they are read, and packed containers once they
	 * are unpacked.
	 */
	final void setDiscardPolicy(byte check, boolean discardUnpacked, boolean discardPacked) {
		this.discardMode = discardUnpacked ? 2 : 0;
		this.discardPacked = discardPacked;
	}

	final synchronized void unloadGroup(int group, int check) {
		if (validGroup(group)) {
			packedGroups[group] = null;
			unpackedFiles[group] = null;
		}
	}

	final void unloadGroup(String name, byte check) {
		unloadGroup(getGroupId(0, name), 0);
	}
}

import java.io.IOException;

/**
 * The resource provider of one archive: its index comes checked through the master index loader,
 * its groups from the local store when it has them and otherwise from the update server. A pinned
 * provider keeps every group it has handed out; others let them go.
 */
final class Js5ArchiveProvider extends Js5ResourceProvider {
	private MasterIndexLoader masterIndex;
	private int archiveId;
	private Js5FileSource cache;
	private Js5FileSource indexCache;
	private boolean urgent;
	private boolean pinned;
	private Js5Index index;
	private byte[][] pinnedGroups;

	Js5ArchiveProvider(MasterIndexLoader masterIndex, int archiveId, Js5FileSource cache, Js5FileSource indexCache, boolean urgent) {
		this.masterIndex = masterIndex;
		this.archiveId = archiveId;
		this.cache = cache;
		this.indexCache = indexCache;
		this.urgent = urgent;
	}

	@Override
	final Js5Index getIndex(int check) {
		// The decoded index is kept once made, so later calls neither fetch nor decode it again.
		if (index != null)
			return index;
		byte[] packed = masterIndex.fetchIndex(archiveId, indexCache);
		if (packed == null)
			return null;
		try {
			// A container that fails to unpack leaves index null, so the next call fetches and
			// decodes again.
			index = new Js5Index(Js5.unpackContainer(packed), masterIndex.getChecksum(archiveId));
		} catch (IOException exception) {
			return null;
		}
		// A provider pinned before its index arrived gets its group slots here, one per id up to
		// the highest.
		if (pinned)
			pinnedGroups = new byte[index.groupCapacity][];
		return index;
	}

	@Override
	final byte[] getGroup(int groupId, int check) {
		if (pinnedGroups != null && groupId < pinnedGroups.length && pinnedGroups[groupId] != null)
			return pinnedGroups[groupId];
		// The local store is asked first; without one, or while it lacks the group, the update
		// server is asked.
		byte[] packed = cache == null ? null : cache.fetch(archiveId, groupId, urgent);
		if (packed == null)
			packed = masterIndex.fetchGroup(archiveId, groupId, urgent);
		if (packed != null && pinnedGroups != null && groupId < pinnedGroups.length)
			pinnedGroups[groupId] = packed;
		return packed;
	}

	/**
	 * 100 once the group is here, 0 before.
	 */
	@Override
	final int getGroupProgress(int groupId, int check) {
		return getGroup(groupId, check) != null ? 100 : 0;
	}

	/**
	 * 100 once the index is here and decoded, 0 before.
	 */
	@Override
	final int getProgress(int check) {
		return getIndex(check) != null ? 100 : 0;
	}

	@Override
	final void setPinned(boolean pinned) {
		this.pinned = pinned;
		if (pinned && index != null && pinnedGroups == null)
			pinnedGroups = new byte[index.groupCapacity][];
		// Unpinning drops every kept group at once.
		if (!pinned)
			pinnedGroups = null;
	}
}

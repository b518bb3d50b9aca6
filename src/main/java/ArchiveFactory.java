/**
 * Opens the client's Js5 archives: the archive's index provider comes from the master index and is
 * kept in Js5Indexes.indexes, and the Js5 reads its groups through it.
 */
final class ArchiveFactory {
	static OverlayTypeList overlayTypeList;
	static int openCount;

	/**
	 * Returns null for any check other than 121. Each call replaces the provider that
	 * Js5Indexes.indexes held for archiveId. Low-memory mode pins the provider.
	 */
	static final Js5 openArchive(boolean lowMemory, int archiveId, int maxFiles, boolean loadToHeap, byte check) {
		if(check != 121) return null;
		openCount++;
		Js5Indexes.indexes[archiveId] = LabelRenderer.masterIndex.load(null, false, archiveId, null);
		if(lowMemory) Js5Indexes.indexes[archiveId].setPinned(true);
		return new Js5(Js5Indexes.indexes[archiveId], loadToHeap, maxFiles);
	}
}

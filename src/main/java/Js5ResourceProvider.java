/**
 * Where a Js5 archive gets its bytes from: the decoded index of the archive and the packed
 * containers of its groups. The master index loader hands out one provider per archive (kept in
 * Js5Indexes.indexes); it fetches from the update server and the disk cache.
 */
abstract class Js5ResourceProvider {

	/**
	 * The archive's index, or null while it is not yet available (the request is made then).
	 */
	abstract Js5Index getIndex(int check);

	/**
	 * The packed container of a group, or null while it is not yet available (the request is
	 * made then).
	 */
	abstract byte[] getGroup(int groupId, int check);

	/**
	 * Download progress of one group, 0 to 100.
	 */
	abstract int getGroupProgress(int groupId, int check);

	/**
	 * Download progress of the index, 0 to 100.
	 */
	abstract int getProgress(int check);

	/**
	 * A pinned provider keeps what it has fetched instead of letting it go.
	 */
	abstract void setPinned(boolean pinned);
}

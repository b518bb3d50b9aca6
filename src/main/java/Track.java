/**
 * A music track as stored in its archive file, kept as read for the audio player.
 */
final class Track {

	/**
	 * The constructor keeps the given array itself, without copying it.
	 */
	byte[] data;
	static int loadCount;

	Track(byte[] data) {
		this.data = data;
	}

	// The track in file fileId of group groupId, or null while the file is not there.
	static final Track load(Js5 archive, int groupId, int fileId) {
		// Counted on every call, including those that return null.
		loadCount++;
		byte[] data = archive.getFile(groupId, fileId, 0);
		// Nothing is kept on a miss, so the caller asks again later.
		if (data == null)
			return null;
		return new Track(data);
	}
}

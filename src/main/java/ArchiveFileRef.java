/**
 * Names the archive file a loading-screen element shows.
 */
final class ArchiveFileRef {
	int fileId;

	ArchiveFileRef(int fileId) {
		// Stored as given, with no range check.
		this.fileId = fileId;
	}
}

/*
 * Holds the host and port that connect opens a plain Socket to, while subclasses supply
 * openConnection. A static helper counts how many listed file ids are cached in two archives.
 */
import java.io.IOException;
import java.net.Socket;

abstract class ServerConnection {
	String host;
	int port;
	static int currentId = -1;
	static int connectCalls;

	final Socket connect(byte dummy) throws IOException {
		connectCalls++;
		int check = -69 / ((dummy - 55) / 44);
		return new Socket(host, port);
	}

	abstract Socket openConnection(int dummy) throws IOException;

	static final int countCachedFiles(int start, boolean forceCount) {
		countCalls++;
		if (Alignment.alignments == null)
			return 0;
		// Once font entries exist and forceCount is false, each id is assumed to have both files,
		// so 5 ids give 10. Otherwise each id adds one per archive that has it cached.
		if (!forceCount && ArchiveList.fontEntries != null)
			return Alignment.alignments.length * 2;
		int count = 0;
		for (int i = start; i < Alignment.alignments.length; i++) {
			int fileId = Alignment.alignments[i];
			if (ResizeHelper.fonts_js5.is_file_cached(93, fileId))
				count++;
			if (GeneralUtils.images_js5.is_file_cached(-120, fileId))
				count++;
		}
		return count;
	}

	static int countCalls;

	public ServerConnection() {
	}
}

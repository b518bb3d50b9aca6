import java.io.IOException;
import java.net.Socket;

abstract class ServerConnection {
	String host;
	int port;
	static int currentId = -1;
	static int connectCalls;

	final Socket connect(byte dummy) throws IOException {
		connectCalls++;
		// (dummy - 55) / 44 must be non-zero, so dummy must be below 12 or above 98.
		int check = -69 / ((dummy - 55) / 44);
		return new Socket(host, port);
	}

	abstract Socket openConnection(int dummy) throws IOException;

	static final int countCachedFiles(int start, boolean forceCount) {
		countCalls++;
		if (Alignment.requiredFileIds == null)
			return 0;
		if (!forceCount && ArchiveList.loadedItems != null)
			return Alignment.requiredFileIds.length * 2;
		int count = 0;
		// Each id counts once per archive holding it, starting from index start.
		for (int i = start; i < Alignment.requiredFileIds.length; i++) {
			int fileId = Alignment.requiredFileIds[i];
			if (ArchiveSlot.archive.is_file_cached(93, fileId))
				count++;
			if (WindowState.archive.is_file_cached(-120, fileId))
				count++;
		}
		return count;
	}

	static int countCalls;

	public ServerConnection() {
	}
}

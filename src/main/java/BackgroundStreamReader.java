/*
 * Buffers an InputStream through a daemon thread that copies its bytes into a ring buffer, so
 * callers can take whatever has arrived without blocking. Despite the names, readPos is where
 * run() stores the next byte from the stream, and writePos is where readBytes takes the next byte
 * for the caller. The buffered bytes are those from writePos up to readPos, wrapping at
 * bufferCapacity. Every change to the positions or the failure happens under the object's monitor:
 * the thread waits while the buffer is full, and readBytes and close wake it with notifyAll. A
 * read failure or the end of the stream is stored in ioException and ends the thread; callers see
 * it only once the buffered bytes are used up.
 */
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

final class BackgroundStreamReader implements Runnable {

	private int readPos = 0;
	/**
	 * Set once, either by the thread when a read fails or the stream ends, or by close; once it is
	 * set, run() returns at its next check.
	 */
	private IOException ioException;
	static volatile long idleTimeout = 0L;
	static long lastTime = 0L;
	private int writePos = 0;
	private byte[] buffer;
	private int bufferCapacity;
	private InputStream inputStream;
	private Thread thread;
	/**
	 * Call counters, each incremented by the method of matching name.
	 */
	static int removeIgnoreCount;
	static int runCount;
	static int checkPlaceableCount;
	static int readBytesCount;
	static int initSourceCount;
	static int extraCount;

	@Override
	public final void run() {
		runCount++;
		while (true) {
			int availableForWrite;
			synchronized (this) {
				while (true) {
					if (ioException != null) {
						return;
					}
					if (writePos != 0) {
						if (readPos < writePos) {
							// Stops one byte before the consumer so that a full buffer never has
							// readPos equal to writePos. Equal positions (an empty buffer) take
							// the branch below: with <= here a buffer that the consumer drained
							// after it was full left no room, and the thread waited for ever.
							availableForWrite = writePos - (readPos + 1);
						} else {
							// This case means the buffer is empty or readPos is past writePos, and
							// writePos is not 0. Filling up to the end therefore wraps readPos to
							// 0, which is still short of the consumer.
							availableForWrite = bufferCapacity - readPos;
						}
					} else {
						// With writePos at 0 the last slot stays empty, because filling it would
						// wrap readPos to 0 and make a full buffer look empty.
						availableForWrite = -readPos + bufferCapacity - 1;
					}
					if (availableForWrite > 0) {
						break;
					}
					try {
						// Woken by readBytes after it frees room, or by close after it sets
						// ioException; an interrupt only repeats the check.
						wait();
					} catch (InterruptedException ignored) {
						;
					}
				}
			}

			int bytesRead;
			try {
				// The read runs outside the lock, so readBytes can drain the buffer while the
				// stream blocks. It never stores more than availableForWrite bytes, so it cannot
				// overwrite bytes not yet taken.
				bytesRead = inputStream.read(buffer, readPos, availableForWrite);
				// ~bytesRead is 0 only when bytesRead is -1, the end-of-stream result, which is
				// stored as an EOFException like any other failure.
				if (~bytesRead == 0) {
					throw new EOFException();
				}
			} catch (IOException e) {
				synchronized (this) {
					ioException = e;
					return;
				}
			}

			synchronized (this) {
				// Wraps at bufferCapacity: with capacity 5001, readPos 4995 and 6 bytes read,
				// readPos becomes 0.
				readPos = (readPos + bytesRead) % bufferCapacity;
			}
		}
	}

	/**
	 * Removes the first ignore entry whose normalized name, with any leading '*' dropped, equals
	 * the normalized given name. Nothing happens when pad is below 114, when name is null, or when
	 * it normalizes to null. A removal packet carries the encoded length as a byte, then the name
	 * without its '*'.
	 */
	static final void removeIgnore(int pad, String name) {
		removeIgnoreCount++;
		if (pad >= 114 && name != null) {
			if (name.startsWith("*")) {
				name = name.substring(1);
			}
			String sanitizedInput = SignlinkRequestSet.normalizeName((byte) -117, name);
			if (sanitizedInput != null) {
				for (int i = 0; IgnoreListState.instanceCounter > i; i++) {
					String existingName = client.ignoreNames[i];
					if (existingName.startsWith("*")) {
						existingName = existingName.substring(1);
					}
					existingName = SignlinkRequestSet.normalizeName((byte) -122, existingName);
					if (existingName != null && existingName.equals(sanitizedInput)) {
						IgnoreListState.instanceCounter--;
						// Shifts entries i+1 up to the new count down one slot in every parallel
						// array, so the arrays stay aligned by index.
						for (int j = i; j < IgnoreListState.instanceCounter; j++) {
							client.ignoreNames[j] = client.ignoreNames[j + 1];
							IgnoreDisplayData.displayNames[j] = IgnoreDisplayData.displayNames[j + 1];
							IgnorePreviousData.previousNames[j] = IgnorePreviousData.previousNames[j + 1];
							IgnoreAltData.altNames[j] = IgnoreAltData.altNames[j + 1];
							IgnoreFlagData.flags[j] = IgnoreFlagData.flags[j + 1];
						}
						SocialCounters.ignoreChangeCount++;
						NameSanitizer.initFlag = Timer.timer;
						RenderCommand.sendPacket(1, IgnorePackets.REMOVE_IGNORE_PACKET);
						OutgoingBuffer.packet.writeByte((byte) -98, TextEncoding.getEncodedLength(name, 112));
						OutgoingBuffer.packet.writeString(-124, name);
						break;
					}
				}
			}
		}
	}

	/**
	 * Returns true for any pad other than 79. With pad 79 it returns false only when both
	 * placement rules reject (mapId, id); the second rule is called with 79 ^ 0x104f = 0x1000.
	 */
	static final boolean isPlaceable(int mapId, int id, byte pad) {
		checkPlaceableCount++;
		if (pad != 79) {
			return true;
		} else if (!PlacementRules.allows(mapId, id, -101) && !ExtraPlacementRules.allows(pad ^ 0x104f, mapId, id)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Copies up to length buffered bytes into destination at offset and returns how many were
	 * copied, 0 when nothing has arrived yet. The stored failure is thrown only when nothing is
	 * buffered.
	 */
	final int readBytes(int offset, boolean timeout, byte[] destination, int length) throws IOException {
		if (timeout) {
			idleTimeout = 20L;
		}
		readBytesCount++;
		// offset - -length is offset + length. A negative length or offset, or a range past the
		// end of destination, throws an IOException with no message.
		if (length >= 0 && offset >= 0 && destination.length >= offset - -length) {
			synchronized (this) {
				int available;
				if (writePos <= readPos) {
					available = -writePos + readPos;
				} else {
					available = readPos + bufferCapacity - writePos;
				}
				if (length > available) {
					length = available;
				}
				if (length == 0 && ioException != null) {
					throw new IOException(ioException.toString());
				} else {
					// A range that wraps is copied in two parts. With bufferCapacity 5001,
					// writePos 4990 and 31 bytes, 11 bytes come from 4990..5000 and 20 from 0..19,
					// and writePos becomes 20.
					if (bufferCapacity < writePos - -length) {
						int firstChunk = bufferCapacity - writePos;
						ArrayCopier.copy(buffer, writePos, destination, offset, firstChunk);
						ArrayCopier.copy(buffer, 0, destination, offset - -firstChunk, -firstChunk + length);
					} else {
						ArrayCopier.copy(buffer, writePos, destination, offset, length);
					}

					writePos = (length + writePos) % bufferCapacity;
					// Wakes the thread if it is waiting for room.
					notifyAll();
					return length;
				}
			}
		} else {
			throw new IOException();
		}
	}

	/**
	 * One extra slot is allocated because the ring keeps one slot empty, so capacity bytes can be
	 * buffered. The thread starts at once and, as a daemon, does not keep the JVM alive.
	 */
	BackgroundStreamReader(InputStream stream, int capacity) {
		bufferCapacity = capacity + 1;
		inputStream = stream;
		buffer = new byte[bufferCapacity];
		thread = new Thread(this);
		thread.setDaemon(true);
		thread.start();
	}

	static int closeCount;

	/**
	 * Only streamType 0 has an effect: it replaces the stream that the thread reads from on later
	 * reads.
	 */
	final void initSource(int streamType) {
		if (streamType == 0) {
			initSourceCount++;
			inputStream = new FallbackInputStream();
		}
	}

	/**
	 * Stores a failure if none is set, so the thread's loop returns, wakes the thread if it waits
	 * for room, and joins it. The join returns only after any pending read on the stream finishes.
	 * The stream reference is dropped unless dummy is 13593.
	 */
	final void close(int dummy) {
		closeCount++;
		synchronized (this) {
			if (ioException == null) {
				ioException = new IOException("");
			}
			this.notifyAll();
		}

		try {
			thread.join();
			if (dummy != 13593) {
				inputStream = null;
			}
		} catch (InterruptedException ignored) {
			;
		}

	}

	static int isAvailableCount;

	/**
	 * Tells whether at least value bytes are buffered; value must be above dummy and below
	 * bufferCapacity, or an IOException is thrown. When fewer bytes are buffered, a stored failure
	 * is thrown instead of returning false.
	 */
	final boolean isAvailable(int dummy, int value) throws IOException {
		isAvailableCount++;
		if (value > dummy && bufferCapacity > value) {
			synchronized (this) {
				int available;
				if (readPos >= writePos) {
					available = readPos - writePos;
				} else {
					available = readPos + bufferCapacity - writePos;
				}
				if (available < value) {
					if (ioException != null) {
						throw new IOException(ioException.toString());
					}
					return false;
				}
				return true;
			}
		}
		throw new IOException();
	}

	static int pendingCount;
	static long lastTransitionTick;

	/**
	 * The number of buffered bytes; with none, a stored failure is thrown.
	 */
	final int available(byte check) throws IOException {
		synchronized (this) {
			int available;
			if (readPos >= writePos)
				available = readPos - writePos;
			else
				available = readPos + bufferCapacity - writePos;
			if (available == 0 && ioException != null)
				throw new IOException(ioException.toString());
			return available;
		}
	}
}

/*
 * Fetches cache files from a file server over one stream, keeping urgent and low-priority requests
 * apart, each with a pending list (not yet written) and a sent list (written, reply unfinished).
 * fetch and requestFile queue requests, and processNetwork, called repeatedly, writes pending
 * requests as 4-byte messages and then reads replies. Each reply is an 8-byte header and then a
 * body split into 512-byte blocks, every block after the first opening with a 0xFF marker byte,
 * all XORed with xorcode when it is non-zero. connect installs a new stream and queues the sent
 * requests again. Any I/O failure shuts the stream, sets status to -2 and increments
 * reconnect_count.
 */
import java.io.IOException;

final class Js5Client implements Js5FileSource {
	/**
	 * Each ...Calls counter is incremented on entry to the method of the matching name.
	 */
	static int checkReadyCalls;
	static int requestFileCalls;
	static int hasCapacityCalls;
	static int connectCalls;
	static int enableEncryptionCalls;
	static int getPendingLowCountCalls;
	static int sendKeepAliveCalls;
	static int getPendingRequestCountCalls;
	static int processNetworkCalls;
	static int disconnectCalls;
	/**
	 * Urgent requests not yet written; once written, processNetwork adds them to urgentSent until
	 * their reply completes.
	 */
	private EffectState urgentPending = new EffectState();
	static int renderFrameCalls;
	static int disableDummyModeCalls;
	static int sendPriorityStateCalls;
	private EffectState urgentSent = new EffectState();
	static int sendDisconnectCalls;
	private EffectState lowPending = new EffectState();
	private EffectState lowSent = new EffectState();
	private StreamCodec clientStream;
	/**
	 * Time of the previous processNetwork tick, used to measure the gap added to idleTime.
	 */
	private long lastTime;
	private Packet outBuffer = new Packet(4);
	/**
	 * Reset whenever bytes arrive; once past 30000 the stream is dropped.
	 */
	private int idleTime;
	/**
	 * Collects the 8-byte reply header, or the 1-byte block marker, across partial reads.
	 */
	private Packet inBuffer;
	volatile int reconnect_count;
	/**
	 * Zero means no XOR; enable_encryption sets a key from 1 to 255, sent on the next connect.
	 */
	private byte xorcode = 0;
	/**
	 * Set to 0 at construction, -1 by enable_encryption and -2 after an I/O failure.
	 */
	volatile int status;
	/**
	 * The request whose reply body is being read; null while a header is expected.
	 */
	private FileRequest activeRequest;
	
	/**
	 * Returns true once the low queue (pending plus sent) holds 20 or more, so fetch treats true
	 * as full.
	 */
	final boolean hasCapacity(int i) {
		hasCapacityCalls++;
		if (i > -24) {
			getPendingLowCount(-98);
		}
		if (getPendingLowCount(0) < 20)
			return false;
		return true;
	}
	
	final static void renderFrame(byte i) {
		renderFrameCalls++;
		ClientState.sync(GraphicsToolkit.graphics_toolkit, -121,
				Timer.timer);
		// ~x != 0 holds exactly when x is not -1.
		if (~RefreshCounter.emptyIndex != 0)
			ClientCursor.select(RefreshCounter.emptyIndex, -1);
		// Latches each set visible flag into stickyFlags, snapshots it, then clears it for the
		// next frame.
		for (int index = 0; PriorityState.lastPriority > index; index++) {
			if (VisibilityHolder.visibleFlags[index])
				StickyFlags.stickyFlags[index] = true;
			FlagSnapshot.lastVisibleFlags[index] = VisibilityHolder.visibleFlags[index];
			VisibilityHolder.visibleFlags[index] = false;
		}
		FrameClock.frameTime = Timer.timer;
		if (GraphicsToolkit.graphics_toolkit.needsRefresh())
			ViewState.dirty = true;
		if (~RefreshCounter.emptyIndex != 0) {
			PriorityState.lastPriority = 0;
			InputPoller.reset(false);
		}
		GraphicsToolkit.graphics_toolkit.F();
		if (i >= -104)
			renderFrame((byte) -27);
		CanvasSlot.update(GraphicsToolkit.graphics_toolkit, -6136);
		int cursorId = CursorSource.readCursor(6227);
		// Cursor fallback: -1 from readCursor gives fallbackCursor, and if that is also -1 the
		// default cursor is used.
		if (cursorId == -1)
			cursorId = DummyInputStream.fallbackCursor;
		if (~cursorId == 0)
			cursorId = CursorConfig.default_cursor_id;
		CursorManager.setCursor((byte) -128, cursorId);
		FrameCounter.count = 0;
	}
	
	/**
	 * Writes byte 7 then three zero bytes.
	 */
	final void sendKeepAlive(byte i) {
		sendKeepAliveCalls++;
		if (clientStream != null) {
			try {
				outBuffer.position = 0;
				outBuffer.writeByte((byte) -128, 7);
				int divisor = 106 / ((81 - i) / 33);
				outBuffer.writeMedium(0, 120);
				clientStream.write(4, 0, 0, outBuffer.data);
			} catch (java.io.IOException ioexception) {
				try {
					clientStream.shutdown(-22272);
				} catch (Exception exception) {
					/* empty */
				}
				clientStream = null;
				status = -2;
				reconnect_count++;
			}
		}
	}
	
	/**
	 * Writes byte 6 then the 3-byte value 3; discardLowQueue also clears lowPending.
	 */
	private final void sendDisconnect(boolean discardLowQueue) {
		sendDisconnectCalls++;
		if (clientStream != null) {
			try {
				outBuffer.position = 0;
				outBuffer.writeByte((byte) -117, 6);
				outBuffer.writeMedium(3, 119);
				if (discardLowQueue)
					lowPending = null;
				clientStream.write(4, 0, 0, outBuffer.data);
			} catch (java.io.IOException ioexception) {
				try {
					clientStream.shutdown(-22272);
				} catch (Exception exception) {
					/* empty */
				}
				reconnect_count++;
				status = -2;
				clientStream = null;
			}
		}
	}
	
	/**
	 * Urgent pending plus urgent sent; only an argument of 0 returns the count.
	 */
	final int getPendingRequestCount(int i) {
		getPendingRequestCountCalls++;
		if (i != 0)
			return 108;
		return urgentPending.size(true) + urgentSent.size(true);
	}
	
	/**
	 * Writes byte 2 when priorityFlag is set and 3 otherwise, then three zero bytes.
	 */
	final void sendPriorityState(boolean priorityFlag, byte i) {
		if (i < -43) {
			sendPriorityStateCalls++;
			if (clientStream != null) {
				try {
					outBuffer.position = 0;
					outBuffer.writeByte((byte) -113,
							!priorityFlag ? 3 : 2);
					outBuffer.writeMedium(0, 119);
					clientStream.write(4, 0, 0, outBuffer.data);
				} catch (java.io.IOException ioexception) {
					try {
						clientStream.shutdown(-22272);
					} catch (Exception exception) {
						/* empty */
					}
					clientStream = null;
					reconnect_count++;
					status = -2;
				}
			}
		}
	}
	
	/**
	 * Installs clientstream in place of any open stream, announces it with sendDisconnect(false)
	 * and the priority state, resets the reply parser and requeues sent requests so processNetwork
	 * writes them again.
	 */
	final void connect(byte i, StreamCodec clientstream,
			boolean priorityFlag) {
		int divisor = -98 / ((i + 28) / 49);
		if (clientStream != null) {
			try {
				clientStream.shutdown(-22272);
			} catch (Exception exception) {
				/* empty */
			}
			clientStream = null;
		}
		connectCalls++;
		clientStream = clientstream;
		sendDisconnect(false);
		sendPriorityState(priorityFlag, (byte) -96);
		activeRequest = null;
		// Discards any partial header read from the old stream.
		inBuffer.position = 0;
		// requests already sent on the old connection are queued again
		for (;;) {
			FileRequest fileRequest = ((FileRequest) urgentSent.removeFirst(-123));
			if (fileRequest == null)
				break;
			urgentPending.add(-31531, fileRequest);
		}
		for (;;) {
			FileRequest fileRequest = ((FileRequest) lowSent.removeFirst(-122));
			if (fileRequest == null)
				break;
			lowPending.add(-31531, fileRequest);
		}
		if (xorcode != 0) {
			try {
				// Key message: byte 4, the key byte, then two zero bytes; replies after it are
				// XORed.
				outBuffer.position = 0;
				outBuffer.writeByte((byte) -107, 4);
				outBuffer.writeByte((byte) -112, xorcode);
				outBuffer.writeShort(-2045573048, 0);
				clientStream.write(4, 0, 0, outBuffer.data);
			} catch (java.io.IOException ioexception) {
				try {
					clientStream.shutdown(-22272);
				} catch (Exception exception) {
					/* empty */
				}
				clientStream = null;
				reconnect_count++;
				status = -2;
			}
		}
		// Restarts the idle clock so the new stream gets the full 30000 before being dropped.
		idleTime = 0;
		lastTime = TileChecker.getTime(-79);
	}
	
	final void enable_encryption(byte i) {
		try {
			clientStream.shutdown(-22272);
			if (i != 127)
				disconnect((byte) -78);
		} catch (Exception exception) {
			/* empty */
		}
		enableEncryptionCalls++;
		clientStream = null;
		status = -1;
		reconnect_count++;
		// Math.random() is below 1, so this truncates to 1..255; the byte cast makes 128..255
		// negative but never zero.
		xorcode = (byte) (int) (1.0 + Math.random() * 255.0);
	}
	
	final boolean processNetwork(byte i) {
		processNetworkCalls++;
		if (clientStream != null) {
			long now = TileChecker.getTime(i - 175);
			int elapsed = (int) (now - lastTime);
			// Capping each gap at 200 means a single long stall cannot exceed the idle limit;
			// reaching 30000 takes at least 150 ticks.
			if (elapsed > 200)
				elapsed = 200;
			lastTime = now;
			idleTime += elapsed;
			// drop the connection after 30 seconds without incoming data
			if (idleTime > 30000) {
				try {
					clientStream.shutdown(i ^ 0xffffa966);
				} catch (Exception exception) {
					/* empty */
				}
				clientStream = null;
			}
		}
		// Without a stream, true means both queues are empty and false that work remains.
		if (clientStream == null) {
			if (getPendingRequestCount(i - 102) == 0
					&& getPendingLowCount(0) == 0)
				return true;
			return false;
		}
		try {
			clientStream.handle_error(true);
			// Urgent requests go out as byte 1 plus the 3-byte key; for archive 5, file 300 the
			// key is 0x05012C.
			for (FileRequest fileRequest = ((FileRequest) urgentPending
					.first(255)); fileRequest != null; fileRequest = ((FileRequest) urgentPending
					.next(-30295))) {
				outBuffer.position = 0;
				outBuffer.writeByte((byte) -126, 1);
				outBuffer.writeMedium((int) fileRequest.key, i + 4);
				clientStream.write(4, 0, i ^ 0x66, outBuffer.data);
				urgentSent.add(-31531, fileRequest);
			}
			for (FileRequest fileRequest = ((FileRequest) lowPending
					.first(i + 153)); fileRequest != null; fileRequest = ((FileRequest) lowPending
					.next(-30295))) {
				outBuffer.position = 0;
				outBuffer.writeByte((byte) -92, 0);
				outBuffer.writeMedium((int) fileRequest.key, 124);
				clientStream.write(4, 0, 0, outBuffer.data);
				lowSent.add(i - 31633, fileRequest);
			}
			if (i != 102)
				return false;
			// At most 100 reads per call, so one call cannot spin on a busy stream.
			for (int iteration = 0; iteration < 100; iteration++) {
				int available = clientStream.available((byte) -62);
				// A negative count is treated as end of stream and goes through the failure path.
				if (available < 0)
					throw new java.io.IOException();
				if (available == 0)
					break;
				idleTime = 0;
				// 8 bytes are needed for a header, 1 for a block marker, and 0 while reading body
				// bytes.
				int headerSize = 0;
				if (activeRequest == null)
					headerSize = 8;
				else if (activeRequest.received == 0)
					headerSize = 1;
				if (headerSize > 0) {
					// Reads only the bytes still missing, so a header may arrive over several
					// calls.
					int chunk = headerSize - inBuffer.position;
					if (available < chunk)
						chunk = available;
					clientStream.read(inBuffer.position, inBuffer.data,
							chunk, -9098);
					if (xorcode != 0) {
						for (int offset = 0; offset < chunk; offset++)
							inBuffer.data[offset + inBuffer.position] = (byte) BitUtil
									.xor(
											inBuffer.data[offset
													+ inBuffer.position],
											xorcode);
					}
					inBuffer.position += chunk;
					if (headerSize <= inBuffer.position) {
						if (activeRequest == null) {
							inBuffer.position = 0;
							// Header layout: archive (1 byte), file (2), settings (1), length (4);
							// settings' low 7 bits give compression and the top bit marks a
							// low-queue reply.
							int archive = inBuffer.readUByte(-115);
							int file = inBuffer.readUShort((byte) -15);
							int settings = inBuffer.readUByte(i + 8);
							int length = inBuffer.readInt(false);
							int compression = 0x7f & settings;
							boolean fromLowQueue = (settings & 0x80) != 0;
							long key = (archive << 16) - -file;
							FileRequest fileRequest = null;
							if (fromLowQueue) {
								for (FileRequest candidate = ((FileRequest) lowSent
										.first(255)); candidate != null; candidate = ((FileRequest) lowSent
										.next(-30295))) {
									if (key == candidate.key) {
										fileRequest = candidate;
										break;
									}
								}
							} else {
								for (FileRequest candidate = ((FileRequest) urgentSent
										.first(255)); candidate != null; candidate = ((FileRequest) urgentSent
										.next(-30295))) {
									if (candidate.key == key) {
										fileRequest = candidate;
										break;
									}
								}
							}
							// A reply with no matching sent request drops the connection.
							if (fileRequest == null)
								throw new java.io.IOException();
							// Buffer holds a compression byte, the 4-byte length, the length
							// bytes, 4 more bytes when compressed, then padding; compression 2,
							// length 1000, padding 0 gives 1009, with 1004 read from the stream.
							int headerLength = (compression == 0) ? 5 : 9;
							if (length < 0
									|| headerLength + (long) length
											+ fileRequest.padding > Integer.MAX_VALUE)
								throw new java.io.IOException();
							activeRequest = fileRequest;
							activeRequest.buffer = new Packet(
									headerLength
											+ (length - -(activeRequest.padding)));
							activeRequest.buffer.writeByte((byte) -104,
									compression);
							activeRequest.buffer.writeInt(length, (byte) 27);
							inBuffer.position = 0;
							// The 8 header bytes count toward the first 512-byte block, leaving
							// 504 body bytes in it.
							activeRequest.received = 8;
						} else if (activeRequest.received == 0) {
							// A marker other than 0xFF abandons the reply; inBuffer.position stays
							// 1, so that byte becomes the first of the next header.
							if (inBuffer.data[0] != -1) {
								activeRequest = null;
							} else {
								inBuffer.position = 0;
								activeRequest.received = 1;
							}
						} else
							throw new java.io.IOException();
					}
				} else {
					// Padding bytes at the end are left unread.
					int end = (activeRequest.buffer.data.length
							- activeRequest.padding);
					// Reads up to the block end (512 minus received, e.g. 511 after a marker),
					// capped by the remaining body and by available bytes.
					int toRead = (-activeRequest.received + 512);
					if (end - -(-activeRequest.buffer.position) < toRead)
						toRead = end
								- activeRequest.buffer.position;
					if (toRead > available)
						toRead = available;
					clientStream.read(
							activeRequest.buffer.position,
							activeRequest.buffer.data, toRead, -9098);
					if (xorcode != 0) {
						for (int offset = 0; toRead > offset; offset++)
							activeRequest.buffer.data[offset
									+ activeRequest.buffer.position] = (byte) BitUtil
									.xor(
											(activeRequest.buffer.data[offset
													+ activeRequest.buffer.position]),
											xorcode);
					}
					activeRequest.buffer.position += toRead;
					activeRequest.received += toRead;
					// Finished body: clearing inFlight lets fetch hand the buffer out.
					if (end == activeRequest.buffer.position) {
						activeRequest.finish((byte) -119);
						activeRequest.inFlight = false;
						activeRequest = null;
					} else if (activeRequest.received == 512)
						activeRequest.received = 0;
				}
			}
			return true;
		} catch (java.io.IOException ioexception) {
			try {
				clientStream.shutdown(-22272);
			} catch (Exception exception) {
				/* empty */
			}
			reconnect_count++;
			status = -2;
			clientStream = null;
			// As with no stream, true only when no request is left.
			if (getPendingRequestCount(0) == 0
					&& getPendingLowCount(0) == 0)
				return true;
			return false;
		}
	}
	
	/**
	 * Returns true once the urgent queue (pending plus sent) holds 20 or more.
	 */
	final boolean checkReady(int i) {
		checkReadyCalls++;
		if (i <= 122)
			renderFrame((byte) -107);
		if (getPendingRequestCount(0) < 20)
			return false;
		return true;
	}
	
	final FileRequest requestFile(int fileId, boolean keepConnection, boolean urgent, int archive, byte padding) {
		try {
			requestFileCalls++;
			// Archive in the upper bits, file in the low 16: archive 2, file 10 gives 131082.
			long key = fileId + (archive << 16);
			FileRequest request = new FileRequest();
			request.key = key;
			request.padding = padding;
			request.urgent = urgent;
			// Without keepConnection the current stream is closed and replaced by none.
			if (!keepConnection)
				connect((byte) -125, null, false);
			if (!urgent) {
				// Each queue is limited to 20; the RuntimeException is wrapped with the call's
				// arguments.
				if (getPendingLowCount(0) >= 20)
					throw new RuntimeException();
				lowPending.add(-31531, request);
			} else {
				if (getPendingRequestCount(0) >= 20)
					throw new RuntimeException();
				urgentPending.add(-31531, request);
			}
			return request;
		} catch (RuntimeException runtimeexception) {
			throw GroundDecoration.wrapException(runtimeexception,
					("lba.I(" + fileId + ',' + keepConnection + ','
							+ urgent + ',' + archive
							+ ',' + padding + ')'));
		}
	}
	
	final void disconnect(byte i) {
		// Any argument other than 26 also drops the reply being read.
		if (i != 26)
			activeRequest = null;
		if (clientStream != null)
			clientStream.shutdown(-22272);
		disconnectCalls++;
	}
	
	/**
	 * Low pending plus low sent; only an argument of 0 returns the count.
	 */
	private final int getPendingLowCount(int i) {
		getPendingLowCountCalls++;
		if (i != 0)
			return 105;
		return lowPending.size(true) + lowSent.size(true);
	}
	
	final void disableDummyMode(byte i) {
		disableDummyModeCalls++;
		if (i < 74)
			activeRequest = null;
		// Turns off dummy mode on the stream; arguments below 74 also drop the reply being read.
		if (clientStream != null)
			clientStream.set_dummy_mode(false);
	}
	
	public Js5Client() {
		reconnect_count = 0;
		status = 0;
		// Sized for the largest piece it collects, the 8-byte header.
		inBuffer = new Packet(8);
	}

	/**
	 * The requests made through fetch, by key, until their reply is handed out.
	 */
	private java.util.HashMap<Long, FileRequest> fetches = new java.util.HashMap<Long, FileRequest>();

	/**
	 * The cache files as the archives ask for them: the first call for a file queues its request
	 * (urgent or low) unless that queue is full, and the call after its reply has been read in
	 * returns it. The replies are read by processNetwork, which the main loop runs each cycle.
	 */
	@Override
	public final byte[] fetch(int archive, int group, boolean urgent) {
		// Same key scheme as requestFile, so it matches the request's key.
		Long key = Long.valueOf(group + (archive << 16));
		FileRequest request = fetches.get(key);
		if (request == null) {
			// A full queue queues nothing; the caller gets null and asks again on a later call.
			boolean full = urgent ? checkReady(123) : hasCapacity(-24);
			if (full)
				return null;
			// keepConnection true keeps the open stream; no padding is requested.
			fetches.put(key, requestFile(group, true, urgent, archive, (byte) 0));
			return null;
		}
		// Still downloading, or only queued.
		if (request.inFlight)
			return null;
		// Removing the entry means a later fetch of the same file queues a new request.
		fetches.remove(key);
		// The data begins with the compression byte and the 4-byte length written by
		// processNetwork.
		return request.buffer.data;
	}
}

/**
 * Reads a Standard MIDI File held in memory one track event at a time. load reads the track count
 * and division from the header and records where each MTrk chunk's data begins. rewindToTime
 * resets every track and reads its first delta time. All tracks share one Packet, so per-track
 * arrays keep each track's position, running status and next-event tick. Work on a track runs from
 * seekTrack through nextMessage and addDelay to saveTrackPosition, and nextTrack can choose which
 * track comes next. currentTime and tempo together turn tick counts into time through
 * toMicroseconds.
 */
final class MidiTrackReader {
	private Packet stream = new Packet(null);
	int division;
	private int[] trackStarts;
	private int[] runningStatus;
	private int[] trackPositions;
	private int tempo;
	private long currentTime;
	int[] trackDelays;

	private final int readEvent(int trackIndex, int status) {
		// A 0xFF status is a meta event: its type byte and variable-length size are read and its
		// data skipped. The method returns 1 for type 47 (end of track), 2 for a tempo change and
		// 3 for any other type.
		if (status == 255) {
			int eventType = this.stream.readUByte(-94);
			int dataLength = this.stream.readVarInt((byte) -121);
			if (eventType == 47) {
				this.stream.position += dataLength;
				return 1;
			} else if (eventType == 81) {
				int newTempo = this.stream.read24BitInt(-120);
				dataLength -= 3;
				int deltaTicks = this.trackDelays[trackIndex];
				// currentTime is rebased so that toMicroseconds stays continuous at the change. At
				// tick 100, with tempo 500000 becoming 250000, it grows by 100*250000, and 100
				// ticks then map to 25,000,000 + 100*250,000 = 50,000,000, the same as before.
				this.currentTime += (long) deltaTicks * (long) (this.tempo - newTempo);
				this.tempo = newTempo;
				this.stream.position += dataLength;
				return 2;
			} else {
				this.stream.position += dataLength;
				return 3;
			}
		} else {
			// Other messages are packed into one int: status in bits 0-7, first data byte in bits
			// 8-15, second in bits 16-23. Note-on 0x90 with 60 and 100 gives 0x643C90; because the
			// status is at least 128, the result never collides with the codes 0-3.
			byte messageLength = messageLengths[status - 128];
			int evt = status;
			if (messageLength >= 1) {
				evt = status | this.stream.readUByte(77) << 8;
			}
			if (messageLength >= 2) {
				evt |= this.stream.readUByte(115) << 16;
			}
			return evt;
		}
	}

	private final int readMessage(int trackIndex) {
		// A byte with the high bit set reads as negative in Java and is a new status, stored as
		// the track's running status. Otherwise it is a data byte, left unread, and the previous
		// status is reused.
		int status = this.stream.data[this.stream.position];
		if (status < 0) {
			status &= 255;
			this.runningStatus[trackIndex] = status;
			++this.stream.position;
		} else {
			status = this.runningStatus[trackIndex];
		}

		// 0xF0 and 0xF7 blocks carry a variable-length size and are skipped with 0 returned. The
		// exception is a non-empty 0xF7 block that starts with one of the listed system status
		// bytes: that byte is parsed as an event and becomes the running status.
		if (status != 240 && status != 247) {
			return this.readEvent(trackIndex, status);
		} else {
			int length = this.stream.readVarInt((byte) -116);
			if (status == 247 && length > 0) {
				int nextByte = this.stream.data[this.stream.position] & 255;
				if (nextByte >= 241 && nextByte <= 243 || nextByte == 246 || nextByte == 248 || nextByte >= 250 && nextByte <= 252 || nextByte == 254) {
					++this.stream.position;
					this.runningStatus[trackIndex] = nextByte;
					return this.readEvent(trackIndex, nextByte);
				}
			}

			this.stream.position += length;
			return 0;
		}
	}

	final void addDelay(int trackIndex) {
		int delay = this.stream.readVarInt((byte) -123);
		// Deltas accumulate, so trackDelays holds the absolute tick of the track's next event, not
		// the last delta.
		this.trackDelays[trackIndex] += delay;
	}

	final void rewindToTime(long time) {
		this.currentTime = time;
		// Each track returns to its chunk start, its first delta is read into trackDelays, and the
		// position just past that delta is saved, so seekTrack lands on the first event's status
		// byte.
		int trackCount = this.trackPositions.length;

		for (int i = 0; i < trackCount; ++i) {
			this.trackDelays[i] = 0;
			this.runningStatus[i] = 0;
			this.stream.position = this.trackStarts[i];
			this.addDelay(i);
			this.trackPositions[i] = this.stream.position;
		}

	}

	final int nextMessage(int trackIndex) {
		int status = this.readMessage(trackIndex);
		return status;
	}

	final boolean isFinished() {
		int trackCount = this.trackPositions.length;

		for (int i = 0; i < trackCount; ++i) {
			// A track counts as live while its saved position is non-negative.
			if (this.trackPositions[i] >= 0) {
				return false;
			}
		}

		return true;
	}

	public static void releaseTables() {
		messageLengths = null;
	}

	final boolean hasData() {
		return this.stream.data != null;
	}

	final void rewind() {
		this.stream.position = -1;
	}

	final void release() {
		this.stream.data = null;
		this.trackStarts = null;
		this.trackPositions = null;
		this.trackDelays = null;
		this.runningStatus = null;
	}

	final int nextTrack() {
		int trackCount = this.trackPositions.length;
		int selectedTrack = -1;
		// Starting at Integer.MAX_VALUE with a strict < picks the live track with the smallest
		// tick and the lowest index on ties. It returns -1 when no track is live.
		int stopTrack = Integer.MAX_VALUE;

		for (int i = 0; i < trackCount; ++i) {
			if (this.trackPositions[i] >= 0 && this.trackDelays[i] < stopTrack) {
				selectedTrack = i;
				stopTrack = this.trackDelays[i];
			}
		}

		return selectedTrack;
	}

	final int getTrackCount() {
		return this.trackPositions.length;
	}

	final void load(byte[] data) {
		this.stream.data = data;
		// Offset 10 skips the 4-byte header tag, the 4-byte header length and the 2-byte format,
		// landing on the track count. Tempo starts at 500000 microseconds per quarter note, the
		// MIDI default.
		this.stream.position = 10;
		int trackCount = this.stream.readUShort((byte) -39);
		this.division = this.stream.readUShort((byte) -23);
		this.tempo = 500000;
		this.trackStarts = new int[trackCount];
		int chunkCount = 0;

		while (chunkCount < trackCount) {
			// Each chunk needs an 8-byte type and length. Chunks of other types are skipped
			// without counting toward trackCount, and each skip is clamped to the end of the data.
			if (this.stream.data.length - this.stream.position < 8) {
				throw new IllegalArgumentException("Truncated MIDI data");
			}

			int chunkType = this.stream.readInt(false);
			int chunkLength = this.stream.readInt(false);
			if (chunkLength < 0) {
				throw new IllegalArgumentException("Invalid MIDI chunk length");
			}
			// "MTrk" track chunk
			if (chunkType == 1297379947) {
				this.trackStarts[chunkCount++] = this.stream.position;
			}

			this.stream.position += Math.min(chunkLength, this.stream.data.length - this.stream.position);
		}

		this.currentTime = 0L;
		// After load, positions point at each track's first delta time rather than past it, and
		// delays are zero; rewindToTime moves past those deltas.
		this.trackPositions = new int[trackCount];

		for (int i = 0; i < trackCount; ++i) {
			this.trackPositions[i] = this.trackStarts[i];
		}

		this.trackDelays = new int[trackCount];
		this.runningStatus = new int[trackCount];
	}

	final void seekTrack(int index) {
		this.stream.position = this.trackPositions[index];
	}

	final long toMicroseconds(int delta) {
		// delta is a tick count, so the result is ticks times microseconds per quarter note,
		// offset by currentTime.
		return this.currentTime + (long) delta * (long) this.tempo;
	}

	final void saveTrackPosition(int index) {
		this.trackPositions[index] = this.stream.position;
	}

	public MidiTrackReader() {
	}

	// number of data bytes following each status byte 0x80..0xFF
	static {
		byte[] lengthTable = new byte[128];
		lengthTable[0] = 2;
		lengthTable[1] = 2;
		lengthTable[2] = 2;
		lengthTable[3] = 2;
		lengthTable[4] = 2;
		lengthTable[5] = 2;
		lengthTable[6] = 2;
		lengthTable[7] = 2;
		lengthTable[8] = 2;
		lengthTable[9] = 2;
		lengthTable[10] = 2;
		lengthTable[11] = 2;
		lengthTable[12] = 2;
		lengthTable[13] = 2;
		lengthTable[14] = 2;
		lengthTable[15] = 2;
		lengthTable[16] = 2;
		lengthTable[17] = 2;
		lengthTable[18] = 2;
		lengthTable[19] = 2;
		lengthTable[20] = 2;
		lengthTable[21] = 2;
		lengthTable[22] = 2;
		lengthTable[23] = 2;
		lengthTable[24] = 2;
		lengthTable[25] = 2;
		lengthTable[26] = 2;
		lengthTable[27] = 2;
		lengthTable[28] = 2;
		lengthTable[29] = 2;
		lengthTable[30] = 2;
		lengthTable[31] = 2;
		lengthTable[32] = 2;
		lengthTable[33] = 2;
		lengthTable[34] = 2;
		lengthTable[35] = 2;
		lengthTable[36] = 2;
		lengthTable[37] = 2;
		lengthTable[38] = 2;
		lengthTable[39] = 2;
		lengthTable[40] = 2;
		lengthTable[41] = 2;
		lengthTable[42] = 2;
		lengthTable[43] = 2;
		lengthTable[44] = 2;
		lengthTable[45] = 2;
		lengthTable[46] = 2;
		lengthTable[47] = 2;
		lengthTable[48] = 2;
		lengthTable[49] = 2;
		lengthTable[50] = 2;
		lengthTable[51] = 2;
		lengthTable[52] = 2;
		lengthTable[53] = 2;
		lengthTable[54] = 2;
		lengthTable[55] = 2;
		lengthTable[56] = 2;
		lengthTable[57] = 2;
		lengthTable[58] = 2;
		lengthTable[59] = 2;
		lengthTable[60] = 2;
		lengthTable[61] = 2;
		lengthTable[62] = 2;
		lengthTable[63] = 2;
		lengthTable[64] = 1;
		lengthTable[65] = 1;
		lengthTable[66] = 1;
		lengthTable[67] = 1;
		lengthTable[68] = 1;
		lengthTable[69] = 1;
		lengthTable[70] = 1;
		lengthTable[71] = 1;
		lengthTable[72] = 1;
		lengthTable[73] = 1;
		lengthTable[74] = 1;
		lengthTable[75] = 1;
		lengthTable[76] = 1;
		lengthTable[77] = 1;
		lengthTable[78] = 1;
		lengthTable[79] = 1;
		lengthTable[80] = 1;
		lengthTable[81] = 1;
		lengthTable[82] = 1;
		lengthTable[83] = 1;
		lengthTable[84] = 1;
		lengthTable[85] = 1;
		lengthTable[86] = 1;
		lengthTable[87] = 1;
		lengthTable[88] = 1;
		lengthTable[89] = 1;
		lengthTable[90] = 1;
		lengthTable[91] = 1;
		lengthTable[92] = 1;
		lengthTable[93] = 1;
		lengthTable[94] = 1;
		lengthTable[95] = 1;
		lengthTable[96] = 2;
		lengthTable[97] = 2;
		lengthTable[98] = 2;
		lengthTable[99] = 2;
		lengthTable[100] = 2;
		lengthTable[101] = 2;
		lengthTable[102] = 2;
		lengthTable[103] = 2;
		lengthTable[104] = 2;
		lengthTable[105] = 2;
		lengthTable[106] = 2;
		lengthTable[107] = 2;
		lengthTable[108] = 2;
		lengthTable[109] = 2;
		lengthTable[110] = 2;
		lengthTable[111] = 2;
		lengthTable[113] = 1;
		lengthTable[114] = 2;
		lengthTable[115] = 1;
		messageLengths = lengthTable;
	}

	private static byte[] messageLengths;

	MidiTrackReader(byte[] data) {
		this.load(data);
	}
}

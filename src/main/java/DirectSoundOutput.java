/*
 * Plays 16-bit PCM through DirectSound on two independent buffer slots, each a ring of 65536
 * frames. open must succeed once before allocate creates a slot's buffer. write then appends
 * blocks of 256 frames at the slot's write index and starts playback on the first block, while
 * getAvailable reports how far writing runs ahead of the device's write cursor. stop2 rewinds a
 * slot, and release drops its buffer so allocate may run again.
 */
import com.ms.com.ComFailException;
import com.ms.directX.DSBufferDesc;
import com.ms.directX.DSCursors;
import com.ms.directX.DirectSound;
import com.ms.directX.DirectSoundBuffer;
import com.ms.directX.WaveFormatEx;

import java.awt.Component;

public final class DirectSoundOutput implements SoundOutput {

	private DirectSound directSound;
	private DSBufferDesc[] bufferDescs;
	private DSCursors[] cursors;
	private int[] writeIndices;
	private int frameSize;
	private byte[][] buffers;
	private WaveFormatEx waveFormat;
	private int[] bufferCapacities;
	private int[] scratch;
	private int channelCount;
	private boolean[] playing;
	private DirectSoundBuffer[] soundBuffers;
	private int sampleRate;

	@Override
	public final void stop2(int position, int channel) {
		// A failed stop is ignored, so the slot is still marked stopped, repositioned and rewound,
		// and the next write restarts playback.
		try {
			soundBuffers[channel].stop();
		} catch (ComFailException ignored) {
			/* empty */
		}
		playing[channel] = false;
		soundBuffers[channel].setCurrentPosition(position);
		writeIndices[channel] = 0;
	}

	@Override
	public final int getAvailable(int mask, int channel) {
		if (!playing[channel]) return 0;
		soundBuffers[channel].getCurrentPosition(cursors[channel]);
		int writeCursor = cursors[channel].write / frameSize;
		// Counts frames written but still ahead of the device write cursor, wrapped by mask; with
		// mask 0xffff, index 300 and cursor 100 give 200.
		int available = -writeCursor + writeIndices[channel] & mask;
		// A result above the slot's capacity means the cursor has passed the write index. For
		// example, index 100 and cursor 300 give 65336, so one 256-frame block of the all-zero
		// scratch array is written and 56 is returned.
		if (available > bufferCapacities[channel]) {
			// fell behind the write cursor: fill with scratch data until caught up
			for (int remaining = 0xffff & writeCursor - writeIndices[channel]; remaining > 0; remaining -= 256) {
				write(channel, scratch);
			}
			available = 0xffff & writeIndices[channel] + -writeCursor;
			return available;
		}
		return available;
	}

	@Override
	public final void open(int rate, int cooperativeLevel, Component component, boolean stereo) throws Exception {
		// Once a rate is set, later calls return without doing anything.
		if (sampleRate != 0) return;
		if (rate < 8000 || rate > 48000) throw new IllegalArgumentException();
		channelCount = !stereo ? 1 : 2;
		frameSize = !stereo ? 2 : 4;
		scratch = new int[256 * channelCount];
		directSound.initialize(null);
		directSound.setCooperativeLevel(component, cooperativeLevel);
		for (int slot = 0; slot < 2; slot++) bufferDescs[slot].flags = 16384;
		waveFormat.bitsPerSample = 16;
		waveFormat.blockAlign = frameSize;
		waveFormat.avgBytesPerSec = rate * frameSize;
		waveFormat.formatTag = 1;
		waveFormat.samplesPerSec = rate;
		waveFormat.channels = channelCount;
		sampleRate = rate;
	}

	@Override
	public final void write(int channel, int[] samples) {
		int length = samples.length;
		// Each call takes exactly 256 frames, interleaved for stereo, so the write index stays a
		// multiple of 256 and a block never runs past the ring's end.
		if (length != 256 * channelCount) throw new IllegalArgumentException();
		int offset = writeIndices[channel] * frameSize;
		for (int index = 0; index < length; index++) {
			int sample = samples[index];
			// clamp to the signed 24-bit range
			if ((sample + 8388608 & ~0xffffff) != 0) sample = 0x7fffff ^ sample >> 31;
			// Bits 8 to 23 go out low byte first, so a sample of 9000000 is clamped to 0x7fffff
			// and stored as 0xff, 0x7f.
			buffers[channel][offset + index * 2] = (byte) (sample >> 8);
			buffers[channel][offset + index * 2 + 1] = (byte) (sample >> 16);
		}
		soundBuffers[channel].writeBuffer(offset, length * 2, buffers[channel], 0);
		writeIndices[channel] = (writeIndices[channel] + length / channelCount & 0xffff);
		if (!playing[channel]) {
			soundBuffers[channel].play(1);
			playing[channel] = true;
		}
	}

	@Override
	public final void allocate(byte b, int channel, int capacity) throws Exception {
		// Needs open first and an empty slot; the byte array survives release and is reused when
		// its size matches.
		if (sampleRate == 0 || soundBuffers[channel] != null) throw new IllegalStateException();
		int size = frameSize * 65536;
		if (buffers[channel] == null || buffers[channel].length != size) {
			buffers[channel] = new byte[size];
			bufferDescs[channel].bufferBytes = size;
		}
		soundBuffers[channel] = directSound.createSoundBuffer(bufferDescs[channel], waveFormat);
		playing[channel] = false;
		if (b <= 58) getAvailable(87, 54);
		writeIndices[channel] = 0;
		bufferCapacities[channel] = capacity;
	}

	@Override
	public final void release(int channel, boolean keep) {
		if (keep || soundBuffers[channel] == null) return;
		try {
			soundBuffers[channel].stop();
		} catch (ComFailException ignored) {
			/* empty */
		}
		soundBuffers[channel] = null;
	}

	public DirectSoundOutput() throws Exception {
		writeIndices = new int[2];
		cursors = new DSCursors[2];
		bufferDescs = new DSBufferDesc[2];
		bufferCapacities = new int[2];
		playing = new boolean[2];
		buffers = new byte[2][];
		soundBuffers = new DirectSoundBuffer[2];
		directSound = new DirectSound();
		waveFormat = new WaveFormatEx();
		for (int i = 0; i < 2; i++) bufferDescs[i] = new DSBufferDesc();
		for (int i = 0; i < 2; i++) cursors[i] = new DSCursors();
	}
}

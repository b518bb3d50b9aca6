/*
 * Plays output through a Java Sound SourceDataLine. init picks 16-bit signed little-endian PCM at
 * AudioConfig.sampleRate, mono or stereo, and allocates a byte buffer for one 256-frame block.
 * openLine sizes the line in frames, writeSamples packs the mixed ints into that buffer, and
 * getAvailableSamples reports frames still queued. If any mixer's name contains "soundmax", flush
 * reopens the line as well.
 */
import java.awt.Component;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;

final class LineAudioOutput extends AudioOutput {
	private SourceDataLine line;
	private AudioFormat format;
	private byte[] buffer;
	private boolean soundMax = false;
	private int bufferSize;
	static Class lineClass;

	@Override
	final void openLine(int bufferSize) throws LineUnavailableException {
		try {
			// Line size in bytes is frames times 2 (mono) or 4 (stereo); for example, 2048 stereo
			// frames need 8192 bytes.
			DataLine.Info info = new DataLine.Info(lineClass == null ? (lineClass = getClassByName("javax.sound.sampled.SourceDataLine")) : lineClass, this.format, bufferSize << (!StereoConfig.stereo ? 1 : 2));
			this.line = (SourceDataLine) AudioSystem.getLine(info);
			this.line.open();
			this.line.start();
			this.bufferSize = bufferSize;
		} catch (LineUnavailableException lineunavailableexception) {
			// When bitCount of bufferSize is 1, the line is cleared and the failure rethrown;
			// otherwise the open is retried with the size from capacityFor.
			if (NodeDeque.bitCount((byte) -125, bufferSize) == 1) {
				this.line = null;
				throw lineunavailableexception;
			}
			this.openLine(ArrayAllocator.capacityFor(126, bufferSize));
		}
	}

	@Override
	final void init(Component dummy) {
		Mixer.Info[] mixerinfo = AudioSystem.getMixerInfo();
		if (mixerinfo != null) {
			Mixer.Info[] mixerinfos = mixerinfo;
			for (int i = 0; i < mixerinfos.length; i++) {
				Mixer.Info info = mixerinfos[i];
				if (info != null) {
					String name = info.getName();
					if (name != null && name.toLowerCase().indexOf("soundmax") >= 0) {
						this.soundMax = true;
					}
				}
			}
		}
		this.format = new AudioFormat(AudioConfig.sampleRate, 16, StereoConfig.stereo ? 2 : 1, true, false);
		this.buffer = new byte[256 << (StereoConfig.stereo ? 2 : 1)];
	}

	@Override
	final void close() {
		if (this.line != null) {
			this.line.close();
			this.line = null;
		}
	}

	@Override
	final void writeSamples() {
		int i = 256;
		if (StereoConfig.stereo) {
			i <<= 1;
		}
		for (int index = 0; index < i; index++) {
			int sample = this.samples[index];
			// clamp to the signed 24-bit range before taking the upper 16 bits
			if ((0x800000 + sample & ~0xffffff) != 0) {
				sample = 0x7fffff ^ sample >> 31;
			}
			// Writes bits 8 to 23 low byte first, matching the little-endian format; 0x7fffff
			// becomes bytes 0xff and 0x7f.
			this.buffer[index * 2] = (byte) (sample >> 8);
			this.buffer[index * 2 + 1] = (byte) (sample >> 16);
		}
		// i << 1 bytes: 1024 in stereo, which fills the buffer allocated in init.
		this.line.write(this.buffer, 0, i << 1);
	}

	@Override
	final void flush() throws LineUnavailableException {
		this.line.flush();
		if (this.soundMax) {
			this.line.close();
			this.line = null;
			DataLine.Info info = new DataLine.Info(lineClass == null ? (lineClass = getClassByName("javax.sound.sampled.SourceDataLine")) : lineClass, this.format, this.bufferSize << (StereoConfig.stereo ? 2 : 1));
			this.line = (SourceDataLine) AudioSystem.getLine(info);
			this.line.open();
			this.line.start();
		}
	}

	@Override
	final int getAvailableSamples() {
		// Frames queued equals capacity minus free frames; for example, 2048 stereo frames with
		// 4096 free bytes gives 1024.
		return this.bufferSize - (this.line.available() >> (!StereoConfig.stereo ? 1 : 2));
	}

	/**
	 * Prints the name before loading it and turns a missing class into NoClassDefFoundError; the
	 * result is cached in lineClass.
	 */
	static Class getClassByName(String classname) {
		try {
			System.out.println(classname);
			return Class.forName(classname);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}

/*
 * Part of the stand-in update server (UpdateServer): the sound files of the cache it serves,
 * written from values it chooses, in the layouts that the client's decoders read. A synthesised
 * sound effect (SoundEffect and SoundTone), a MIDI track (MidiTrackReader), an instrument patch
 * (Instrument), and compressed sound: the shared setup and a sound, made by the plainest encoder
 * of the stream that VorbisSound decodes (one block size of 256, a flat floor per block, and one
 * residue pass of 8-bit values).
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class SoundFiles {
	/** Block size 256: 128 new samples a packet. */
	static final int HALF_BLOCK = 128;

	/**
	 * A sound effect of one tone: a sine at hertz for durationMs milliseconds, its volume rising
	 * to full over the first tenth and falling to silence at the end; no loop.
	 */
	static byte[] soundEffect(int hertz, int durationMs) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// The pitch envelope: sine (mode 2), the same frequency throughout.
		envelope(out, 2, hertz * 100, hertz * 100, new int[] { 0, 65535 }, new int[] { 65535, 65535 });
		// The volume envelope: up to 32767 at a tenth, down to 0 at the end.
		envelope(out, 1, 0, 32767, new int[] { 0, 6553, 65535 }, new int[] { 0, 65535, 0 });
		out.writeByte(0); // no vibrato
		out.writeByte(0); // no tremolo
		out.writeByte(100); // one harmonic at full volume, no offset or delay
		out.writeShort(0);
		out.writeShort(0);
		out.writeByte(0); // end of the harmonics
		out.writeShort(0); // no echo
		out.writeShort(0);
		out.writeShort(durationMs);
		out.writeShort(0); // offset
		out.writeByte(0); // no filter bands
		for (int tone = 1; tone < 10; tone++)
			out.writeByte(0);
		out.writeShort(0); // loop start and end
		out.writeShort(0);
		return bytes.toByteArray();
	}

	private static void envelope(DataOutputStream out, int mode, int start, int end, int[] times, int[] levels) throws IOException {
		out.writeByte(mode);
		out.writeInt(start);
		out.writeInt(end);
		out.writeByte(times.length);
		for (int i = 0; i < times.length; i++) {
			out.writeShort(times[i]);
			out.writeShort(levels[i]);
		}
	}

	/**
	 * A MIDI file of one track at 96 ticks a quarter note (half a second at the standard tempo):
	 * program 0 on channel 0, then note 60 at velocity 100 for the second quarter note and note
	 * 72 for the third.
	 */
	static byte[] midiTrack() throws IOException {
		byte[] events = { 0, (byte) 0xc0, 0, // program 0
				96, (byte) 0x90, 60, 100, // note on after a quarter note
				96, (byte) 0x80, 60, 64, // note off a quarter note later
				0, (byte) 0x90, 72, 100, // the next note at once
				96, (byte) 0x80, 72, 64,
				0, (byte) 0xff, 0x2f, 0 }; // end of track
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeBytes("MThd");
		out.writeInt(6);
		out.writeShort(0);
		out.writeShort(1);
		out.writeShort(96);
		out.writeBytes("MTrk");
		out.writeInt(events.length);
		out.write(events);
		return bytes.toByteArray();
	}

	/**
	 * A patch whose notes up to 71 play synthesised sound effect synthId (at its own rate for
	 * note 69) and whose notes from 72 play compressed sound vorbisId (at its own rate for note
	 * 72); full volume, centred, no loop, released over 100 milliseconds.
	 */
	static byte[] instrument(int synthId, int vorbisId) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(128);
		out.writeByte(2);
		range(out, 0, 71, synthId, 69);
		range(out, 72, 127, 0x8000 | vorbisId, 72);
		out.writeShort(100);
		return bytes.toByteArray();
	}

	private static void range(DataOutputStream out, int low, int high, int sample, int rootNote) throws IOException {
		out.writeByte(low);
		out.writeByte(high);
		out.writeShort(sample);
		out.writeByte(rootNote);
		out.writeByte(0);
		out.writeByte(128);
		out.writeByte(64);
	}

	/**
	 * 8-bit samples at 22050 Hz of a sine at hertz for durationMs milliseconds, at 80 of 127.
	 */
	static byte[] sine(int hertz, int durationMs) {
		byte[] pcm = new byte[22050 * durationMs / 1000];
		for (int i = 0; i < pcm.length; i++)
			pcm[i] = (byte) Math.round(80 * Math.sin(2 * Math.PI * hertz * i / 22050.0));
		return pcm;
	}

	/** Packs values least significant bit first, as VorbisSound reads them. */
	private static final class BitWriter {
		private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		private int current;
		private int used;

		void write(int value, int bits) {
			for (int i = 0; i < bits; i++) {
				current |= (value >>> i & 1) << used;
				if (++used == 8) {
					bytes.write(current);
					current = 0;
					used = 0;
				}
			}
		}

		byte[] toByteArray() {
			if (used > 0)
				bytes.write(current);
			current = 0;
			used = 0;
			return bytes.toByteArray();
		}
	}

	/** A float in the codebook's packing: 21-bit mantissa, exponent biased by 788, sign bit. */
	private static int packFloat(int mantissa, int exponent, boolean negative) {
		return (negative ? 0x80000000 : 0) | exponent + 788 << 21 | mantissa;
	}

	/**
	 * The setup that every compressed sound shares: block sizes of 256; codebook 0 has one entry
	 * (the residue's only class), codebook 1 has 256 entries of 8 bits whose values are -2 to 2
	 * in steps of 1/64; one floor with no points but its two ends (heights of 8 bits); one
	 * residue of one partition over the 128 values, coded with book 1 in its first pass; one
	 * mapping and one mode.
	 */
	static byte[] vorbisSetup() {
		BitWriter out = new BitWriter();
		// A standard Vorbis stream carries the two block sizes in its identification header, not
		// its setup header. Here they lead the setup, and no packet type or "vorbis" signature
		// comes before them.
		out.write(8, 4); // short and long blocks both 2^8
		out.write(8, 4);
		out.write(1, 8); // two codebooks
		codebookHeader(out, 1, 1, 1);
		codebookHeader(out, 1, 256, 8);
		out.write(1, 4); // lookup type 1: -2 + k / 64
		out.write(packFloat(1, 1, true), 32);
		out.write(packFloat(1, -6, false), 32);
		out.write(7, 4); // 8-bit multiplicands
		out.write(0, 1);
		for (int k = 0; k < 256; k++)
			out.write(k, 8);
		out.write(0, 6); // one time entry
		out.write(0, 16);
		out.write(0, 6); // one floor
		out.write(1, 16);
		out.write(0, 5); // no partitions
		out.write(0, 2); // multiplier 1: heights 0 to 255
		out.write(7, 4); // the ends at 0 and 128
		out.write(0, 6); // one residue
		out.write(1, 16); // values in order
		out.write(0, 24);
		out.write(HALF_BLOCK, 24);
		out.write(HALF_BLOCK - 1, 24); // one partition
		out.write(0, 6); // one class
		out.write(0, 8); // classified by book 0
		out.write(1, 3); // class 0 uses a book in pass 0 only
		out.write(0, 1);
		out.write(1, 8); // book 1
		out.write(0, 6); // one mapping
		out.write(0, 16);
		out.write(0, 1); // one submap
		out.write(0, 1); // no coupling
		out.write(0, 2);
		out.write(0, 8);
		out.write(0, 8); // floor 0
		out.write(0, 8); // residue 0
		out.write(0, 6); // one mode
		out.write(0, 1); // short blocks
		out.write(0, 16);
		out.write(0, 16);
		out.write(0, 8); // mapping 0
		// A standard Vorbis setup header ends with a framing bit set to 1. Here the modes are the
		// last thing written.
		return out.toByteArray();
	}

	/** A codebook's header up to its lookup type: entries all of one code length, unordered. */
	private static void codebookHeader(BitWriter out, int dimensions, int entries, int length) {
		out.write(0x564342, 24);
		out.write(dimensions, 16);
		out.write(entries, 24);
		out.write(0, 1);
		out.write(0, 1);
		for (int i = 0; i < entries; i++)
			out.write(length - 1, 5);
		if (entries == 1)
			out.write(0, 4);
	}

	/** The amplitude of floor height y: 140 dB over 256 steps, 1.0 at 255. */
	private static double floorAmplitude(int y) {
		return Math.pow(10.0, (y - 255) * 0.02734375);
	}

	/**
	 * A compressed sound of the 8-bit samples at rate, in the layout VorbisSound reads: the rate,
	 * the sample count, the loop start and end (0, no loop), the packet count and the packets,
	 * each after its length in bytes of 255 and a last byte below 255. Packet i holds the
	 * transform of the windowed samples from (i - 1) * 128 to (i + 1) * 128, scaled by the
	 * lowest floor that keeps its values in the book's range.
	 */
	static byte[] vorbisSound(byte[] pcm, int rate) throws IOException {
		int n = 2 * HALF_BLOCK;
		int packetCount = (pcm.length + HALF_BLOCK - 1) / HALF_BLOCK + 1;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(rate);
		out.writeInt(pcm.length);
		out.writeInt(0);
		out.writeInt(0);
		out.writeInt(packetCount);
		for (int p = 0; p < packetCount; p++) {
			double[] spectrum = new double[HALF_BLOCK];
			double peak = 0.0;
			for (int k = 0; k < HALF_BLOCK; k++) {
				double sum = 0.0;
				for (int i = 0; i < n; i++) {
					int index = (p - 1) * HALF_BLOCK + i;
					if (index < 0 || index >= pcm.length)
						continue;
					double w = Math.sin((i + 0.5) / n * Math.PI);
					w = Math.sin(Math.PI / 2 * w * w);
					sum += pcm[index] / 128.0 * w * Math.cos(2 * Math.PI / n * (i + 0.5 + n / 4.0) * (k + 0.5));
				}
				spectrum[k] = sum * 4.0 / n;
				peak = Math.max(peak, Math.abs(spectrum[k]));
			}
			BitWriter packet = new BitWriter();
			packet.write(0, 1);
			if (peak == 0.0) {
				packet.write(0, 1); // the floor unused: a silent block
			} else {
				int y = 0;
				while (y < 255 && peak / floorAmplitude(y) > 1.98)
					y++;
				packet.write(1, 1);
				packet.write(y, 8);
				packet.write(y, 8);
				packet.write(0, 1); // class 0
				double scale = floorAmplitude(y);
				for (int k = 0; k < HALF_BLOCK; k++) {
					int entry = (int) Math.round((spectrum[k] / scale + 2.0) * 64.0);
					entry = Math.max(0, Math.min(255, entry));
					// Codes of one length go to the entries in order, so entry k's code is k,
					// read from its top bit down.
					for (int bit = 7; bit >= 0; bit--)
						packet.write(entry >> bit & 1, 1);
				}
			}
			byte[] data = packet.toByteArray();
			int length = data.length;
			for (; length >= 255; length -= 255)
				out.writeByte(255);
			out.writeByte(length);
			out.write(data);
		}
		return bytes.toByteArray();
	}
}

/**
 * An instrument of the music player, read from its patch file: for ranges of notes, the sample
 * each note plays (a synthesised sound or a compressed sample), the note at which the sample
 * plays at its own rate, whether it loops (loopSettings below 0), and its volume and pan.
 *
 * A patch file is a volume byte (out of 128), a count byte, then for each range the low and high
 * note, the sample (16 bits: the top bit set for a compressed sample, the rest its file id), the
 * root note, the loop byte (signed), the volume (out of 128) and pan (0 to 127, 64 the middle),
 * and at the end the release time in milliseconds (16 bits).
 */
final class Instrument {
	int volume;
	int[] sampleIds = new int[128];
	int[] rootNotes = new int[128];
	byte[] loopSettings = new byte[128];
	int[] noteVolumes = new int[128];
	int[] notePans = new int[128];
	RawSound[] samples = new RawSound[128];
	int releaseMs;

	Instrument(byte[] data) {
		Packet stream = new Packet(data);
		volume = stream.readUByte(-74);
		// -1 marks a note that no range covers; loadSamples skips those notes.
		java.util.Arrays.fill(sampleIds, -1);
		int ranges = stream.readUByte(-74);
		for (int r = 0; r < ranges; r++) {
			int low = stream.readUByte(-74);
			int high = stream.readUByte(-74);
			int sample = stream.readUShort((byte) -7);
			int root = stream.readUByte(-74);
			// Kept signed, so loop bytes 128 to 255 read below 0, which means the sample loops.
			byte loop = (byte) stream.readUByte(-74);
			int noteVolume = stream.readUByte(-74);
			int pan = stream.readUByte(-74);
			// Stopping at 127 keeps a high byte above 127 inside the 128-entry tables. A low above
			// high sets nothing. Where ranges overlap, the later range wins.
			for (int note = low; note <= high && note < 128; note++) {
				sampleIds[note] = sample;
				rootNotes[note] = root;
				loopSettings[note] = loop;
				noteVolumes[note] = noteVolume;
				notePans[note] = pan;
			}
		}
		releaseMs = stream.readUShort((byte) -7);
	}

	/**
	 * Loads the samples of the given notes (all where notes is null): synthesised sounds from the
	 * request's synth archive, resampled from 22050 Hz to sampleRate, and compressed samples
	 * from its sample archive. False while one of them is not here yet.
	 */
	final boolean loadSamples(AudioRequest request, int sampleRate, boolean[] notes) {
		boolean ready = true;
		for (int note = 0; note < 128; note++) {
			if (sampleIds[note] < 0 || samples[note] != null || notes != null && !notes[note])
				continue;
			int id = sampleIds[note];
			RawSound sound = null;
			// Top bit set marks a compressed sample whose file id is the low 15 bits, e.g. 0x8005
			// is file 5.
			if ((id & 0x8000) != 0) {
				VorbisSound decoder = VorbisSound.loadDecoder(request.sampleArchive, id & 0x7fff, 0);
				if (decoder != null)
					sound = decoder.decodeSamples(null);
			} else {
				SoundEffect effect = SoundEffect.loadSoundEffect(request.synthArchive, id, 0);
				if (effect != null) {
					sound = effect.toAudioSample();
					// Synthesised sounds come out at 22050 Hz, so only another output rate needs
					// resampling.
					if (sampleRate != 22050)
						sound = sound.resample(new AudioResampler(22050, sampleRate));
				}
			}
			// A missing sound leaves the note's slot null, so a later call asks for it again.
			if (sound == null)
				ready = false;
			// Notes sharing a sample share the sound.
			for (int other = note; other < 128; other++) {
				// Fills only this note and later ones. A null sound stores null, so every note
				// sharing the id is tried again later.
				if (sampleIds[other] == id)
					samples[other] = sound;
			}
		}
		return ready;
	}
}

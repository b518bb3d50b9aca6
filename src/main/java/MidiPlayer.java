/**
 * The music player: it prepares a MIDI track (the instruments its programs name, from the patch
 * archive, with their samples), then plays it. Its one child is the MidiVoiceMixer that mixes the
 * voices; the player steps through the track's events in time with the frames it is asked for
 * and starts, updates and releases the voices. Channels follow the MIDI controllers for volume
 * (7), pan (10), expression (11) and sustain (64); controller 81 at 64 or more makes a channel
 * restart its held notes at the rate that controller 16 sets (in units of 1/16 Hz), and
 * controller 17 makes those restarts crossfade.
 */
final class MidiPlayer extends AudioStream {
	private MidiVoiceMixer mixer = new MidiVoiceMixer(this);
	private MidiTrackReader reader = new MidiTrackReader();
	private Instrument[] instruments = new Instrument[128];
	private boolean looping;
	/**
	 * With velocity, volume and expression at 127 and both instrument volumes at 128, level 256
	 * gives volume 256, the cap.
	 */
	private int level = 256;
	// The track's time as the reader counts it (microseconds times the division), times the rate.
	private long playTime;
	private long nextEventTime;
	// The time the track last started from, to stop a loop of a track with no length.
	private long loopStartTime;
	private int trackIndex = -1;
	private int[] programs = new int[16];
	private int[] volumes = new int[16];
	private int[] pans = new int[16];
	private int[] expressions = new int[16];
	private int[] bends = new int[16];
	private boolean[] sustains = new boolean[16];
	int[] channelFlags = new int[16];
	// 2^20 times the restarts a second.
	int[] channelRetriggerRates = new int[16];
	int[] channelCrossfades = new int[16];

	MidiPlayer() {
		resetChannels();
	}

	private final void resetChannels() {
		for (int channel = 0; channel < 16; channel++) {
			// These are the MIDI reset values: volume 100, pan and bend centred (64, 8192), full
			// expression.
			volumes[channel] = 100;
			pans[channel] = 64;
			expressions[channel] = 127;
			bends[channel] = 8192;
			sustains[channel] = false;
			channelFlags[channel] = 0;
			channelRetriggerRates[channel] = 0;
			channelCrossfades[channel] = 0;
		}
	}

	/**
	 * Loads the instruments and samples the track's notes need; false while one of them is not
	 * here yet, so that a later call can try again.
	 */
	final boolean prepare(Js5 patchArchive, AudioRequest request, byte check, int sampleRate, Track track) {
		MidiTrackReader scan = new MidiTrackReader(track.data);
		scan.rewindToTime(0L);
		int[] channelPrograms = new int[16];
		boolean[][] notes = new boolean[128][];
		// Programs are followed per channel as the track plays, and a channel with no program
		// change uses 0.
		for (int message; (message = nextEvent(scan)) != -1;) {
			int status = message & 0xf0;
			int channel = message & 0xf;
			if (status == 0xc0) {
				channelPrograms[channel] = message >> 8 & 0x7f;
			} else if (status == 0x90) {
				int program = channelPrograms[channel];
				if (notes[program] == null)
					notes[program] = new boolean[128];
				notes[program][message >> 8 & 0x7f] = true;
			}
		}
		boolean ready = true;
		for (int program = 0; program < 128; program++) {
			if (notes[program] == null)
				continue;
			// Instruments stay loaded between calls, and the loop goes on past a missing one, so
			// every missing file is asked for in one pass.
			if (instruments[program] == null) {
				byte[] data = patchArchive.getFile(program, (byte) -53);
				if (data == null) {
					ready = false;
					continue;
				}
				instruments[program] = new Instrument(data);
			}
			if (!instruments[program].loadSamples(request, sampleRate, notes[program]))
				ready = false;
		}
		return ready;
	}

	/**
	 * The next event of the reader in time order, with its track moved past it, or -1 once every
	 * track has ended.
	 */
	private static final int nextEvent(MidiTrackReader reader) {
		while (true) {
			int track = reader.nextTrack();
			if (track < 0)
				return -1;
			reader.seekTrack(track);
			int message = reader.nextMessage(track);
			if (message == 1) {
				reader.rewind();
			} else {
				reader.addDelay(track);
			}
			reader.saveTrackPosition(track);
			// Only values of 128 and up carry a status byte; the others are passed over.
			if (message >= 128)
				return message;
		}
	}

	/**
	 * Stops every voice and forgets the current track.
	 */
	final synchronized void clear(int check) {
		for (MidiVoice voice = (MidiVoice) mixer.activeVoices.getFirst((byte) -25); voice != null; voice = (MidiVoice) mixer.activeVoices.getNext(0))
			voice.unlink(1);
		if (reader.hasData())
			reader.release();
		trackIndex = -1;
		resetChannels();
	}

	final synchronized void setLevel(int level, int check) {
		this.level = level;
	}

	final int getLevel() {
		return level;
	}

	/**
	 * Whether a track is playing: started and not yet at its end.
	 */
	final boolean isPlaying() {
		return trackIndex >= 0;
	}

	/**
	 * Starts the track from its beginning, looping it when loop is set.
	 */
	final synchronized void start(Track track, boolean loop, byte check) {
		reader.load(track.data);
		reader.rewindToTime(0L);
		looping = loop;
		playTime = 0L;
		loopStartTime = 0L;
		trackIndex = reader.nextTrack();
		// Delays are kept in the reader's time and multiplied by the rate into playTime's units.
		if (trackIndex >= 0)
			nextEventTime = reader.toMicroseconds(reader.trackDelays[trackIndex]) * AudioConfig.sampleRate;
	}

	/**
	 * Drops the instruments that a failed prepare left behind.
	 */
	final void abort(int check) {
		instruments = new Instrument[128];
	}

	@Override
	final AudioStream peekNextSource() {
		return mixer;
	}

	@Override
	final AudioStream pollNextSource() {
		return null;
	}

	@Override
	final int getPosition() {
		return 0;
	}

	@Override
	final synchronized void generateSamples(int[] buffer, int offset, int length) {
		while (length > 0) {
			// The buffer is cut at event times, so each event takes effect on its own frame.
			int frames = framesToNextEvent(length);
			mixer.generateSamples(buffer, offset, frames);
			offset += frames;
			length -= frames;
			advance(frames);
		}
	}

	@Override
	final synchronized void skipSamples(int length) {
		while (length > 0) {
			int frames = framesToNextEvent(length);
			mixer.skipSamples(frames);
			length -= frames;
			advance(frames);
		}
	}

	/**
	 * The frames until the next event is due, at least 1 and at most length.
	 */
	private final int framesToNextEvent(int length) {
		if (trackIndex < 0)
			return length;
		// A frame is 1e6 / rate microseconds, which in playTime's units is 1e6 * division.
		long step = 1000000L * reader.division;
		// The count is rounded up, so 2.5 steps to the next event make 3 frames. An overdue event
		// still gives 1, so the loop always moves on.
		long frames = (nextEventTime - playTime + step - 1) / step;
		if (frames < 1)
			return 1;
		return frames < length ? (int) frames : length;
	}

	/**
	 * Moves the track's time on by frames and handles the events that are then due.
	 */
	private final void advance(int frames) {
		if (trackIndex < 0)
			return;
		playTime += (long) frames * 1000000L * reader.division;
		// Every event due by now is handled before the next frames are rendered.
		while (trackIndex >= 0 && nextEventTime <= playTime) {
			reader.seekTrack(trackIndex);
			int message = reader.nextMessage(trackIndex);
			if (message == 1) {
				reader.rewind();
			} else {
				reader.addDelay(trackIndex);
			}
			reader.saveTrackPosition(trackIndex);
			if (message >= 128)
				handleMessage(message);
			if (reader.isFinished()) {
				if (!looping) {
					trackIndex = -1;
					return;
				}
				// Starts again at the time the track ended, with the tempo it ended at.
				if (nextEventTime == loopStartTime) {
					trackIndex = -1;
					return;
				}
				// This is kept so that a loop that played no time stops next round instead of
				// spinning.
				loopStartTime = nextEventTime;
				// rewindToTime takes the time without the rate factor.
				reader.rewindToTime(nextEventTime / AudioConfig.sampleRate);
			}
			trackIndex = reader.nextTrack();
			if (trackIndex < 0)
				return;
			nextEventTime = reader.toMicroseconds(reader.trackDelays[trackIndex]) * AudioConfig.sampleRate;
		}
	}

	private final void handleMessage(int message) {
		int status = message & 0xf0;
		int channel = message & 0xf;
		int data1 = message >> 8 & 0x7f;
		int data2 = message >> 16 & 0x7f;
		// A note-on of velocity 0 is a note-off, as in MIDI.
		if (status == 0x90 && data2 > 0) {
			noteOn(channel, data1, data2);
		} else if (status == 0x80 || status == 0x90) {
			noteOff(channel, data1);
		} else if (status == 0xb0) {
			controller(channel, data1, data2);
		} else if (status == 0xc0) {
			programs[channel] = data1;
		} else if (status == 0xe0) {
			// The bend has 14 bits, low part first: data1 0 and data2 64 give the centre 8192.
			bends[channel] = data1 | data2 << 7;
			// Zeroing the count brings the voice's next update forward, and there pitchRate reads
			// the new bend.
			for (MidiVoice voice = (MidiVoice) mixer.activeVoices.getFirst((byte) -25); voice != null; voice = (MidiVoice) mixer.activeVoices.getNext(0)) {
				if (voice.channel == channel)
					voice.remainingSamples = 0;
			}
		}
	}

	private final void controller(int channel, int number, int value) {
		// Controller 16 value 32 means 2 Hz and is stored as 32 << 16 = 2 * 2^20. Controller 81
		// sets or clears bit 0x4.
		if (number == 7)
			volumes[channel] = value;
		else if (number == 10)
			pans[channel] = value;
		else if (number == 11)
			expressions[channel] = value;
		else if (number == 16)
			channelRetriggerRates[channel] = value << 16;
		else if (number == 17)
			channelCrossfades[channel] = value;
		else if (number == 81)
			channelFlags[channel] = value >= 64 ? channelFlags[channel] | 0x4 : channelFlags[channel] & ~0x4;
		else if (number == 64) {
			sustains[channel] = value >= 64;
			// Lifting sustain starts the release of the notes it was holding.
			if (!sustains[channel]) {
				for (MidiVoice voice = (MidiVoice) mixer.activeVoices.getFirst((byte) -25); voice != null; voice = (MidiVoice) mixer.activeVoices.getNext(0)) {
					if (voice.channel == channel && voice.sustained) {
						voice.sustained = false;
						voice.releaseTime = 0;
					}
				}
			}
		} else if (number == 120 || number == 123) {
			for (MidiVoice voice = (MidiVoice) mixer.activeVoices.getFirst((byte) -25); voice != null; voice = (MidiVoice) mixer.activeVoices.getNext(0)) {
				// All sound off (120) and all notes off (123) both start a release here; voices
				// are not cut.
				if (voice.channel == channel && voice.releaseTime < 0)
					voice.releaseTime = 0;
			}
		}
	}

	private final void noteOn(int channel, int note, int velocity) {
		// A repeated note first releases the voice it already has.
		noteOff(channel, note);
		Instrument instrument = instruments[programs[channel]];
		if (instrument == null || instrument.samples[note] == null)
			return;
		MidiVoice voice = new MidiVoice();
		voice.channel = channel;
		voice.note = note;
		voice.velocity = velocity;
		voice.instrument = instrument;
		voice.sample = instrument.samples[note];
		voice.stream = SampleStream.create(voice.sample, pitchRate(voice), 0, pan(voice));
		if (instrument.loopSettings[note] < 0)
			voice.stream.setLoopCount(-1);
		updateVoiceVolume(voice, 0, instrument.loopSettings[note] < 0);
		voice.remainingSamples = updateInterval();
		mixer.activeVoices.addLast(voice, (byte) 0);
	}

	private final void noteOff(int channel, int note) {
		for (MidiVoice voice = (MidiVoice) mixer.activeVoices.getFirst((byte) -25); voice != null; voice = (MidiVoice) mixer.activeVoices.getNext(0)) {
			if (voice.channel != channel || voice.note != note || voice.releaseTime >= 0 || voice.sustained)
				continue;
			if (sustains[channel])
				voice.sustained = true;
			else
				voice.releaseTime = 0;
		}
	}

	private static final int updateInterval() {
		// Updates come every 10 ms, which is 220 frames at 22050 Hz.
		return AudioConfig.sampleRate / 100;
	}

	/**
	 * The voice's step through its sample: its rate against the output's, raised by the
	 * semitones from the root note plus the channel's pitch bend (two semitones either way).
	 */
	private final int pitchRate(MidiVoice voice) {
		// Bend 16383 adds (16383 - 8192) / 4096, just under 2 semitones, and note 62 on root 60
		// adds 2.
		double semitones = voice.note - voice.instrument.rootNotes[voice.note] + (bends[voice.channel] - 8192) / 4096.0;
		// The rate is 16.16 fixed point: the root note at equal rates gives 65536, and an octave
		// up gives 131072.
		return (int) (65536.0 * voice.sample.sampleRate / AudioConfig.sampleRate * Math.pow(2.0, semitones / 12.0));
	}

	private final int pan(MidiVoice voice) {
		int pan = pans[voice.channel] + voice.instrument.notePans[voice.note] - 64;
		pan = pan < 0 ? 0 : pan > 127 ? 127 : pan;
		return pan << 7;
	}

	/**
	 * Ramps the voice's stream over ramp frames to its volume: the velocity, the channel's
	 * volume and expression, the instrument's and note's volumes and the player's level, less
	 * what the release has taken. looped says that the sample loops, so the stream does too.
	 */
	final void updateVoiceVolume(MidiVoice voice, int ramp, boolean looped) {
		long volume = (long) voice.velocity * volumes[voice.channel] * expressions[voice.channel] * voice.instrument.volume * voice.instrument.noteVolumes[voice.note] * level;
		volume /= 127L * 127L * 127L * 128L * 128L;
		if (voice.releaseTime >= 0) {
			int releaseLength = voice.instrument.releaseMs * AudioConfig.sampleRate / 1000;
			// The release fades linearly, so half way through it the volume is halved. A release
			// of 0 ms silences at once, with no division by 0.
			volume = releaseLength <= voice.releaseTime ? 0 : volume * (releaseLength - voice.releaseTime) / releaseLength;
		}
		if (volume > 256)
			volume = 256;
		if (looped)
			voice.stream.setLoopCount(-1);
		voice.stream.setVolumeRamp(ramp, (int) volume);
	}

	/**
	 * Reports the voice done, and drops it, once its stream has finished.
	 */
	final boolean finishVoice(MidiVoice voice, byte check) {
		// A voice without a stream counts as finished.
		if (voice.stream != null && !voice.stream.isFinished())
			return false;
		voice.unlink(1);
		return true;
	}

	/**
	 * Updates the voice at an update point: its release goes on, its pitch and volume follow the
	 * channel, and the next update is an interval away. True when the voice has ended; its
	 * stream then fades out over the length frames left of this call, rendered into buffer from
	 * position where there is one.
	 */
	final boolean updateVoice(int position, MidiVoice voice, int length, int[] buffer, byte check) {
		int interval = updateInterval();
		if (voice.releaseTime >= 0) {
			int releaseLength = voice.instrument.releaseMs * AudioConfig.sampleRate / 1000;
			if (voice.releaseTime >= releaseLength || voice.stream.isFinished()) {
				voice.stream.fadeOut(length);
				if (buffer != null)
					voice.stream.generateSamples(buffer, position, length);
				voice.unlink(1);
				return true;
			}
			// releaseTime counts frames, one interval at each update.
			voice.releaseTime += interval;
		}
		voice.stream.setRate(pitchRate(voice));
		updateVoiceVolume(voice, interval, voice.instrument.loopSettings[voice.note] < 0);
		voice.remainingSamples = interval;
		return false;
	}
}

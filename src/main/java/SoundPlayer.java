import java.awt.Component;

/**
 * The client's two sound outputs: slot 0 plays the music player (SizeTables.audioPlayer, its
 * output held in Base64Decoder.audioOutput) and slot 1 the mixer of sound effects, whose
 * samples SpriteBarElement.resampler brings to the output's rate.
 */
final class SoundPlayer {
	static MixerStream mixer;
	static AudioOutput output;

	/**
	 * Opens both outputs on component at the preferences' stereo setting, with the music player
	 * and the effects mixer as their sources, and makes the decoder's channel.
	 */
	static final void start(Component component) {
		// Set first, because open sizes each output's sample array from StereoConfig.stereo.
		StereoConfig.stereo = GameSettings.preferences.stereoSound;
		// Sound effects are made at 22050 Hz and resampled to the output's rate.
		SpriteBarElement.resampler = new AudioResampler(22050, AudioConfig.sampleRate);
		SizeTables.audioPlayer = new MidiPlayer();
		Base64Decoder.audioOutput = open(SignalEffectNode.signlink, component, 0, 2048, SizeTables.audioPlayer);
		mixer = new MixerStream();
		output = open(SignalEffectNode.signlink, component, 1, 2048, mixer);
		DecoderHolder.decoder = new SoundChannel();
	}

	/**
	 * One cycle of sound: the music, then each output mixes and writes what its device can take.
	 */
	static final void tick() {
		updateMusic();
		playQueued();
		if (Base64Decoder.audioOutput != null)
			Base64Decoder.audioOutput.tick(56);
		if (output != null)
			output.tick(56);
	}

	/**
	 * Plays the queued sounds whose delay has run out, the others' delay counting down a cycle:
	 * the sound effect is synthesised from archive 4, resampled to the output's rate and added to
	 * the effects mixer, at its volume scaled by the preference (the area sound volume for type
	 * 3), played its number of times. One whose file has not arrived yet waits for it.
	 */
	static final void playQueued() {
		for (int index = 0; index < QueuedSoundCount.frameCount; index++) {
			QueuedSound entry = GreyscaleOperation.cacheEntries[index];
			// The delay counts down by one per tick, so an entry queued with delay 3 is first
			// tried on the fourth tick.
			if (entry.delay > 0) {
				entry.delay--;
				continue;
			}
			SoundEffect effect = Archive4Holder.archive4 == null ? null : SoundEffect.loadSoundEffect(Archive4Holder.archive4, entry.id, 0);
			if (effect == null)
				continue;
			int preference = entry.type == 3 ? GameSettings.preferences.areaSoundVolume : GameSettings.preferences.soundEffectVolume;
			// Volume 255 at preference 128 gives 255 * 128 >> 8 = 127.
			SampleStream stream = SampleStream.create(effect.toAudioSample().resample(SpriteBarElement.resampler), 100, entry.volume * preference >> 8);
			stream.setLoopCount(entry.loops - 1);
			mixer.addStream(stream);
			QueuedSoundCount.frameCount--;
			// Removes the entry by shifting the rest down. index-- makes the loop look at the
			// entry moved into this slot.
			System.arraycopy(GreyscaleOperation.cacheEntries, index + 1, GreyscaleOperation.cacheEntries, index, QueuedSoundCount.frameCount - index);
			// The freed last slot is cleared.
			GreyscaleOperation.cacheEntries[QueuedSoundCount.frameCount] = null;
			index--;
		}
	}

	/**
	 * While a new track waits (state 1), the playing one fades out by the fade rate each cycle;
	 * at silence the player is cleared, and the new track, where there is one, is loaded and
	 * started by IndexBuffer.flushAudioRequest (state 2).
	 */
	static final void updateMusic() {
		MidiPlayer player = SizeTables.audioPlayer;
		if (IndexBuffer.audioState == 1) {
			int level = player.isPlaying() ? player.getLevel() - VolumeSettings.fadeRate : 0;
			// A fade rate of 0 or less ends the fade at once, since the level would otherwise
			// never fall to silence.
			if (level <= 0 || VolumeSettings.fadeRate <= 0) {
				player.clear(-110);
				IndexBuffer.audioState = TrackSource.archive != null && GroupIdHolder.unusedCounterB >= 0 ? 2 : 0;
			} else {
				player.setLevel(level, -1);
			}
		}
		IndexBuffer.flushAudioRequest(64);
	}

	/**
	 * An output for slot id that plays source: the old Windows VM's sound device where the
	 * signlink has one, else a Java Sound line, asked to keep bufferSize frames queued. Where the
	 * device does not open, the output is the base AudioOutput, which writes nothing and only
	 * moves its source on in time.
	 */
	static final AudioOutput open(SignLink signlink, Component component, int id, int bufferSize, AudioStream source) {
		AudioOutput output;
		try {
			output = signlink.getService((byte) -7) != null ? (AudioOutput) new DriverAudioOutput(signlink, id) : new LineAudioOutput();
			// Two ints per frame in stereo and one in mono, for a block of 256 frames.
			output.samples = new int[StereoConfig.stereo ? 512 : 256];
			output.baseVolume = bufferSize;
			output.init(component);
			// The device's queue is a whole number of 1024 frames above the target, at most 16384.
			output.volume = Math.min((bufferSize & ~1023) + 1024, 16384);
			output.openLine(output.volume);
		} catch (Throwable throwable) {
			// Any failure, including errors, falls back to the silent output.
			output = new AudioOutput();
		}
		// The source is set on the fallback too, so it still moves on in time.
		output.setSource((byte) 100, source);
		return output;
	}
}

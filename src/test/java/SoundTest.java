import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The sound jobs through the program's own decoders, synthesiser and mixer, on files that the
 * stand-in update server writes (SoundFiles).
 */
public class SoundTest {

	/**
	 * Largest absolute sample in [from, to); 0 when the range is empty.
	 */
	private static int peak(byte[] samples, int from, int to) {
		int peak = 0;
		for (int i = from; i < to; i++)
			peak = Math.max(peak, Math.abs(samples[i]));
		return peak;
	}

	@Test
	public void soundEffectIsSynthesisedForItsDurationAlongItsVolumeEnvelope() throws Exception {
		Js5 synth = new TestJs5().add(1, 0, SoundFiles.soundEffect(440, 200)).build();
		RawSound sound = SoundEffect.loadSoundEffect(synth, 1, 0).toAudioSample();
		// 200 milliseconds at 22050 Hz.
		assertEquals(4410, sound.samples.length);
		assertEquals(22050, sound.sampleRate);
		// The volume rises to full at a tenth of the way (sample 441) and falls to 0 at the end.
		assertTrue(peak(sound.samples, 0, 50) < 20);
		assertTrue(peak(sound.samples, 400, 500) > 120);
		// The fall runs from full at sample 441 to 0 at 4410, so sample 2200 is left with about
		// (4410 - 2200) / 3969 = 0.56 of full volume, near 71.
		assertTrue(peak(sound.samples, 2150, 2250) > 55 && peak(sound.samples, 2150, 2250) < 80);
		// The last 50 samples are almost at the envelope's 0.
		assertTrue(peak(sound.samples, 4360, 4410) < 5);
	}

	@Test
	public void midiTrackIsSilentUntilItsNoteAndSoundsWhileTheNotesPlay() throws Exception {
		Js5 synth = new TestJs5().add(1, 0, SoundFiles.soundEffect(440, 200)).build();
		Js5 compressed = new TestJs5().add(0, 0, SoundFiles.vorbisSetup()).add(1, 0, SoundFiles.vorbisSound(SoundFiles.sine(523, 300), 22050)).build();
		Js5 patches = new TestJs5().add(0, 0, SoundFiles.instrument(1, 1)).build();
		Track track = Track.load(new TestJs5().add(0, 0, SoundFiles.midiTrack()).build(), 0, 0);
		MidiPlayer player = new MidiPlayer();
		assertTrue(player.prepare(patches, new AudioRequest(synth, compressed), (byte) 75, 22050, track));
		player.setLevel(255, -1);
		player.start(track, false, (byte) 126);
		// Note 60 starts at half a second (frame 11025) and plays the 200 ms synthesised sound
		// nine semitones down, for 336 ms; note 72 starts at one second and plays the compressed
		// sound at its own rate. Frames are two ints in stereo.
		int channels = StereoConfig.stereo ? 2 : 1;
		// 33075 frames are 1.5 seconds at 22050 Hz, enough to reach the start of the second note.
		int frames = 33075;
		int[] mix = new int[frames * channels];
		// The mix is filled in blocks of 256 frames, as a player is driven; the last block is
		// shorter (33075 = 129 * 256 + 51).
		for (int frame = 0; frame < frames; frame += 256)
			player.generateSamples(mix, frame, Math.min(256, frames - frame));
		for (int frame = 0; frame < 11025; frame++)
			assertEquals(0, mix[frame * channels]);
		assertTrue(peak(mix, channels, 11025, 12000) > 1 << 20);
		// Note 60 ends near frame 11025 + 0.336 * 22050 = 18434, so the mix must be silent again
		// from 19000 until note 72 starts.
		for (int frame = 19000; frame < 22050; frame++)
			assertEquals(0, mix[frame * channels]);
		assertTrue(peak(mix, channels, 22050, 23000) > 1 << 20);
	}

	/**
	 * Reads only the first channel of each frame.
	 */
	private static int peak(int[] mix, int channels, int from, int to) {
		int peak = 0;
		for (int frame = from; frame < to; frame++)
			peak = Math.max(peak, Math.abs(mix[frame * channels]));
		return peak;
	}

	@Test
	public void resamplerGivesTheOutputCountOfItsRates() {
		AudioResampler resampler = new AudioResampler(22050, 11025);
		byte[] samples = new byte[1000];
		// Half as many, plus the 14 frames of the filter's spread.
		assertEquals(514, resampler.resample(samples, true).length);
		assertEquals(506, resampler.getOutputCount(28, 1000));
		// With equal rates the count is unchanged and no spread is added.
		assertEquals(1000, new AudioResampler(22050, 22050).resample(samples, true).length);
	}

	@Test
	public void compressedSoundDecodesToTheSamplesEncoded() throws Exception {
		byte[] pcm = SoundFiles.sine(440, 100);
		Js5 archive = new TestJs5().add(0, 0, SoundFiles.vorbisSetup()).add(1, 0, SoundFiles.vorbisSound(pcm, 22050)).build();
		RawSound sound = VorbisSound.loadDecoder(archive, 1, 0).decodeSamples(null);
		assertEquals(22050, sound.sampleRate);
		assertEquals(pcm.length, sound.samples.length);
		int close = 0;
		for (int i = 0; i < pcm.length; i++) {
			int error = Math.abs(sound.samples[i] - pcm[i]);
			assertTrue("sample " + i, error <= 8);
			if (error <= 1)
				close++;
		}
		// Every sample must be within 8 of the encoded one, and more than 90% of them within 1.
		assertTrue(close > pcm.length * 9 / 10);
	}
}

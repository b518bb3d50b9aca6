/**
 * The music player: it prepares a MIDI track (its instruments from the synth and sample archives),
 * then plays it, mixed by MidiVoiceMixer. This base holds the calls that the code makes on
 * SizeTables.audioPlayer.
 */
abstract class MidiPlayer {

	// Loads what the track needs from the archives at the given sample rate; false while not ready.
	abstract boolean prepare(Js5 patchArchive, AudioRequest request, byte check, int sampleRate, Track track);

	// Stops every voice and forgets the current track.
	abstract void clear(int check);

	// Sets the master volume.
	abstract void setLevel(int level, int check);

	// Starts the prepared track, looping it when loop is true.
	abstract void start(Track track, boolean loop, byte check);

	// Drops what a failed prepare left behind.
	abstract void abort(int check);
}

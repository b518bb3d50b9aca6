/**
 * One sounding note of the music: its channel, note and velocity, the instrument and sample it
 * plays, and the stream that plays it. remainingSamples counts the frames until the player
 * next updates the voice; releaseTime is -1 while the note is held and then counts the frames
 * since its release; phase is the retrigger position of channels that restart their notes.
 */
final class MidiVoice extends CacheNode {
	int channel;
	int note;
	int velocity;
	Instrument instrument;
	RawSound sample;
	SampleStream stream;
	int remainingSamples;
	/**
	 * Starts at -1 so a new voice counts as held until it is released.
	 */
	int releaseTime = -1;
	int phase;
	// Set when the note was released while the channel's sustain pedal was down.
	boolean sustained;
}

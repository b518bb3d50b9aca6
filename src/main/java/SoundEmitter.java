/**
 * A sound that plays from an area of the scene: the sound, or one picked at random from
 * randomSoundIds every so often, heard at volume within range of the box minX..maxX, minY..maxY
 * on region; each as a synthesised effect or, with useDecoder or ambientUseDecoder, compressed.
 * The streams playing and the decoders and samples they come from are kept while in range.
 */
final class SoundEmitter {
	int soundId = -1;
	int[] randomSoundIds;
	int volume;
	int minX;
	int maxX;
	int minY;
	int maxY;
	int range;
	int region;
	boolean useDecoder;
	boolean ambientUseDecoder;
	// The random sounds start between sizeHeight and rotation ticks apart.
	int sizeHeight;
	int rotation;
	int sequenceIndex;
	SampleStream sound;
	VorbisSound soundDecoder;
	RawSound soundSample;
	SampleStream ambientSound;
	VorbisSound ambientDecoder;
	RawSound ambientSample;
}

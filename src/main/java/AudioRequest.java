/**
 * What the music player needs to prepare a track: the archive of synthesised instrument sounds
 * and the archive of compressed (Vorbis) samples the instruments are read from.
 */
final class AudioRequest {
	Js5 synthArchive;
	Js5 sampleArchive;

	/**
	 * Both archives are kept as given; the player reads its instruments from them.
	 */
	AudioRequest(Js5 synthArchive, Js5 sampleArchive) {
		this.synthArchive = synthArchive;
		this.sampleArchive = sampleArchive;
	}
}

/**
 * The jingle channel.
 */
final class JingleSound {
	static AudioChannel jingleChannel = new AudioChannel();
}

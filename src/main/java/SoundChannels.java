/**
 * The music channel.
 */
final class SoundChannels {
	/**
	 * Made when the class initialises, before any code can read it.
	 */
	static AudioChannel musicChannel = new AudioChannel();
}

/**
 * The sound effect channel.
 */
final class SoundEffectHolder {
	/**
	 * Made when the class initialises, before any code can read it.
	 */
	static AudioChannel effectChannel = new AudioChannel();
}

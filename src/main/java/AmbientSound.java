/**
 * The ambient channel.
 */
final class AmbientSound {
	/**
	 * One instance, created when the class loads.
	 */
	static AudioChannel ambientChannel = new AudioChannel();
}

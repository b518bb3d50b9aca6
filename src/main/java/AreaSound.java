/**
 * The area sound channel.
 */
final class AreaSound {
	/**
	 * Created when the class loads, so the channel exists before any state change.
	 */
	static AudioChannel areaChannel = new AudioChannel();
}

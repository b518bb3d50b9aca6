/**
 * The voice channel.
 */
final class VoiceSound {
	/**
	 * Made when the class first loads. The field is not final, so it can be replaced.
	 */
	static AudioChannel voiceChannel = new AudioChannel();
}

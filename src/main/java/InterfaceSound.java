/**
 * The interface sound channel.
 */
final class InterfaceSound {
	static AudioChannel interfaceChannel = new AudioChannel();
}

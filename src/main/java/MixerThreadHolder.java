/**
 * The thread that keeps the audio outputs fed, while one runs.
 */
final class MixerThreadHolder {
	/**
	 * One mixer thread is reachable from here at a time.
	 */
	static MixerThread mixerThread;
}

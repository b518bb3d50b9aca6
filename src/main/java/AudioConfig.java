/**
 * The sample rate of sound output, in Hz.
 */
final class AudioConfig {
	// The rate the client asks the music player for, until the audio setup sets its own.
	static int sampleRate = 22050;
}

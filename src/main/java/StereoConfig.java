/**
 * The flag starts false, so sound is mono until it is set.
 */
final class StereoConfig {

	// True when sound is mixed and written as two interleaved channels.
	static boolean stereo;
}

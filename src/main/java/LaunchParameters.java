/**
 * Values the client was started with.
 */
final class LaunchParameters {

	// The affiliate id the client was started with, passed on in world switch URLs.
	static int affiliate_id;
}

/**
 * The field holds 0 until something assigns it.
 */
final class SunPosition {

	// Sun direction y when the environment transition started.
	static float startSunDirectionY;
}

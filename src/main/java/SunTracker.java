/**
 * Pairs with SunPosition.startSunDirectionY; 0 until something assigns it.
 */
final class SunTracker {

	// Sun direction z when the environment transition started.
	static float startSunDirectionZ;
}

/**
 * Holds the x part of the current sun direction.
 */
final class CameraX {
	static float currentSunDirectionX;
}

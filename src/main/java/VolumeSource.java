/**
 * A value at each point of space, from -1 to 1, that a volume texture is filled from.
 */
abstract class VolumeSource {
	/**
	 * Should give -1..1. fillVolume clamps whatever lies outside that range.
	 */
	abstract float sample(float x, float y, float z);
}

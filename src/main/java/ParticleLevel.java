/**
 * The particle detail level in use, 0 (lowest) to 2.
 */
final class ParticleLevel {
	static int current;
}

/**
 * Holds the archive group id of the music track asked for.
 */
final class BitBuffer {
	static int unusedCounterB;
}

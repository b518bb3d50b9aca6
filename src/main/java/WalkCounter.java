/**
 * Holds walkCount, a single static int shared across the client.
 */
final class WalkCounter {

	static int walkCount;
}

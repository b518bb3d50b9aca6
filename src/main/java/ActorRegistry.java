/**
 * Holds the spawns attached to players, keyed by player index.
 */
final class ActorRegistry {
	static HashTable playerList = new HashTable(64);
}

/**
 * The queue of script events waiting to run, keyed by event; the world update walks and empties it.
 */
class EventStore {
	static HashTable pendingEvents = new HashTable(8);
}

final class WorldList {

	// The worlds of the last world list, by world id; an id without a world is null.
	static WorldEntry[] worldEntries = new WorldEntry[0];
	// The locations the worlds refer to by index.
	static WorldLocation[] locations = new WorldLocation[0];
}

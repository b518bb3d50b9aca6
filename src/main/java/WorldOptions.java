final class WorldOptions {

	// True on worlds where members items are allowed.
	static boolean allow_members_items;
}

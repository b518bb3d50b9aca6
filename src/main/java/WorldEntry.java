/**
 * One world of the world list: its id, flags, location, activity text, player count, host and
 * ping.
 */
final class WorldEntry {

	int worldId;
	// Bit 0 members, bit 1 quick chat, bit 2 PvP, bit 3 loot share.
	int worldFlags;
	// Index of the world's location in WorldList.locations.
	int locationIndex;
	/**
	 * Shows "-" until a world list gives the world's activity.
	 */
	String activity = "-";
	// -1 while unknown.
	int playerCount = -1;
	// In milliseconds; -1 while not measured.
	int ping = -1;
	// The address the world is reached and pinged at.
	String host;
	// The ping under way, until its latency is taken into ping.
	PingRequest pingRequest;

	final WorldLocation getLocation(int check) {
		// locationIndex is read from the list without a check, so it must index the locations
		// decoded with the same list.
		return WorldList.locations[locationIndex];
	}

	final boolean isMembers(boolean check) {
		// For example, flags 0x5 marks a members PvP world without quick chat or loot share.
		return (worldFlags & 0x1) != 0;
	}

	final boolean isQuickChat(int check) {
		return (worldFlags & 0x2) != 0;
	}

	final boolean isPvp(byte check) {
		return (worldFlags & 0x4) != 0;
	}

	final boolean isLootShare(int check) {
		return (worldFlags & 0x8) != 0;
	}
}

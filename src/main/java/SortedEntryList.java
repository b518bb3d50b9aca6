/**
 * The worlds of the world list in the order shown, which MidiVoiceMixer.sortChannels sorts.
 */
final class SortedEntryList {
	/**
	 * Static, so the whole client shares one list.
	 */
	static WorldEntry[] entries;
}

/**
 * The entries of the last world list that exist, in id order, without gaps.
 */
final class EntryHolder {
	/**
	 * Stays null until a world list has been stored here.
	 */
	static SlotEntry[] entries;
}

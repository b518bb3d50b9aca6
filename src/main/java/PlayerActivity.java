/**
 * Activity flags of the 2048 player slots, read and rewritten by the global player update: bit 0
 * splits the slots between the update's passes, and bit 1, set on a slot that a pass skipped or
 * updated, becomes bit 0 when the update shifts the flags down at its end.
 */
final class PlayerActivity {
	/**
	 * Indexed by player slot, 0 to 2047.
	 */
	static byte[] activityFlags = new byte[2048];
}

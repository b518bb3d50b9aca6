/**
 * Holds the local player's entity, and a flag test used when choosing a GL buffer.
 */
final class NpcAnimator {
	static PlayerEntity selfPlayer;

	/**
	 * True when the flags carry the combined-buffer bit 0x80000. target is the buffer target and
	 * does not change the result.
	 */
	static final boolean combineFlags(int target, int flags, boolean keep) {
		if ((flags & 0x80000) == 0)
			return false;
		return true;
	}
}

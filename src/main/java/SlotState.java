/**
 * Holds one shared flag, enabled, which is false until set.
 */
class SlotState {
	static boolean enabled;
}

/**
 * Counts the menu entries that target the local player.
 */
final class SelfTargetStats {
	static int count;
}

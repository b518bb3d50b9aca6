/**
 * Group id of the hitmark sprites in the sprite archive.
 */
final class HitmarkHolder {
	static int pendingCount;
}

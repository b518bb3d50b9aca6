/**
 * Per map region, the archive group id of the region's NPC spawn file, or -1 for none.
 */
final class NpcSpawnIds {
	static int[] ids;
}

/**
 * The ids of the regions whose NPC spawn files RegionLoader.spawnNpcsFromRegions has read, in
 * the order first met; RegionIndex.regionCount of them are in use. An NPC's index carries its
 * region's place in this table in its low six bits.
 */
final class RegionIdTable {
	/**
	 * 64 entries, since six bits of an NPC index reach 0 to 63.
	 */
	static int[] regionIds = new int[64];
}

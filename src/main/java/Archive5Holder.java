/**
 * Archive 5, opened during start-up: the maps archive, whose m, l, n, um and ul groups of each
 * region RegionLoader reads. Its unpacked files are kept, and RegionLoader unloads the groups of
 * the regions it leaves.
 */
final class Archive5Holder {
	/**
	 * Null until start-up; unload the groups of regions left, since unpacked files stay.
	 */
	static Js5 archive5;
}

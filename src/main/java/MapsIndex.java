/**
 * The maps archive: landscape, location and NPC files of each region.
 */
final class MapsIndex {
	static Js5 archive;
}

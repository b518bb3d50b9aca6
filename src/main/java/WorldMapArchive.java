/**
 * Static handle that is null until the archive is assigned.
 */
final class WorldMapArchive {

	// Archive 23: the world map details and the areas' groups.
	static Js5 archive23;
}

/**
 * Something placed in the scene on a tile. Each kind of entity supplies its own drawing.
 */
abstract class SceneEntity extends VisibilityFlags {
	int tileX;
	int tileY;
	// The tiles the entity covers: minX..maxX by minZ..maxZ.
	int minX;
	int maxX;
	int minZ;
	int maxZ;
	// The level (plane) of the scene it stands on.
	int plane;
}

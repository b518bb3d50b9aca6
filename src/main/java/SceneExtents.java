/**
 * The highest tile x of the scene, one less than its width.
 */
final class SceneExtents {
	static int spareCount;
}

/**
 * The highest tile z of the scene, one less than its depth.
 */
final class SceneDepth {
	static int maxY;
}

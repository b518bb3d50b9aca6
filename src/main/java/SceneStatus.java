/**
 * Holds the built flag, which SceneResetter.reset clears and SceneSize.finish sets.
 */
class SceneStatus {
	static boolean built;
}

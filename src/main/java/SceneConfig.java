/**
 * Holds one shared static integer, lighting, which starts at zero.
 */
class SceneConfig {
	static int lighting;
}

/**
 * Holds the loader of animation sequence definitions.
 */
final class Animations {
	static ResourceCache animationLoader;
}

/**
 * Static holder only; the cache is created when the class loads.
 */
final class AnimatedModelCache {

	// Animated models shared by every builder, keyed by their frames and definition.
	static ResizeHelper models = new ResizeHelper(50);
}

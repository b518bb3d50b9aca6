/**
 * The field is null until something assigns it.
 */
final class TextureCache {

	// Dropped when the game state is reset.
	static ResizeHelper cache;
}

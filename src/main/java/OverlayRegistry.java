/**
 * The screen bounds of the world map overlays drawn this frame, and the number of fonts the
 * loading screen waits for.
 */
final class OverlayRegistry {
	static LayerList boundsList = new LayerList();

	static final int getLength(byte check) {
		// Counts fonts, not the bounds held in boundsList.
		return FontLoader.getCount();
	}
}

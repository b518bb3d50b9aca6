/**
 * A loading screen described in the loading-screen archive: its definition from the
 * LoadingScreenList and the source its sprites are read from.
 */
final class ArchiveLoadingScreen extends LoadingScreen {
	private Object screen;
	private LoadingSpriteSource spriteSource;

	ArchiveLoadingScreen(Object screen, LoadingSpriteSource spriteSource) {
		this.screen = screen;
		this.spriteSource = spriteSource;
	}

	/**
	 * 100 when the screen's definition was read from the archive as the screen was built, 0 when
	 * it was not there.
	 */
	@Override
	final int getProgress(byte check) {
		// Progress is all or nothing, because the definition is read when the screen is built, not
		// bit by bit.
		return screen != null ? 100 : 0;
	}
}

/**
 * Holds the loc type list and builds fonts. Its instances are the light types that type 31 scene
 * lights are configured from (LightDefinitions.loader gives them by id).
 */
final class WindowState {

	// The loc type list (decoded from archive 16); its list(id, false) gives a LocType.
	static NpcTypeList npc_type_list;
	int widthScale;
	int yawOffset;
	int heightScale;
	int modelFlags;
	static int loadFontCount;

	/**
	 * Builds the toolkit font for font id fontId with its metrics, or null while the metrics or
	 * the glyphs are not loaded.
	 */
	static final FontEntry loadFont(int fontId, Canvas2D canvas, int check, boolean flag) {
		loadFontCount++;
		// Metrics come first; if they are null, the method returns before the glyphs are asked
		// for.
		RtFontMetrics metrics = WindowWidthHolder.loadMetrics(true, ResizeHelper.fonts_js5, fontId);
		if (metrics == null)
			return null;
		FontGlyphs[] glyphs = FontGlyphs.loadAll(GeneralUtils.images_js5, fontId);
		// If either part is missing the result is null and no toolkit font is made.
		if (glyphs == null)
			return null;
		ToolkitFont font = canvas.createFont(metrics, glyphs, true);
		return new FontEntry(font, metrics);
	}
}

/**
 * A world map element type: its sprites, its text and font size, the polygon it fills and outlines, and the category it belongs to.
 */
final class MessageOverlay {
	int spriteId = -1;
	int hoverSpriteId = -1;
	String text;
	int fontSize;
	int textColour;
	int[] polygon;
	int fillColour;
	int lineColour;
	int boundsMinX;
	int boundsMaxX;
	int boundsMinY;
	int boundsMaxY;
	int category;
	// The tooltip of a marker: its box's fill and border colours (0 for none), and the target
	// it leads to (-1 for none).
	int backgroundColour;
	int borderColour;
	int targetId = -1;
	MapElementTypeList typeList;
	private ResizeHelper sprites = new ResizeHelper(4);

	/**
	 * The element's sprite (its hover sprite when hovered) for the toolkit, built from the sprite
	 * archive of its type list on first use and cached per toolkit. Null while the sprite file is
	 * not loaded.
	 */
	final Sprite getSprite(boolean hovered, int check, Canvas2D toolkit) {
		int id = hovered ? hoverSpriteId : spriteId;
		if (id < 0 || typeList == null)
			return null;
		long key = (long) toolkit.id << 16 | id;
		Sprite sprite = (Sprite) sprites.get((byte) -109, key);
		if (sprite != null)
			return sprite;
		FontGlyphs glyphs = FontGlyphs.load(typeList.spriteArchive, id, 0);
		if (glyphs == null)
			return null;
		sprite = toolkit.createSpriteFromPixels(glyphs, true);
		if (sprite != null)
			sprites.put(sprite, key, (byte) -102);
		return sprite;
	}
}

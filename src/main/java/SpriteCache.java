/**
 * The sprite sets named in SpriteIndices, built for one toolkit. sprites[i] holds the set of
 * SpriteIndices.NAMES[i], or null when its group is missing.
 */
final class SpriteCache {
	static Sprite[][] sprites;
	static int loadCount;

	static final void load(Canvas2D toolkit, Js5 archive, int check) {
		loadCount++;
		int[] ids = SpriteIndices.ids;
		Sprite[][] loaded = new Sprite[ids.length][];
		for (int i = 0; i < ids.length; i++) {
			if (ids[i] == -1)
				continue;
			FontGlyphs[] glyphs = FontGlyphs.loadAll(archive, ids[i]);
			if (glyphs == null)
				continue;
			loaded[i] = new Sprite[glyphs.length];
			for (int j = 0; j < glyphs.length; j++)
				loaded[i][j] = toolkit.createSpriteFromPixels(glyphs[j], true);
		}
		sprites = loaded;
	}
}
